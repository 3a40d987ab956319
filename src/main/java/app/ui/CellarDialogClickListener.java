/*
 * Dialog button listener whose action code picks how the dialog closes: action 1 cancels it, and 0
 * or any other value dismisses it.
 */
package app.ui;

import android.content.DialogInterface;

import com.soltator.activities.MyCellarActivity;
import app.checkout4.PromoCodeController;

public final class CellarDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public CellarDialogClickListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                int i2 = MyCellarActivity.DEFAULT_COUNT;
                dialogInterface.dismiss();
                return;
            // cancel() also runs the dialog's cancel listener before closing, which dismiss()
            // skips.
            case 1:
                dialogInterface.cancel();
                return;
            default:
                int i3 = PromoCodeController.DEFAULT_INT;
                dialogInterface.dismiss();
                return;
        }
    }
}
