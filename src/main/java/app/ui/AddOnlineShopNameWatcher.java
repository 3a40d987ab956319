package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.activities.AddOnlineShopActivity;
import android.view.View;

/**
 * Watches the shop name field in {@link AddOnlineShopActivity}.
 */
public final class AddOnlineShopNameWatcher implements TextWatcher {
    public final AddOnlineShopActivity activity;

    public AddOnlineShopNameWatcher(AddOnlineShopActivity addOnlineShopActivity) {
        this.activity = addOnlineShopActivity;
    }

    /**
     * Editing the name hides the website action view. The submit button and name action are
     * enabled only when the trimmed name is non-empty, so whitespace alone does not count.
     */
    public final void afterTextChanged(Editable editable) {
        AddOnlineShopActivity activ = this.activity;
        activ.websiteActionView.setVisibility(View.GONE);
        if (activ.nameInput.getText().toString().trim().length() > 0) {
            activ.submitButton.setEnabled(true);
            activ.nameActionView.setVisibility(View.VISIBLE);
        } else {
            activ.submitButton.setEnabled(false);
            activ.nameActionView.setVisibility(View.GONE);
        }

    }

    public final void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }
}
