/*
 * Stateless click listener that dismisses the dialog for any button and ignores the which index.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog on click.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public DialogDismissListener() {
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
