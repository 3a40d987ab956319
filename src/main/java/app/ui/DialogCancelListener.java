/*
 * The action index picks between cancel and dismiss. Index 0 cancels, which also runs any cancel
 * listener set on the dialog. Index 1 and every other value only dismiss. The button index passed
 * to onClick is not used.
 */
package app.ui;

import android.content.DialogInterface;

import com.soltator.activities.BaseGooglePayActivity;
import com.soltator.activities.NewProfileActivity;
import com.soltator.activities.SignInActivity;

/**
 * Cancels or dismisses the dialog on click, depending on the action index.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogCancelListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i1) {
        switch (this.action) {
            case 0:
                int state = BaseGooglePayActivity.DEFAULT_STATE;
                dialogInterface.cancel();
                return;
            case 1:
                int profileFlag = NewProfileActivity.DEFAULT_INT;
                dialogInterface.dismiss();
                return;
            default:
                int signInFlag = SignInActivity.DEFAULT_FLAG;
                dialogInterface.dismiss();
                return;
        }
    }
}
