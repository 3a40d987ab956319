/*
 * Closes a dialog when one of its buttons is pressed, using the action chosen at construction.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int buttonAction;

    public DialogButtonListener(int buttonAction) {
        this.buttonAction = buttonAction;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.buttonAction) {
            // Actions 0 and 1 dismiss the dialog; any other value cancels it, which on Android
            // also runs the dialog's cancel listener. The button index passed in is not used.
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.cancel();
                return;
        }
    }
}
