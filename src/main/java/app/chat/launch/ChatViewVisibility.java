package app.chat.launch;

import android.app.Activity;
import android.view.View;

import app.error.AvailabilitySettings;

/**
 * Shows or hides one view according to the form outcome.
 */
public final class ChatViewVisibility implements SalesforceCaseHelper.FormListener {
    public final View view;

    public ChatViewVisibility(View view) {
        this.view = view;
    }

    @Override // SalesforceCaseHelper.FormListener
    public void onFormSubmit(AvailabilitySettings config, Activity activity) {
        // 0 is VISIBLE.
        this.view.setVisibility(0);
    }

    @Override // SalesforceCaseHelper.FormListener
    public void onFormOpen(Activity activity, String str) {
        // 8 is GONE, so the view also gives up its layout space.
        this.view.setVisibility(8);
    }
}
