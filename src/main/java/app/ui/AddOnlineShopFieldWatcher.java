/*
 * After each edit, hides the activity's name action view and shows the website action view only
 * while the website input has at least one character. The length is taken without trimming, so
 * whitespace alone counts here. The before-change and on-change callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.activities.AddOnlineShopActivity;
import android.view.View;

/**
 * Watches the website field in {@link AddOnlineShopActivity}.
 */
public final class AddOnlineShopFieldWatcher implements TextWatcher {
    public final AddOnlineShopActivity activity;

    public AddOnlineShopFieldWatcher(AddOnlineShopActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        final AddOnlineShopActivity activ = this.activity;

        activ.nameActionView.setVisibility(View.GONE);
        // Reads the activity's website input rather than the Editable passed in, so the result
        // does not depend on which field fired the callback.
        if (activ.websiteInput.getText().toString().length() > 0) {
            activ.websiteActionView.setVisibility(View.VISIBLE);
        } else {
            activ.websiteActionView.setVisibility(View.GONE);
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }
}
