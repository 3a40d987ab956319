/*
 * Static helpers that show either an error alert with a single OK button or a short snackbar over
 * the activity's content view, taking the text as a string resource id or as a literal string.
 */
package app.ui2;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.ui.DialogButtonListener;

import com.google.android.material.snackbar.Snackbar;
import com.soltator.views.R;

public final class DialogHelper {

    public static void showErrorDialog(FragmentActivity activity, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.error);
        builder.setMessage(msg);
        builder.setPositiveButton(android.R.string.ok, new DialogButtonListener(4));
        builder.show();
    }

    public static void showSnackbar(FragmentActivity activity, int stringRes) {
        // Anchoring to android.R.id.content lets the snackbar appear in any activity without a
        // dedicated layout view.
        Snackbar.make(activity.findViewById(android.R.id.content), stringRes, Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackbarMessage(FragmentActivity activity, String msg) {
        Snackbar.make(activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
    }
}
