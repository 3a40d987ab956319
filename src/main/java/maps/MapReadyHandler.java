package maps;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.fragmentactivities.GoogleMapFragment;

/**
 * Shows the fragment's place on the ready map: one marker with the winery icon, the camera
 * centred on it.
 */
public final class MapReadyHandler implements OnMapReadyCallback {

    /** Close enough to show the surroundings of a single winery. */
    public static final float PLACE_ZOOM = 12f;

    public final GoogleMapFragment fragment;

    public MapReadyHandler(GoogleMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        Place place = fragment.place;
        // Without coordinates the map keeps its default camera and shows no marker.
        if (place == null || place.getLat() == null || place.getLng() == null) {
            return;
        }
        LatLng position = new LatLng(place.getLat(), place.getLng());
        // Runs again on every resume, so the previous marker is removed first.
        map.clear();
        MarkerOptions marker = new MarkerOptions().position(position);
        if (fragment.wineryIcon != null) {
            marker.icon(BitmapDescriptorFactory.fromBitmap(fragment.wineryIcon));
        }
        map.addMarker(marker);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, PLACE_ZOOM));
    }
}
