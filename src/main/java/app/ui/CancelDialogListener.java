/*
 * Handles the cancelling of a dialog owned by one of two activities, chosen by kind. Kind 0 treats
 * the activity as a CaptureCameraActivityForRetake and runs its back-press handling. Any other
 * kind treats it as a DeleteAccountActivity and finishes it.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.soltator.activities.BaseActivity;
import com.soltator.activities.CaptureCameraActivityForRetake;
import com.soltator.settings.DeleteAccountActivity;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {

    public final int kind;

    public final BaseActivity activity;

    public CancelDialogListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                // The cast throws a ClassCastException if kind and the actual activity type do not
                // match.
                CaptureCameraActivityForRetake retakeActivity = (CaptureCameraActivityForRetake) activity;
                int id = CaptureCameraActivityForRetake.INITIAL_VALUE;
                retakeActivity.onBackPressed();
                return;
            }
            default: {
                Activity deleteAccountActivity = (DeleteAccountActivity) activity;
                int id = DeleteAccountActivity.REQUEST_CODE;
                deleteAccountActivity.finish();
            }
        }
    }
}
