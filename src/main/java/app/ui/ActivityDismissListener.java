package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import app.checkout3.OrderSummaryActivity2;

import com.soltator.activities.BaseActivity;
import com.soltator.settings.DeleteAccountActivity;
import com.soltator.usercorrections.activities.EditMelraRoActivity;

/**
 * Closes or notifies the activity when a dialog is dismissed, depending on the action index.
 */
public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public final int action;
    public final BaseActivity activity;

    public ActivityDismissListener(BaseActivity activity, int index) {
        this.action = index;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        BaseActivity activ = this.activity;

        // Each index assumes a specific activity type, and pairing an index with any other
        // activity throws ClassCastException on dismiss. 0 notifies a DialogHostActivity; 1
        // finishes OrderSummaryActivity2 with its transition; 2 finishes DeleteAccountActivity;
        // any other index presses back on EditMelraRoActivity.
        switch (this.action) {
            case 0:
                ((DialogHostActivity) activ).onDialogDismissed();
                break;
            case 1:
                {
                    FragmentActivity fragmentActivity = (OrderSummaryActivity2) activ;
                    int mode = OrderSummaryActivity2.REQUEST_CODE_BASE;
                    fragmentActivity.supportFinishAfterTransition();
                    break;
                }
            case 2:
                {
                    Activity deleteActivity = (DeleteAccountActivity) activ;
                    int mode = DeleteAccountActivity.DEFAULT_MODE;
                    deleteActivity.finish();
                    break;
                }
            default:
                {
                    ComponentActivity editActivity = (EditMelraRoActivity) activ;
                    int mode = EditMelraRoActivity.DEFAULT_MODE;
                    editActivity.onBackPressed();
                    break;
                }
        }

    }
}
