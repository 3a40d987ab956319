/*
 * Injection entry point for SettingsActivity, reached by casting the activity's generated
 * component.
 */
package app.settings;

import com.soltator.settings.SettingsActivity;

public interface SettingsActivityInjector {
    void inject(SettingsActivity activity);
}
