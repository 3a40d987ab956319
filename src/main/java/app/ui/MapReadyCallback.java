/*
 * Wires the add-place map once Google Maps delivers it, keeping the handle on AddPlaceActivity.map
 * for the rest of the screen. Either fine or coarse permission turns on the my-location layer. The
 * last-location lookup, however, also needs fine permission and a non-null client from
 * CredentialManager. The camera is moved twice to the same point, first at zoom 13 and then to a
 * zoom 17 CameraPosition, so the final view is the closer one.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.soltator.activities.AddPlaceActivity;

import app.dispatch6.CallbackDispatcher;
import app.ui2.CredentialManager;

/**
 * Stores the map handle. With location permission it shows the user's location and moves the
 * camera to the last known location, then always installs the tap callback built by
 * CallbackDispatcher.
 */
public final class MapReadyCallback implements OnMapReadyCallback {
    public final AddPlaceActivity activity;

    public MapReadyCallback(AddPlaceActivity addPlaceActivity) {
        activity = addPlaceActivity;
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void onMapReady(GoogleMap mapHandle) {
        AddPlaceActivity activity2 = activity;
        activity2.map = mapHandle;
        // 0 is PackageManager.PERMISSION_GRANTED; either permission is enough to enter this block.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity2, "android.permission.ACCESS_FINE_LOCATION") == 0 || androidx.core.content.ContextCompat.checkSelfPermission(activity2, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            GoogleMap googleMap = activity2.map;
            googleMap.setMyLocationEnabled(true);
            Location location = null;
            CredentialManager credentialManager = new CredentialManager(activity2);
            credentialManager.connectClient(null);
            try {
                Context baseContext = activity2.getBaseContext();
                if (credentialManager.apiClient != null && androidx.core.content.ContextCompat.checkSelfPermission(baseContext, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                    location = LocationServices.FusedLocationApi.getLastLocation(credentialManager.apiClient);
                }
                // The second move replaces the first at once, leaving zoom 17 with zero tilt and
                // bearing.
                activity2.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 13.0f));
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                CameraPosition cameraPosition = new CameraPosition(latLng, 17.0f, 0.0f, 0.0f);
                GoogleMap cameraMap = activity2.map;
                cameraMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } catch (Exception e) {
                Log.e("AddPlaceActivity", "Exception: " + e);
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // Runs whether or not location permission was granted: a tap on the map places the
        // marker.
        GoogleMap mapHandle2 = activity2.map;
        // The dispatcher is built with this activity and the code 14 and receives every click on
        // the map.
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(activity2, 14);
        mapHandle2.setOnMapClickListener(callbackDispatcher);
    }
}
