/*
 * Handles the three actions of the guest account banner on the main tab screen. Each action first
 * tracks an App_Banner_Action event naming the banner and the action taken. Create account then
 * opens the guest sign-up flow, tell me more opens the screen on why to create an account, and
 * dismiss only records the event.
 */
package app.ui;

import analytics.Analytics;
import android.content.Intent;
import com.soltator.activities.GuestUserSiSuActivity;
import com.soltator.activities.MainTabActivity;
import com.soltator.activities.WhyCreateAccountActivity;
import banners.GuestBannerCallbacks;

public final class GuestBannerCallback implements GuestBannerCallbacks {
   public final MainTabActivity activity;

   public GuestBannerCallback(MainTabActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCreateAccount() {
      MainTabActivity activity = this.activity;
      activity.eventTracker.track(Analytics.AnalyticsEvent.App_Banner_Action, "Banner", "Guest account alert", "Action", "Create an account");
      Intent intent = new Intent(activity, GuestUserSiSuActivity.class);
      intent.putExtra("IS_ANONYMOUS_USER_SISU", true);
      activity.startActivity(intent);
   }

   @Override
   public final void onDismiss() {
      // Dismissing starts no screen, so the tracked event is its only effect.
      this.activity.eventTracker.track(Analytics.AnalyticsEvent.App_Banner_Action, "Banner", "Guest account alert", "Action", "Dismiss");
   }

   @Override
   public final void onTellMeMore() {
      MainTabActivity activity = this.activity;
      activity.eventTracker.track(Analytics.AnalyticsEvent.App_Banner_Action, "Banner", "Guest account alert", "Action", "Tell me more");
      activity.startActivity(new Intent(activity, WhyCreateAccountActivity.class));
   }
}
