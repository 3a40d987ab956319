package app.ui;

import android.content.DialogInterface;

/**
 * The OK button of a plain message dialog: it only closes the dialog.
 */
public final class OkButtonListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
