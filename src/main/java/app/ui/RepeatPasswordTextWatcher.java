/*
 * Text watcher on the repeat-password field that enables the done menu item and shows the clear
 * button only while the field holds text, and only once the menu item exists.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.activities.ChangePasswordActivity;
import android.view.View;

public final class RepeatPasswordTextWatcher implements TextWatcher
{
    public final ChangePasswordActivity activity;

    public RepeatPasswordTextWatcher(final ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        final ChangePasswordActivity activity = this.activity;
        // Skips all work while doneMenuItem is null, so edits before the menu exists leave every
        // flag and view unchanged.
        if (activity.doneMenuItem != null) {
            activity.resultReceived = false;
            if (activity.repeatPasswordEdit.getText().toString().length() > 0) {
                activity.resultReceived = true;
                // With text present the done item follows requestPending, so it stays disabled
                // until that flag is also true.
                activity.doneMenuItem.setEnabled(activity.requestPending);
                activity.repeatPasswordClearButton.setVisibility(View.VISIBLE);
            }
            else {
                activity.doneMenuItem.setEnabled(false);
                // View.INVISIBLE keeps the button's layout space, unlike GONE.
                activity.repeatPasswordClearButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
    }
}
