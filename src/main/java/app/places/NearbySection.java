/*
 * Supplies one section of a multi-view-type adapter from the public places list, which callers
 * fill and the section reads by position. Each row's holder merges the two possible sources of a
 * pair into one set of values: name, category, street, coordinates, bought count and verified
 * flag. It then renders those values the same way whichever source they came from. The holder is
 * an inner class so that bind can reach the section's reference coordinates and getSection can
 * return the section.
 */
package app.places;

import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import formatting.DistanceFormats;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.jsonModels.CompactVenue;
import com.soltator.views.SpannableTextView;

import java.util.ArrayList;

import soltator.web.app.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

/**
 * Nearby venues: stored places (first of the pair) and Foursquare venues not stored yet (second).
 * Distances are measured from the coordinates given at construction.
 */
public final class NearbySection extends DataBinder {
    public final NearbySectionListener listener;
    /**
     * When a pair's place is null, bind reads its venue without a null check.
     */
    public final ArrayList<Pair<Place, CompactVenue>> places = new ArrayList<>();
    /**
     * The reference point of every distance, in degrees. It is fixed for the section's life, so
     * measuring from a new point needs a new section.
     */
    public final double latitude;
    public final double longitude;

    public NearbySection(DataBindAdapter context, NearbySectionListener listener, double latitude, double longitude) {
        super(context);
        this.listener = listener;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NearbySectionHandle) holder).bind(places.get(position));
    }

    @Override
    public final int getItemCount() {
        return places.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new NearbySectionHandle(parent);
    }

    public final class NearbySectionHandle extends RecyclerView.ViewHolder {
        public final TextView nameView = itemView.findViewById(R.id.txtLocationName);
        public final TextView categoryView = itemView.findViewById(R.id.txtLocationCategory);
        public final SpannableTextView distanceView = itemView.findViewById(R.id.txtDistanceToAddress);
        public final TextView verifiedView = itemView.findViewById(R.id.txtHasVerifiedWineList);
        public final TextView winesCountView = itemView.findViewById(R.id.txtNoOfWines);
        public final TextView winesLabelView = itemView.findViewById(R.id.txtWines);
        public final ImageView logoView = itemView.findViewById(R.id.imgViewLocationLogo);

        public NearbySectionHandle(ViewGroup parent) {
            super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.nearby_list_item, parent, false));
        }

        /**
         * Gives code that holds only the view holder access to the enclosing section and its
         * listener.
         */
        public final NearbySection getSection() {
            return NearbySection.this;
        }

        void bind(Pair<Place, CompactVenue> venuePair) {
            Place place = venuePair.first;
            CompactVenue venue = venuePair.second;
            String name;
            String category = null;
            String street = "";
            // These are boxed so that a missing coordinate stays null and the distance step is
            // skipped, rather than measuring from 0,0.
            Double lat = null;
            Double lng = null;
            long bought = 0;
            boolean verified = false;
            if (place != null) {
                name = place.getName();
                category = place.getCategory();
                // A stored place without an address shows no street instead of failing.
                street = place.getAddress() != null ? place.getAddress().street : "";
                lat = place.getLat();
                lng = place.getLng();
                bought = place.getBought_vintages_count();
                verified = place.getHas_verified_wine_list();
            } else {
                name = venue.name;
                // The venue's primary category names the row, as it does when the venue is stored.
                if (venue.categories != null) {
                    for (CompactVenue.VenueCategory venueCategory : venue.categories) {
                        if (venueCategory.primary) {
                            category = venueCategory.name;
                            break;
                        }
                    }
                }
                // Without a location the venue keeps an empty street and null coordinates, so its
                // distance is 0.
                if (venue.location != null) {
                    street = venue.location.address;
                    lat = venue.location.lat;
                    lng = venue.location.lng;
                }
            }

            // A null or empty name shows empty text.
            nameView.setText(!TextUtils.isEmpty(name) ? name : "");
            // The category line is hidden with GONE, not left as a blank line, when no category is
            // known.
            if (!TextUtils.isEmpty(category)) {
                categoryView.setVisibility(View.VISIBLE);
                categoryView.setText(category);
            } else {
                categoryView.setVisibility(View.GONE);
            }

            long distance = 0;
            if (lat != null && lng != null) {
                float[] results = new float[1];
                // distanceBetween writes the distance in metres to results[0]. The cast drops the
                // fraction, so 152.8 m becomes 152.
                Location.distanceBetween(latitude, longitude, lat, lng, results);
                distance = (long) results[0];
            }
            // The country is read from the preferences on every bind. When none is stored it
            // counts as "us", so distances use the US form unless another country is saved.
            boolean usCustomer = "us".equals(CoreApplication.instance.getPreferences().getString("pref_key_country", "us"));
            // The venue's address can be null; it is passed as an empty string.
            DistanceFormats.setDistanceText(distanceView, distance, street != null ? street : "", usCustomer);

            verifiedView.setVisibility(verified ? View.VISIBLE : View.GONE);
            logoView.setBackgroundResource(R.drawable.ic_location_24dp);
            // bought is only filled from a stored place, so venue rows always clear both texts.
            // Clearing both keeps a recycled row from showing the previous count. For example, 1
            // gives "1" with R.string.wine and 3 gives "3" with R.string.wines.
            if (bought > 0) {
                winesCountView.setText(String.valueOf(bought));
                winesLabelView.setText(bought == 1 ? R.string.wine : R.string.wines);
            } else {
                winesCountView.setText("");
                winesLabelView.setText("");
            }

            // A new listener is set on each bind with this holder and the current pair, so a
            // recycled row opens the venue it now shows.
            itemView.setOnClickListener(new NearbyVenueClickListener(this, venuePair));
        }
    }

    /** Marker of the adapter that hosts this section; the click listener reads it as a ScannedAtAdapter. */
    public interface NearbySectionListener {
    }
}
