package app.checkout4;

import app.checkout3.AddressFinderCallback;
import app.checks.PriorityCheck;
import app.location.LocationServicesApi;
import app.location.LocationSettingsResult;
import app.ui.MultiActionRunnable;

import android.annotation.SuppressLint;
import android.location.Geocoder;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.internal.location.zzbp;
import com.google.android.gms.internal.location.zzce;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.soltator.checkout.activities.AddressFinderActivity;

import java.util.ArrayList;

import app.callbacks.CallbackDispatcher;

public final class LocationSettingsHelper {
    public static final int DEFAULT_INT = 0;
    public final AddressFinderHost host;

    public interface AddressFinderHost {
    }

    public LocationSettingsHelper(AddressFinderCallback addressFinderCallback) {
        this.host = addressFinderCallback;
    }

    @SuppressLint("MissingPermission")
    public final void requestLocation() {
        // Without a Geocoder backend nothing happens, so loading is never started for a lookup
        // that could not follow.
        if (!Geocoder.isPresent()) {
            return;
        }
        // This cast holds because the constructor only accepts an AddressFinderCallback as the
        // host.
        AddressFinderCallback addressFinderCallback = (AddressFinderCallback) this.host;
        int defaultValue = AddressFinderActivity.defaultValue;
        addressFinderCallback.activity.setLoading(true);
        LocationRequest request = LocationRequest.U0();
        // The priority is validated before it is written into the request.
        PriorityCheck.validate(100);
        request.a = 100;
        request.q = 1;
        ArrayList arrayList = new ArrayList<>();
        arrayList.add(request);
        com.google.android.gms.common.api.a_2<com.google.android.gms.common.api.a_2.d_2.c_2> locationApi = LocationServicesApi.API;
        Task<LocationSettingsResult> checkLocationSettings = new zzce(addressFinderCallback.activity).checkLocationSettings(new LocationSettingsRequest(arrayList, false, false));
        zzbp locationClient = new zzbp(addressFinderCallback.activity);
        checkLocationSettings.f(addressFinderCallback.activity, new com.facebook.login.d_2(8, this, locationClient)).u(addressFinderCallback.activity, new CallbackDispatcher(this, 26));
    }

    /**
     * Delivers the result on the activity's UI thread, whatever thread calls this.
     */
    public final void notifyResult(int result) {
        ((AddressFinderCallback) this.host).activity.runOnUiThread(new MultiActionRunnable(result, 2, this));
    }
}
