package holders;

import android.app.Activity;

/**
 * Posted from the camera when the user asks to compare wines; carries the camera's activity.
 */
public final class ActivityParams {
    public final Activity activity;

    public ActivityParams(Activity activity) {
        this.activity = activity;
    }
}
