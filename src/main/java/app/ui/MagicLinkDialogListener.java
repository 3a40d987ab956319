package app.ui;

import android.content.DialogInterface;

/**
 * Closes the magic-link screen once its error dialog goes away: the link could not be used, so
 * there is nothing left to show. Mode 0 is the only mode the task uses.
 */
public final class MagicLinkDialogListener implements DialogInterface.OnDismissListener {
    public final MagicLinkLoginTask task;
    public final int mode;

    public MagicLinkDialogListener(MagicLinkLoginTask task, int mode) {
        this.task = task;
        this.mode = mode;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        task.activity.finish();
    }
}
