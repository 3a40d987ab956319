/*
 * Dismisses the dialog whatever button was clicked and whatever action index it was built with,
 * since both switch branches call dismiss.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog on click.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int action;

    public DialogActionListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (action) {
            case 0:
                dialogInterface.dismiss();
                break;
            default:
                dialogInterface.dismiss();
        }
    }
}
