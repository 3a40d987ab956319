/*
 * Forwards a tap on a nearby place row to the adapter's listener, cast to ScannedAtSectionAdapter,
 * by calling saveLocation with the place captured when the row was bound.
 */
package app.places;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.Place;

public final class NearbyPlaceClickListener implements View.OnClickListener {
    public final NearbyPlaceAdapter.NearbyPlaceViewHolder holder;
    public final Place place;

    public NearbyPlaceClickListener(NearbyPlaceAdapter.NearbyPlaceViewHolder holder, Place place) {

        this.holder = holder;
        this.place = place;
    }

    @Override
    public void onClick(View view) {
        ((ScannedAtSectionAdapter) holder.adapter.listener).saveLocation(place);
    }
}
