/*
 * Binds a list of stored places as rows of a sectioned RecyclerView. Each row shows the place's
 * name, category, distance from the coordinates given at construction, verified-list flag and
 * bought-wine count. The owning DataBindAdapter calls getItemCount, creates holders and calls
 * onBindViewHolder, which passes the place at that position to the holder's bind. Callers fill
 * places and may clear showAll to cap the list at three rows; ShowAllClickListener later sets it
 * back and reports the inserted rows. Row taps go through NearbyPlaceClickListener, which casts
 * listener to ScannedAtSectionAdapter, so the listener passed in must be one.
 */
package app.places;

import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import formatting.DistanceFormats;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.views.SpannableTextView;

import java.util.ArrayList;

import soltator.web.app.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public final class NearbyPlaceAdapter extends DataBinder {
    public final NearbyPlaceListener listener;
    public final ArrayList<Place> places;
    /**
     * Origin for every row's distance; if either coordinate is null, every row shows a distance of
     * 0.
     */
    public final Double longitude;
    public final Double latitude;

    /**
     * While false and more than three places are held, only the first three rows show. It starts
     * true, so the full list shows until a caller clears it.
     */
    public boolean showAll;

    public NearbyPlaceAdapter(DataBindAdapter context, NearbyPlaceListener placeListener, Double receivedLatitude, Double receivedLongitude) {
        super(context);
        this.places = new ArrayList<>();
        this.showAll = true;

        this.listener = placeListener;

        this.latitude = receivedLatitude;
        this.longitude = receivedLongitude;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NearbyPlaceViewHolder vh = (NearbyPlaceViewHolder) holder;
        Place place = places.get(position);
        vh.bind(place);
    }

    @Override
    public final int getItemCount() {
        // For example, 8 places with showAll false give 3 rows, and 2 places give 2 rows either
        // way.
        if (places.size() > 3 && !showAll) {
            return 3;
        }
        return places.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new NearbyPlaceViewHolder(parent);
    }

    public final class NearbyPlaceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets NearbyPlaceClickListener reach the adapter's listener through the holder.
         */
        final NearbyPlaceAdapter adapter = NearbyPlaceAdapter.this;
        public final TextView nameView = itemView.findViewById(R.id.txtLocationName);
        public final TextView categoryView = itemView.findViewById(R.id.txtLocationCategory);
        public final SpannableTextView distanceView = itemView.findViewById(R.id.txtDistanceToAddress);
        public final TextView verifiedView = itemView.findViewById(R.id.txtHasVerifiedWineList);
        public final TextView winesCountView = itemView.findViewById(R.id.txtNoOfWines);
        public final TextView winesLabelView = itemView.findViewById(R.id.txtWines);
        public final ImageView logoView = itemView.findViewById(R.id.imgViewLocationLogo);

        public NearbyPlaceViewHolder(ViewGroup parent) {
            super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.nearby_list_item, parent, false));
        }

        void bind(Place place) {

            String name = place.getName();

            String category = place.getCategory();

            // Show distance
            long distance = 0;

            // A place without an address passes an empty street on to the distance text.
            String street = place.getAddress() != null ? place.getAddress().street : "";
            // Distance stays 0 unless the place's coordinates and the origin's coordinates are all
            // present.
            if (place.getLat() != null && place.getLng() != null
                    && NearbyPlaceAdapter.this.latitude != null
                    && NearbyPlaceAdapter.this.longitude != null) {
                float[] results = new float[1];
                // Location.distanceBetween writes the distance in meters into results[0]. The cast
                // to long drops the fraction, so 152.9 m becomes 152.
                Location.distanceBetween(NearbyPlaceAdapter.this.latitude,
                        NearbyPlaceAdapter.this.longitude, place.getLat(),
                        place.getLng(), results);
                distance = (long) results[0];
            }

            if (!TextUtils.isEmpty(name)) {
                nameView.setText(name);
            } else {
                nameView.setText("");
            }

            if (!TextUtils.isEmpty(category)) {
                categoryView.setVisibility(View.VISIBLE);
                categoryView.setText(category);
            } else {
                categoryView.setVisibility(View.GONE);
            }

            // The country preference defaults to "us", so a user who never set it is treated as a
            // US customer. The flag goes to DistanceFormats together with the distance and street.
            boolean usCustomer = "us".equals(CoreApplication.instance.getPreferences().getString("pref_key_country", "us"));
            DistanceFormats.setDistanceText(distanceView, distance, street, usCustomer);
            // Show verified wine list
            if (place.getHas_verified_wine_list()) {
                verifiedView.setVisibility(View.VISIBLE);
            } else {
                verifiedView.setVisibility(View.GONE);
            }

            // Show the number of wines you have bought
            long boughtVintagesCount = place.getBought_vintages_count();

            logoView.setBackgroundResource(R.drawable.ic_location_24dp);

            // A count of 1 shows "wine", 2 or more shows "wines", and 0 or less clears both texts
            // so a recycled row keeps no old count.
            if (boughtVintagesCount > 0) {
                winesLabelView.setText(R.string.wines);
                winesCountView.setText(String.valueOf(boughtVintagesCount));
                if (boughtVintagesCount == 1) {
                    winesLabelView.setText(R.string.wine);
                }

            } else {
                winesCountView.setText("");
                winesLabelView.setText("");
            }

            // A new listener is made on each bind so the tap carries the place this recycled view
            // currently shows.
            itemView.setOnClickListener(new NearbyPlaceClickListener(NearbyPlaceViewHolder.this, place));
        }
    }

    public interface NearbyPlaceListener {
    }
}
