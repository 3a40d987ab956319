/*
 * Keeps the change password screen's done action and clear button in step with the password field
 * after each edit; the other two TextWatcher hooks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.activities.ChangePasswordActivity;
import android.view.View;

public final class PasswordTextWatcher implements TextWatcher {
    public final ChangePasswordActivity activity;

    public PasswordTextWatcher(ChangePasswordActivity changePasswordActivity) {
        this.activity = changePasswordActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        ChangePasswordActivity changePasswordActivity = this.activity;
        // Nothing happens until the menu has created the done item, so edits before then change
        // neither the flag nor the views.
        if (changePasswordActivity.doneMenuItem != null) {
            changePasswordActivity.requestPending = false;
            // Reads the password field directly rather than the Editable passed in. The done item
            // is enabled only if resultReceived is also true.
            if (changePasswordActivity.passwordEdit.getText().toString().length() > 0) {
                changePasswordActivity.requestPending = true;
                changePasswordActivity.doneMenuItem.setEnabled(changePasswordActivity.resultReceived);
                changePasswordActivity.passwordClearButton.setVisibility(View.VISIBLE);
                return;
            }
            changePasswordActivity.doneMenuItem.setEnabled(false);
            // INVISIBLE hides the clear button but keeps its layout space.
            changePasswordActivity.passwordClearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
