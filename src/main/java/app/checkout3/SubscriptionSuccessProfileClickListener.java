/*
 * Click handler on the subscription success screen. It records a signup-action event for the club,
 * opens the main screen with a "show_tab" extra, and closes the success screen.
 */
package app.checkout3;

import android.content.Intent;
import android.view.View;

import analytics.Analytics;
import com.soltator.checkout.activities.IxdaTixSubscriptionSuccessActivity;

public final class SubscriptionSuccessProfileClickListener implements View.OnClickListener {
    public final long clubId;
    public final IxdaTixSubscriptionSuccessActivity activity;

    public SubscriptionSuccessProfileClickListener(IxdaTixSubscriptionSuccessActivity ixdaTixSubscriptionSuccessActivity, long clubId) {
        this.activity = ixdaTixSubscriptionSuccessActivity;
        this.clubId = clubId;
    }

    @Override
    public void onClick(View view) {
        int i = IxdaTixSubscriptionSuccessActivity.DEFAULT_SELECTED_ID;
        IxdaTixSubscriptionSuccessActivity ixdaTixSubscriptionSuccessActivity = this.activity;
        // The type and action labels set this event apart from the one sent by the UPP button.
        ixdaTixSubscriptionSuccessActivity.eventTracker.trackEvent(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION, "Club ID", this.clubId, "Type", "Success subscription", "Action", "To profile");
        Intent intent = new Intent();
        intent.setClass(ixdaTixSubscriptionSuccessActivity, com.soltator.activities.MainActivity.class);
        intent.putExtra("show_tab", 4);
        ixdaTixSubscriptionSuccessActivity.startActivity(intent);
        // Called after startActivity, so the main screen is launched before the success screen
        // finishes, letting any exit transition run.
        ixdaTixSubscriptionSuccessActivity.supportFinishAfterTransition();
    }
}
