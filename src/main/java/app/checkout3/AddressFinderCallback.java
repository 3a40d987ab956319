/*
 * Wraps an address finder screen as a LocationSettingsHelper.AddressFinderHost, keeping only the
 * screen reference it was built with.
 */
package app.checkout3;

import app.checkout4.LocationSettingsHelper;

import com.soltator.checkout.activities.AddressFinderActivity;

public final class AddressFinderCallback implements LocationSettingsHelper.AddressFinderHost {
    public final AddressFinderActivity activity;

    public AddressFinderCallback(AddressFinderActivity addressFinderActivity) {
        this.activity = addressFinderActivity;
    }
}
