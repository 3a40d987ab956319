/*
 * Starts a one-shot, high-accuracy location lookup for the address finder screen and hands its
 * outcome back to the UI thread. requestLocation turns on the screen's loading state, asks Play
 * Services whether the device's location settings allow the request, and on success fetches the
 * last known location. Success and failure are handled by dispatcher callbacks that receive this
 * helper, and notifyResult posts a result code to run on the activity's UI thread. The host is
 * always cast to AddressFinderCallback, so it must be one at run time.
 */
package app.checkout4;

import app.checkout3.AddressFinderCallback;
import app.ui.MultiActionRunnable;

import android.annotation.SuppressLint;
import android.location.Geocoder;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.soltator.checkout.activities.AddressFinderActivity;

import app.callbacks.CallbackDispatcher;
import app.dispatch6.MultiTypeCallback;

public final class LocationSettingsHelper {
    public static final int DEFAULT_INT = 0;
    /**
     * Declared as the empty AddressFinderHost interface, but each use casts it to
     * AddressFinderCallback to reach its activity.
     */
    public final AddressFinderHost host;

    public interface AddressFinderHost {
    }

    public LocationSettingsHelper(AddressFinderCallback addressFinderCallback) {
        this.host = addressFinderCallback;
    }

    @SuppressLint("MissingPermission")
    public final void requestLocation() {
        // Without a geocoder no address can be built from a location, so the method returns before
        // any loading indicator is shown.
        if (!Geocoder.isPresent()) {
            return;
        }
        AddressFinderCallback addressFinderCallback = (AddressFinderCallback) this.host;
        int defaultValue = AddressFinderActivity.defaultValue;
        // Loading is turned on before the asynchronous settings check. Turning it off is left to
        // the callbacks that handle the outcome.
        addressFinderCallback.activity.setLoading(true);
        LocationRequest request = LocationRequest.create();
        // One high-accuracy fix is enough to fill the address.
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setNumUpdates(1);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(request).build();
        Task<LocationSettingsResponse> checkLocationSettings = LocationServices.getSettingsClient(addressFinderCallback.activity).checkLocationSettings(settingsRequest);
        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(addressFinderCallback.activity);
        // With the settings satisfied the last known location is looked up and turned into an
        // address (MultiTypeCallback); a settings failure may be resolved by the user
        // (CallbackDispatcher).
        checkLocationSettings.addOnSuccessListener(addressFinderCallback.activity,
                response -> locationClient.getLastLocation().addOnSuccessListener(addressFinderCallback.activity, new MultiTypeCallback(this, 0)))
                .addOnFailureListener(addressFinderCallback.activity, new CallbackDispatcher(this, 26));
    }

    /**
     * Safe to call from a Play Services callback thread, because the work is posted to the
     * activity's UI thread with the given result code.
     */
    public final void notifyResult(int result) {
        ((AddressFinderCallback) this.host).activity.runOnUiThread(new MultiActionRunnable(result, 2, this));
    }
}
