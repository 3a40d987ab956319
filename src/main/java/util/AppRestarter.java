package util;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app over from its launch screen.
 */
public final class AppRestarter {

    private AppRestarter() {
    }

    /**
     * Opens the launch activity in a new task that replaces every screen of the app; the caller
     * finishes itself. Nothing happens when the package declares no launch activity.
     */
    public static void restartApp(Activity activity) {
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        activity.startActivity(Intent.makeRestartActivityTask(launchIntent.getComponent()));
    }
}
