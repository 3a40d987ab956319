package app.market;

import androidx.preference.Preference;

import app.settings.SettingsFragment2;
import network2.ApiClient;

/**
 * The settings' terms of sale entry (shown where the shop sells): opens the shop's terms of sale
 * for the user's country.
 */
public final class TermsOfSaleClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment2 fragment;

    public TermsOfSaleClickListener(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        fragment.trackScreen("https://www.shop.example/terms-of-sale?country=" + ApiClient.getCountryCode());
        return true;
    }
}
