/*
 * Fills a ListView with nearby places. Each row shows the name, the category, the distance from
 * the user with an optional street address, a check mark on the selected row and a verified badge.
 * Rows reuse inflated views through a holder stored in the view tag. The distance needs the user
 * coordinates set on the public fields before rows are drawn; while either is null, or the place
 * lacks a coordinate, the distance line stays hidden. The unit choice comes from a static flag
 * read from the country preference on each construction, so it applies to all instances.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.LanguageHelper;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.views.SpannableTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.ui2.DateFormats;
import soltator.web.app.R;

public final class NearbyPlacesAdapter extends BaseAdapter {
    public final LayoutInflater inflater;

    /**
     * A copy of the list given to the constructor, so later changes to the caller's list do not
     * show here.
     */
    public ArrayList<Place> places;

    /**
     * Static and rewritten by each constructor, so the newest adapter sets it for all of them. It
     * is true when the stored country code, which defaults to "us", is in
     * LanguageHelper.SUPPORTED_COUNTRY_CODES.
     */
    public static boolean metricUnits;

    public static final class NearbyPlaceViewHolder
    {
        public TextView categoryView;
        public ImageView checkMarkView;
        public TextView nameView;
        public SpannableTextView distanceView;
        public android.widget.ImageView logoView;
        public TextView verifiedView;
    }

    public NearbyPlacesAdapter(final Context context, final ArrayList<Place> items)
    {
        // -1 means no row is selected, so no check mark is shown.
        this.selectedPosition = -1;
        this.places = new ArrayList<Place>(items);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final String countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
        NearbyPlacesAdapter.metricUnits = LanguageHelper.SUPPORTED_COUNTRY_CODES.contains(countryCode);

        DecimalFormat oneDecimalFormat = new DecimalFormat("0.#");
        oneDecimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
    }

    public Double userLatitude;
    public Double userLongitude;
    public int selectedPosition;

    /**
     * Computes the straight-line distance with Location.distanceBetween and truncates it to whole
     * metres, so 437.8 becomes 437. Missing coordinates on either side give 0, which getView
     * treats as no distance.
     */
    private long calculateDistanceMeters(final Place place) {
        long distanceInMeters = 0L;
        if (place.getLat() != null && place.getLng() != null &&
                this.userLatitude != null && this.userLongitude != null) {
            final float[] results = new float[1];
            Location.distanceBetween(this.userLatitude, this.userLongitude, place.getLat(), place.getLng(), results);
            distanceInMeters = (long)results[0];
        }
        return distanceInMeters;
    }


    @Override
    public int getCount() {
        return this.places.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.places.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so an id moves to another place when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final Place place = this.places.get(position);
        final String name = place.getName();
        final String category = place.getCategory();
        String address = null;
        if (place.getAddress() != null) {
            address = place.getAddress().street;
        }
        final long distanceMeters = this.calculateDistanceMeters(place);
        NearbyPlaceViewHolder holder = null;
        View view = convertView;
        // A view without a tag is inflated fresh, and its new holder is stored as the tag so later
        // calls skip the view lookups.
        if (view == null || view.getTag() == null) {
            holder = new NearbyPlaceViewHolder();
            view = this.inflater.inflate(R.layout.scanning_activity_nearby_places_item, parent, false);
            holder.nameView = view.findViewById(R.id.txtLocationName );
            holder.categoryView = view.findViewById(R.id.txtLocationCategory );
            holder.distanceView = view.findViewById(R.id.txtDistanceToAddress );
            holder.checkMarkView = view.findViewById(R.id.imgCheckMark );
            holder.logoView = view.findViewById(R.id.imgViewLocationLogo );
            holder.verifiedView = view.findViewById(R.id.txtHasVerifiedWineList );
            view.setTag(holder);
        }
        else {
            holder = (NearbyPlaceViewHolder)view.getTag();
        }
        // An empty or null name clears the text, so a recycled row does not keep its old name.
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name);
        }
        else {
            holder.nameView.setText((CharSequence)"");
        }
        if (!TextUtils.isEmpty(category)) {
            holder.categoryView.setVisibility(View.VISIBLE);
            holder.categoryView.setText(category);
        }
        else {
            holder.categoryView.setText((CharSequence)"");
        }

        final SpannableTextView distanceView = holder.distanceView;
        final boolean metricUnits = NearbyPlacesAdapter.metricUnits;
        final SimpleDateFormat dateFormat = DateFormats.dateFormat;
        // Hidden first so a recycled row loses a stale distance; it is shown again only for a
        // positive distance.
        distanceView.setVisibility(View.GONE);
        if (distanceMeters > 0L) {
            try {
                distanceView.setVisibility(View.VISIBLE);
                final Resources resources = distanceView.getResources();
                String distanceText;
                // Above 1000 m the distance is either converted to miles and rounded, or divided
                // into whole kilometres by integer division. 2500 m gives 2 either way, from 1.55
                // rounded or from the dropped remainder.
                if (distanceMeters > 1000L) {
                    if (metricUnits) {
                        distanceText = String.format(resources.getString(R.string.mi), Math.round(distanceMeters * 0.000621371));
                    }
                    else {
                        distanceText = String.format(resources.getString(R.string.km), distanceMeters / 1000L);
                    }
                }
                else {
                    // short distances are rounded up to the next ten metres
                    final long roundedMeters = (distanceMeters + 9L) / 10L * 10L;
                    // With that rounding, 437 gives 440. An exact multiple stays, so 1000 gives 1000.
                    if (metricUnits) {
                        // Yards are the rounded metres times 1.09361, so 440 m gives about 481.2
                        // before the format string is applied.
                        distanceText = String.format(resources.getString(R.string.x_yd), (double) roundedMeters * 1.09361);
                    }
                    else {
                        distanceText = String.format(resources.getString(R.string.x_m), roundedMeters);
                    }
                }
                distanceView.setText(String.format(resources.getString(R.string.date_location_price_placeholder_medium_1), distanceText));
                if (!TextUtils.isEmpty(address)) {
                    // With a street address, this text replaces the one just set and adds the
                    // address.
                    distanceView.setText(String.format(resources.getString(R.string.distance_to_address_placeholder_medium), distanceText, address));
                }
            } catch (final Exception ex) {
                // A failure while formatting is only logged, and the distance view stays visible
                // with whatever text it last had.
                Log.e("c0", "Exception : ", (Throwable)ex);
            }
        }

        // Only the row at selectedPosition gets the check mark; -1 matches no position.
        if (this.selectedPosition != -1 && this.selectedPosition == position) {
            holder.checkMarkView.setVisibility(View.VISIBLE);
        }
        else {
            holder.checkMarkView.setVisibility(View.GONE);
        }
        holder.verifiedView.setVisibility(View.GONE);
        // Resetting to 0 removes a badge left on a recycled row before the verified check sets it
        // again.
        holder.logoView.setBackgroundResource(0);
        if (place.getHas_verified_wine_list()) {
            holder.logoView.setBackgroundResource(R.drawable.icon_place_verified_big);
            holder.verifiedView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
