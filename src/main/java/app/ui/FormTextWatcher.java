/*
 * Rechecks the account form after each edit and enables the next menu item only when the password
 * field has text and the trimmed email field has text; otherwise it disables the item.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.activities.CreateNewAccountActivity;

public final class FormTextWatcher implements TextWatcher {

	public final CreateNewAccountActivity activity;

	public FormTextWatcher(CreateNewAccountActivity createNewAccountActivity) {
		this.activity = createNewAccountActivity;
	}

	public void afterTextChanged(Editable editable) {
		CreateNewAccountActivity activity = this.activity;

		// The password is not trimmed, so a password of only spaces counts as filled, while an
		// email of only spaces counts as empty.
		if (activity.passwordInput.getText().length() > 0) {
			if (activity.nextMenuItem != null) {

				String email = activity.emailInput.getText().toString().trim();
				if (email.length() > 0) {
					activity.nextMenuItem.setEnabled(true);
					return;
				}

				activity.nextMenuItem.setEnabled(false);
			}
		} else {
			if (activity.nextMenuItem != null) {
				activity.nextMenuItem.setEnabled(false);
			}
		}
	}

	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

	}

	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

	}
}
