package utils;

import android.app.Activity;

import com.soltator.CoreApplication;

import soltator.web.app.R;

/**
 * Reports a failed request of a screen to the user.
 */
public final class StringDistance {
    private StringDistance() {
    }

    /**
     * Shows the generic error message while the screen is still up, and closes the screen when
     * finishActivity is set.
     */
    public static void handleError(Activity activity, boolean finishActivity) {
        if (activity.isFinishing()) {
            return;
        }
        CoreApplication.showToast(R.string.error);
        if (finishActivity) {
            activity.finish();
        }
    }
}
