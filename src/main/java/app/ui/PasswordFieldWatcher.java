/*
 * Text watcher that keeps the send menu item and the clear button in step with the email field.
 * Send is enabled only for a valid trimmed email, and the clear button shows while any text is
 * present.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.activities.NewPasswordActivity;
import android.view.View;

public final class PasswordFieldWatcher implements TextWatcher {
    public final NewPasswordActivity activity;

    public PasswordFieldWatcher(NewPasswordActivity newPasswordActivity) {
        this.activity = newPasswordActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        NewPasswordActivity newPasswordActivity = this.activity;
        // The menu item is null until the options menu exists, and edits made before then change
        // nothing, not even the clear button.
        if (newPasswordActivity.sendMenuItem != null) {
            // Length is checked untrimmed, so a field holding only spaces shows the clear button
            // but keeps send disabled.
            if (newPasswordActivity.emailField.getText().toString().length() > 0) {
                if (NewPasswordActivity.isValidEmail(newPasswordActivity, newPasswordActivity.emailField.getText().toString().trim())) {
                    newPasswordActivity.sendMenuItem.setEnabled(true);
                } else {
                    newPasswordActivity.sendMenuItem.setEnabled(false);
                }
                newPasswordActivity.clearEmailButton.setVisibility(View.VISIBLE);
                return;
            }
            newPasswordActivity.sendMenuItem.setEnabled(false);
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not
            // shift.
            newPasswordActivity.clearEmailButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
