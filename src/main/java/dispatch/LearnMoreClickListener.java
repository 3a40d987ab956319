package dispatch;

import android.util.Log;

/**
 * Records a local notification's message in the log before it is shown.
 */
public final class LearnMoreClickListener {
    private static final String TAG = "LocalNotification";

    private LearnMoreClickListener() {
    }

    public static void dispatch(String message) {
        Log.i(TAG, "Showing: " + message);
    }
}
