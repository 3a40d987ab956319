package app.launcher;

import android.app.Activity;

/**
 * Starts its screen from the given activity.
 */
public interface ActivityLauncher {

    void launch(Activity activity);
}
