package correction;

import com.soltator.usercorrections.activities.ChangeWineryActivity;

/**
 * Injection entry point for ChangeWineryActivity. The activity component fills its fields in
 * injectChangeWineryActivity; the activity's Hilt base calls inject.
 */
public interface ChangeWineryInjector {
    void injectChangeWineryActivity(ChangeWineryActivity changeWineryActivity);

    default void inject(ChangeWineryActivity changeWineryActivity) {
        injectChangeWineryActivity(changeWineryActivity);
    }
}
