/*
 * Click handler on the subscription success screen that records a signup-action event marked "To
 * UPP" and opens UserPreferenceActivity.
 */
package app.checkout3;

import android.content.Intent;
import android.view.View;

import analytics.Analytics;
import com.soltator.checkout.activities.IxdaTixSubscriptionSuccessActivity;

public final class SubscriptionSuccessUppClickListener implements View.OnClickListener {
    public final long clubId;
    public final IxdaTixSubscriptionSuccessActivity activity;

    public SubscriptionSuccessUppClickListener(IxdaTixSubscriptionSuccessActivity ixdaTixSubscriptionSuccessActivity, long clubId) {
        this.activity = ixdaTixSubscriptionSuccessActivity;
        this.clubId = clubId;
    }

    @Override
    public void onClick(View view) {
        int i = IxdaTixSubscriptionSuccessActivity.DEFAULT_SELECTED_ID;
        IxdaTixSubscriptionSuccessActivity ixdaTixSubscriptionSuccessActivity = this.activity;
        // Tracked as WINE_CLUB_SIGNUP_ACTION, like the profile button.
        ixdaTixSubscriptionSuccessActivity.eventTracker.trackEvent(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION, "Club ID", this.clubId, "Type", "Success subscription", "Action", "To UPP");
        // The intent carries no extras, so the club id reaches only the analytics event.
        Intent intent = new Intent();
        intent.setClass(ixdaTixSubscriptionSuccessActivity, com.soltator.elbevik.activities.UserPreferenceActivity.class);
        // Unlike the profile button, this one does not finish the success screen, so it stays on
        // the back stack under the preferences screen.
        ixdaTixSubscriptionSuccessActivity.startActivity(intent);
    }
}
