package app.ui;

import android.content.Context;
import android.location.Location;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.soltator.activities.AddPlaceActivity;

import app.dispatch6.CallbackDispatcher;
import app.ui2.CredentialManager;

/**
 * Stores the map handle. With location permission it moves the camera to the last known location,
 * then always installs the callback built by CallbackDispatcher.
 */
public final class MapReadyCallback implements r8.c_2 {
    public final AddPlaceActivity activity;

    public MapReadyCallback(AddPlaceActivity addPlaceActivity) {
        activity = addPlaceActivity;
    }

    @Override
    public final void q(r8.a_2 mapHandle) {
        AddPlaceActivity activity2 = activity;
        activity2.map = mapHandle;
        // Either fine or coarse permission enters this block, but the last location is read only
        // with fine permission.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity2, "android.permission.ACCESS_FINE_LOCATION") == 0 || androidx.core.content.ContextCompat.checkSelfPermission(activity2, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            r8.a_2 googleMap = activity2.map;
            googleMap.getClass();
            try {
                googleMap.a.t0();
            } catch (RemoteException e) {
                throw new t8.c_2(e);
            }
            Location location = null;
            CredentialManager credentialManager = new CredentialManager(activity2);
            credentialManager.connectClient(null);
            // When no location was obtained, reading it below throws NullPointerException. The
            // catch logs and reports it, and the camera is left unmoved.
            try {
                Context baseContext = activity2.getBaseContext();
                if (credentialManager.apiClient != null && androidx.core.content.ContextCompat.checkSelfPermission(baseContext, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                    location = n8.g_2.b.getLastLocation(credentialManager.apiClient);
                }
                // First moves to the location at zoom 13, then to the same point at zoom 17 with
                // zero tilt and bearing; the second update is the one left in place.
                activity2.map.b(a6.a_2.f0(new LatLng(location.getLatitude(), location.getLongitude()), 13.0f));
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                CameraPosition cameraPosition = new CameraPosition(latLng, 17.0f, 0.0f, 0.0f);
                r8.a_2 cameraMap = activity2.map;
                androidx.appcompat.app.q_2 cameraUpdate;
                try {
                    s8.a_2 factory = a6.a_2.q;
                    com.google.android.gms.common.internal.m_2.k(factory, "CameraUpdateFactory is not initialized");
                    cameraUpdate = new androidx.appcompat.app.q_2(factory.H(cameraPosition));
                    cameraMap.b(cameraUpdate);
                } catch (RemoteException e) {
                    throw new t8.c_2(e);
                }
            } catch (Exception e) {
                Log.e("AddPlaceActivity", "Exception: " + e);
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // Runs whether or not location permission was granted. RemoteExceptions here are rethrown
        // wrapped in t8.c_2.
        mapHandle.getClass();
        try {
            mapHandle.a.g0();
            r8.a_2 mapHandle2 = activity2.map;
            CallbackDispatcher callbackDispatcher = new CallbackDispatcher(activity2, 14);
            s8.b_2 mapDelegate = mapHandle2.a;
            try {
                mapDelegate.q(new r8.b0_2(callbackDispatcher));
            } catch (RemoteException e) {
                throw new t8.c_2(e);
            }
        } catch (RemoteException e) {
            throw new t8.c_2(e);
        }
    }
}
