package app.dialogs;

/**
 * A dialog that asks the user to confirm.
 */
public final class ConfirmDialog {
    private ConfirmDialog() {
    }

    /** Told about the dialog's answer; the shared callback only declares it. */
    public interface DialogCallback {
    }
}
