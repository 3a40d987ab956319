/*
 * Handles one button of the delete-account prompt. The button's meaning is fixed by choice at
 * construction, not by the which argument.
 */
package app.settings;

import android.content.DialogInterface;

import com.soltator.settings.DeleteAccountActivity;

public final class DeleteAccountDialogListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final DeleteAccountActivity activity;

    public DeleteAccountDialogListener(DeleteAccountActivity activity, int choice) {
        this.choice = choice;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeleteAccountActivity activity = this.activity;
        // Choice 0 closes the activity. Every other value, such as 1, advances to the CONFIRM step
        // with no message.
        switch (this.choice) {
            case 0:
                activity.finish();
                return;
            default:
                activity.showStep(DeleteAccountActivity.Step.CONFIRM, null);
                return;
        }
    }
}
