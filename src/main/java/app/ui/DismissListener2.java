/*
 * Runs when a dialog is dismissed. Mode 0 forwards to the MagicLinkLoginTask's activity through
 * onDialogDismissed, and any other mode finishes the DeleteAccountActivity target. A target that
 * does not match the mode makes the cast throw ClassCastException.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.soltator.settings.DeleteAccountActivity;

public final class DismissListener2 implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Object target;

    public DismissListener2(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (this.mode == 0) {
            ((MagicLinkLoginTask) this.target).activity.onDialogDismissed();
            return;
        }
        Activity deleteAccountActivity = (DeleteAccountActivity) this.target;
        int requestCode = DeleteAccountActivity.REQUEST_CODE;
        deleteAccountActivity.finish();
    }
}
