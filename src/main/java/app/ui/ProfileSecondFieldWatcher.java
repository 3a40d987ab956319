/*
 * Responds after each edit of the first-name field by toggling the two clear buttons on the
 * profile form, mirroring the last-name watcher. The before and on-change callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.activities.NewProfileActivity;
import android.view.View;

/**
 * Watches the first-name field. While that field has text, only its clear button shows.
 */
public final class ProfileSecondFieldWatcher implements TextWatcher {
    public final NewProfileActivity activity;

    public ProfileSecondFieldWatcher(NewProfileActivity newProfileActivity) {
        this.activity = newProfileActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        NewProfileActivity newProfileActivity = this.activity;
        // Reads the activity's field directly rather than the Editable that was passed in.
        if (newProfileActivity.edtFirstName.getText().toString().length() > 0) {
            // Hides the last-name clear button, so the two watchers never leave both buttons shown
            // after an edit with text.
            newProfileActivity.btnClearLastname.setVisibility(View.GONE);
            newProfileActivity.btnClearFname.setVisibility(View.VISIBLE);
            return;
        }
        // When the field is empty, only the first-name clear button is hidden. The last-name
        // button is left as it was.
        newProfileActivity.btnClearFname.setVisibility(View.GONE);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
