/*
 * Forwards a tap on a webstore place row to the adapter's listener, cast to
 * ScannedAtSectionAdapter, by calling saveLocation with the place captured when the row was bound.
 */
package app.places;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.Place;

public final class PlaceClickListener implements View.OnClickListener{
    public final WebstorePlaceAdapter.WebstorePlaceViewHolder holder;
    public final Place place;

    public PlaceClickListener(WebstorePlaceAdapter.WebstorePlaceViewHolder holder, Place place) {
        this.holder = holder;
        this.place = place;
    }

    @Override
    public void onClick(View view) {
        ((ScannedAtSectionAdapter) holder.adapter.listener).saveLocation(place);
    }
}
