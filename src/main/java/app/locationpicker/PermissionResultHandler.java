package app.locationpicker;

import android.annotation.SuppressLint;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.Map;

/**
 * Answer to the location permission that the picker asks for once its map is ready. With the
 * permission granted the map shows the user's position, and when the screen was opened without a
 * location the camera goes to the device's last known position. A refusal leaves the map as it is.
 */
public final class PermissionResultHandler implements ActivityResultCallback<Map<String, Boolean>> {
    public final LocationPickerMapFragment fragment;

    public PermissionResultHandler(LocationPickerMapFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("MissingPermission")
    @Override
    public final void onActivityResult(Map<String, Boolean> result) {
        if (!Boolean.TRUE.equals(result.get("android.permission.ACCESS_FINE_LOCATION"))) {
            return;
        }
        if (fragment.googleMap != null) {
            fragment.googleMap.setMyLocationEnabled(true);
        }
        if (fragment.hasLocationExtra || fragment.locationClient == null) {
            return;
        }
        fragment.locationClient.getLastLocation().addOnSuccessListener(location -> {
            if (location != null && fragment.googleMap != null) {
                fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(), location.getLongitude()), 14));
            }
        });
    }
}
