package app.ui2;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages shown as a toast.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    /** Shows message; nothing is shown for an empty one. */
    public static void showMessage(Context context, String message) {
        if (context == null || message == null || message.isEmpty()) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Shows the string resource messageRes. */
    public static void showMessageRes(Context context, int messageRes) {
        if (context == null) {
            return;
        }
        showMessage(context, context.getString(messageRes));
    }
}
