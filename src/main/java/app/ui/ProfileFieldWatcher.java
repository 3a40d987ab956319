/*
 * Responds after each edit of the last-name field by toggling the two clear buttons on the profile
 * form. The before and on-change callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.activities.NewProfileActivity;
import android.view.View;

/**
 * Watches the last-name field. While that field has text, only its clear button shows.
 */
public final class ProfileFieldWatcher implements TextWatcher {
    public final NewProfileActivity activity;

    public ProfileFieldWatcher(NewProfileActivity newProfileActivity) {
        this.activity = newProfileActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        NewProfileActivity newProfileActivity = this.activity;
        // Reads the activity's field directly rather than the Editable that was passed in.
        if (newProfileActivity.edtLastName.getText().toString().length() > 0) {
            // The first-name clear button is hidden, so only one clear button shows at a time.
            newProfileActivity.btnClearFname.setVisibility(View.GONE);
            newProfileActivity.btnClearLastname.setVisibility(View.VISIBLE);
            return;
        }
        // When the field is empty, only its own clear button is hidden. The first-name button
        // keeps whatever state it had.
        newProfileActivity.btnClearLastname.setVisibility(View.GONE);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
