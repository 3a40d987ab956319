/*
 * Keeps the account form's Next menu item in step with its inputs: after each edit it enables the
 * item only when both the email and password fields hold text, and disables it otherwise.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;

import com.soltator.activities.CreateNewAccountActivity;

public final class AccountFormTextWatcher implements TextWatcher {
    public final CreateNewAccountActivity activity;

    public AccountFormTextWatcher(CreateNewAccountActivity createNewAccountActivity) {
        this.activity = createNewAccountActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable editable) {
        CreateNewAccountActivity createNewAccountActivity = this.activity;
        // The email length is taken without trimming, so a field of only spaces counts as filled.
        // While the menu item is still null (before the menu exists), no branch touches it.
        if (createNewAccountActivity.emailInput.getText().toString().length() <= 0) {
            MenuItem menuItem = createNewAccountActivity.nextMenuItem;
            if (menuItem != null) {
                menuItem.setEnabled(false);
            }
        } else if (createNewAccountActivity.nextMenuItem != null) {
            if (createNewAccountActivity.passwordInput.getText().length() > 0) {
                createNewAccountActivity.nextMenuItem.setEnabled(true);
            } else {
                createNewAccountActivity.nextMenuItem.setEnabled(false);
            }
        }
    }
}
