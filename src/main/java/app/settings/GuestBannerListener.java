/*
 * Reacts to the three actions of the guest account banner in SettingsFragment2. Each action
 * records an App_Banner_Action event with banner "Guest account alert" and its own action label.
 * Two of them then open a screen.
 */
package app.settings;

import android.content.Intent;

import analytics.Analytics;

import banners.GuestBannerCallbacks;

import com.soltator.activities.GuestUserSiSuActivity;
import com.soltator.activities.WhyCreateAccountActivity;

public final class GuestBannerListener implements GuestBannerCallbacks {
    public final SettingsFragment2 fragment;

    public GuestBannerListener(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCreateAccount() {
        SettingsFragment2 fragment = this.fragment;
        fragment.analytics.track(Analytics.AnalyticsEvent.App_Banner_Action, "Banner", "Guest account alert", "Action", "Create an account");
        Intent intent = new Intent(fragment.getActivity(), GuestUserSiSuActivity.class);
        // Sets IS_ANONYMOUS_USER_SISU to true for the opened activity to read.
        intent.putExtra("IS_ANONYMOUS_USER_SISU", true);
        fragment.startActivity(intent);
    }

    @Override
    public final void onDismiss() {
        // Dismissal only records the event and starts no activity.
        fragment.analytics.track(Analytics.AnalyticsEvent.App_Banner_Action, "Banner", "Guest account alert", "Action", "Dismiss");
    }

    @Override
    public final void onTellMeMore() {
        SettingsFragment2 fragment = this.fragment;
        fragment.analytics.track(Analytics.AnalyticsEvent.App_Banner_Action, "Banner", "Guest account alert", "Action", "Tell me more");
        fragment.startActivity(new Intent(fragment.getActivity(), WhyCreateAccountActivity.class));
    }
}
