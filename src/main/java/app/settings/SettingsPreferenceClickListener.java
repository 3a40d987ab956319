/*
 * Handles clicks on two settings preferences, with the action fixed at construction.
 */
package app.settings;

import androidx.preference.Preference;

import analytics.Analytics;
import app.ui.helpers.WineNavigator;
import network2.ApiClient;

public final class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final int action;
    public final SettingsFragment2 fragment;

    public SettingsPreferenceClickListener(SettingsFragment2 fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsFragment2 fragment = this.fragment;
        // Action 0 passes the terms page address, with the current country code as a query value,
        // to the fragment's trackScreen. Any other value records SETTINGS_SHARE_APP and opens app
        // sharing. Both paths return true, marking the click handled.
        switch (this.action) {
            case 0:
                fragment.trackScreen("https://www.wineapp.example/terms?country=" + ApiClient.getCountryCode());
                return true;
            default:
                Analytics.getInstance().track(Analytics.AnalyticsEvent.SETTINGS_SHARE_APP);
                WineNavigator.shareApp(fragment.getActivity());
                return true;
        }
    }
}
