/*
 * Declares a hook that supplies dependencies to a compare activity.
 */
package adventure.compare;

import com.soltator.wine_adventure.activities.WineAdventureCompareActivity;

public interface CompareActivityInjector {

    void inject(WineAdventureCompareActivity activity);
}
