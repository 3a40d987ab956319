/*
 * Keeps the add-place screen's save action in step with its form. After every edit, save is
 * enabled only when the name and the address both hold text and a location has been picked.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;

import com.soltator.activities.AddPlaceActivity;

public final class AddPlaceTextWatcher implements TextWatcher {
    public final AddPlaceActivity activity;

    public AddPlaceTextWatcher(AddPlaceActivity addPlaceActivity) {
        this.activity = addPlaceActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        AddPlaceActivity activity = this.activity;
        MenuItem saveMenuItem = activity.saveMenuItem;
        // Until saveMenuItem is set, edits change nothing, so its enabled state is only refreshed
        // on a later edit.
        if (saveMenuItem != null) {
            // Trimming means a field holding only spaces counts as empty, so "  " keeps save
            // disabled.
            saveMenuItem.setEnabled(activity.nameField.getText().toString().trim().length() > 0
                    && activity.addressField.getText().toString().trim().length() > 0 && activity.locationPicked);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
