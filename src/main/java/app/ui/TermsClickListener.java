/*
 * Opens the terms-of-use page when clicked, through NewProfileActivity.openUrl with the terms URL
 * and a label string, as a SafeClickListener rather than a plain click listener.
 */
package app.ui;

import android.view.View;

import com.soltator.activities.NewProfileActivity;

import listeners.SafeClickListener;

public final class TermsClickListener implements SafeClickListener {
    public final NewProfileActivity activity;

    public TermsClickListener(NewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int defaultInt = NewProfileActivity.DEFAULT_INT;
        activity.openUrl("https://www.wineapp.example/terms", "Android - Terms of use");
    }
}
