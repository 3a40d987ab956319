package app.ranking;

import androidx.preference.Preference;

import app.settings.SettingsFragment2;
import network2.ApiClient;

/**
 * The settings' ranking policy entry: opens the page that explains how wines are ranked, for the
 * user's country.
 */
public final class RankingPolicyClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment2 fragment;

    public RankingPolicyClickListener(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        fragment.trackScreen("https://www.wineapp.example/ranking-policy?country=" + ApiClient.getCountryCode());
        return true;
    }
}
