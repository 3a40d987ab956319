/*
 * Dialog dismiss handler that dispatches on kind: any nonzero kind casts target to
 * ContextAwareActivity and presses back on it, while zero casts target to an
 * AccountChangePresenter listener and calls onDialogDismissed on its outer object.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.activity.ComponentActivity;

import app.elbevik.ui.ContextAwareActivity;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (kind != 0) {
            ComponentActivity activity = (ContextAwareActivity) target;
            int i = ContextAwareActivity.DEFAULT_FLAG;
            activity.onBackPressed();
        } else {
            ((AccountChangePresenter.Listener) target).outer.onDialogDismissed();
        }
    }
}
