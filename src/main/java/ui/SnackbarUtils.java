package ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows a message at the bottom of a screen.
 */
public final class SnackbarUtils {
    private SnackbarUtils() {
    }

    /**
     * Shows the message over the activity's content; an empty message shows nothing.
     */
    public static void showSnackbarMessage(Activity activity, String message) {
        if (activity == null || TextUtils.isEmpty(message)) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            Snackbar.make(content, message, Snackbar.LENGTH_LONG).show();
        }
    }
}
