/*
 * Toggles one view when the support form reports back: it shows the view when the form is
 * submitted and hides it when the form opens, ignoring the other arguments.
 */
package app.chat.launch;

import android.app.Activity;
import android.view.View;

import app.error.AvailabilitySettings;

public final class ChatViewVisibility implements SalesforceCaseHelper.FormListener {
    public final View view;

    public ChatViewVisibility(View view) {
        this.view = view;
    }

    @Override // SalesforceCaseHelper.FormListener
    public void onFormSubmit(AvailabilitySettings config, Activity activity) {
        this.view.setVisibility(View.VISIBLE);
    }

    @Override // SalesforceCaseHelper.FormListener
    public void onFormOpen(Activity activity, String str) {
        // GONE, so the view also gives up its layout space.
        this.view.setVisibility(View.GONE);
    }
}
