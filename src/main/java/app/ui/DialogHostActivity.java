package app.ui;

/**
 * A screen that is told when the dialog it showed has been dismissed (ActivityDismissListener
 * with index 0).
 */
public interface DialogHostActivity {
    void onDialogDismissed();
}
