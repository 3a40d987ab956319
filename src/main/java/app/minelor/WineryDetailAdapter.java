/*
 * Builds the single header card of a winery page and fills it in two passes. View creation
 * resolves the name, location, counts, rating, group and description from the user's corrections,
 * a light winery, or a winery loaded from the local database. It also wires the nested best-of
 * list and starts the map. The map callback stores the map and a marker bitmap in fields and calls
 * notifyChanged. Binding reads those fields to place the marker, so the marker appears only after
 * that callback; binding also shows the best-of and review sections from the current best-of items
 * and reviews.
 */
package app.minelor;

import app.ui.VintageListAdapter;
import app.ui.WineListItemViewHolder;
import app.adapters.StableIdListAdapter;
import app.dispatch.CallbackDispatcher;
import com.google.android.gms.maps.CameraUpdateFactory;
import analytics.Analytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import androidx.core.content.ContextCompat;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import app.ui2.CountryQueries;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import model.VintageUtils;
import soltator.database.DatabaseHelper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.SingleClickListener;
import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.activities.RegionDetailActivity;
import com.soltator.activities.WineRatingsActivity;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.views.FancyPriceView;
import com.soltator.views.FriendsView;
import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.Util;
import com.soltator.views.ViewUtils;

import org.greenrobot.greendao.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import soltator.web.app.R;

/**
 * Adapter to show a winery page
 */
public final class WineryDetailAdapter extends ConditionalAdapter implements OnMapReadyCallback {
    public static final int DEFAULT_FLAG_PAGE_HEADER = 0;
    public final FragmentActivity activity;
    /**
     * Both map and markerIcon stay null until onMapReady sets them, and binding skips the marker
     * while either is null.
     */
    public GoogleMap map;
    public Bitmap markerIcon;
    public final BestOfWineryAdapter bestOfAdapter;
    public final Winery winery;
    /**
     * The only constructor shown sets this to null, so the ratings tap falls back to it only when
     * there is no local wine.
     */
    public final Long wineryId;
    /**
     * Starts as an empty list, so binding hides the review section until a non-empty list is
     * assigned.
     */
    public List<Review> reviews = Collections.emptyList();
    public final UserVintage userVintage;
    public Vintage vintage;

    public WineryDetailAdapter(final StableIdListAdapter wrapped, final FragmentActivity activity, final FragmentManager fragmentManager,
                               final UserVintage userVintage, final Vintage vintage) {
        super(wrapped);
        this.activity = activity;
        this.userVintage = userVintage;
        this.vintage = vintage;

        this.wineryId = null;
        // Null when there is no vintage or no local wine; the description, the more-about button
        // and the map marker all depend on it.
        winery = (vintage != null && vintage.getLocal_wine() != null) ? vintage.getLocal_wine().getLocal_winery() : null;

        // Created with an empty list, so the best-of section stays hidden until items are added to
        // it.
        this.bestOfAdapter = new BestOfWineryAdapter(fragmentManager);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        WineryViewHolder wineryHolder = new WineryViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.binder_winery, parent, false));
		MapView mapView = wineryHolder.mapView;

        View groupContainer = wineryHolder.groupContainer;
        // Hidden by default and shown only when a database winery has a non-empty group name.
        groupContainer.setVisibility(View.GONE);
        String locationName = null;
        String regionName = "";
        String country = null;
        // An empty rating and null counts mean the matching views stay hidden further down.
        String rating = "";
        Long regionId = null;
        Integer numberOfWines = null;
        Integer numberOfRatings = null;

        // Source priority: a corrected winery name wins, then the light winery when the wine has
        // no winery id, otherwise the winery loaded from the database by id.
        if (userVintage != null && userVintage.getLocal_corrections() != null &&
                !TextUtils.isEmpty(userVintage.getLocal_corrections().getWinery_name())) {
            //In this scenario, the user has corrected the winery name on the vintage page.
            //Show this winery name, but no additional info
            locationName = userVintage.getLocal_corrections().getWinery_name();
            // Corrections may leave region or country null; the isEmpty checks below treat null
            // like empty.
            regionName = userVintage.getLocal_corrections().getRegion_name();
            country = userVintage.getLocal_corrections().getCountry();
        } else if (vintage != null && vintage.getLocal_wine() != null) {
            // If we don't have a winery id, use the light winery
            if (vintage.getLocal_wine().getWinery_id() == null && vintage.getLocal_wine().getLightWinery() != null) {
                locationName = vintage.getLocal_wine().getLightWinery().getName();
                regionName = vintage.getLocal_wine().getLightWinery().getRegion();
                country = vintage.getLocal_wine().getLightWinery().getCountry();
            } else {
                final Long wineryId = vintage.getLocal_wine().getWinery_id();
                if (wineryId != null) {
                    // A missing row leaves every field at its default, so only the name and
                    // location views end up empty.
                    final Winery fullWinery = DatabaseHelper.getWineryDao2().load(wineryId);
                    if (fullWinery != null) {
                        locationName = fullWinery.getName();

                        if (fullWinery.getLocal_region() != null) {
                            // regionId is set only on this path, which is what makes the location
                            // row tappable later.
                            regionId = fullWinery.getLocal_region().getId();
                            regionName = fullWinery.getLocal_region().getName();
                            country = fullWinery.getLocal_region().getCountry();

                            if (TextUtils.isEmpty(regionName)) {
                                regionName = "";
                            }
                        }

                        if (fullWinery.getWineryStatistics() != null) {
                            // Zero counts leave the values null or empty so their views stay
                            // hidden; for example, a wines_count of 0 keeps the wine count view
                            // gone.
                            if (fullWinery.getWineryStatistics().getWines_count() > 0) {
                                numberOfWines = fullWinery.getWineryStatistics().getWines_count();
                            }

                            if (fullWinery.getWineryStatistics().getRatings_average() > 0) {
                                rating = com.soltator.views.TextUtils.getRatingString(fullWinery.getWineryStatistics().getRatings_average());
                            }

                            if (fullWinery.getWineryStatistics().getRatings_count() > 0) {
                                numberOfRatings = fullWinery.getWineryStatistics().getRatings_count();
                            }
                        }

                        if (fullWinery.getWineryGroup() != null && !TextUtils.isEmpty(fullWinery.getWineryGroup().getName())) {
                            groupContainer.setVisibility(View.VISIBLE);

                            Resources res = wineryHolder.itemView.getResources();

                            final String wineryGroupText = res.getString(R.string.winery_group, fullWinery.getWineryGroup().getName());
                            wineryHolder.groupView.setText(wineryGroupText);
                        }
                    }
                }
            }
        }

        wineryHolder.nameView.setText(locationName);
        final TextView locationView = wineryHolder.locationView;
        locationView.setText("");
        // Starts empty and hidden; it becomes visible only if one of the three branches below sets
        // text.
        locationView.setVisibility(View.GONE);

        final Context context = activity;
        //Set the text to show on this row (and set any drawables)
        if (!TextUtils.isEmpty(regionName) && !TextUtils.isEmpty(country)) {
            String countryName = CountryQueries.getCountryNameByCode(country);
            locationView.setText(context.getString(R.string.region_country, regionName, countryName));
            Drawable flag = ViewUtils.getCountryFlagDrawable(context, country);
            locationView.setCompoundDrawablesWithIntrinsicBounds(flag, null, null, null);
        } else if (!TextUtils.isEmpty(regionName)) {
            locationView.setText(regionName);
        } else if (!TextUtils.isEmpty(country)) {
            String countryName = CountryQueries.getCountryNameByCode(country);
            locationView.setText(countryName);
            Drawable flag = ViewUtils.getCountryFlagDrawable(context, country);
            locationView.setCompoundDrawablesWithIntrinsicBounds(flag, null, null, null);
        }
        if (!TextUtils.isEmpty(locationView.getText())) {
            locationView.setVisibility(View.VISIBLE);
        }

        // With a region id the row gets 16dp vertical padding and a selectable background and
        // opens the region page; without one it gets 0dp vertical padding and its click listener
        // is cleared.
        if (regionId != null) {
            //If the region is available for this winery, it is selectable
            locationView.setPadding(Util.dpToPx(context, 24), Util.dpToPx(context, 16),
                    Util.dpToPx(context, 24), Util.dpToPx(context, 16));
            locationView.setBackgroundResource(R.drawable.background_page_detail_item);
            // regionId is reassigned above, so it is not effectively final; the lambda needs this
            // final copy.
            final Long regionIdCopy = regionId;
            locationView.setOnClickListener(v -> {
                Intent intent = new Intent(context, RegionDetailActivity.class);
                intent.putExtra("object_id", regionIdCopy);
                context.startActivity(intent);
            });
        } else {
            //Else, it's not selectable and clicking it will have no effect
            locationView.setPadding(Util.dpToPx(context, 24), Util.dpToPx(context, 0),
                    Util.dpToPx(context, 24), Util.dpToPx(context, 0));
            locationView.setBackgroundResource(R.color.glass_bright);
            locationView.setOnClickListener(null);
        }

        TextView numberOfWinesView = wineryHolder.wineCountView;
        numberOfWinesView.setVisibility(View.GONE);

        if (numberOfWines != null) {
            numberOfWinesView.setVisibility(View.VISIBLE);
            // getQuantityString picks the plural form from the count and also passes the count as
            // the format argument.
            String numberOfWinesString = wineryHolder.itemView.getResources().getQuantityString(R.plurals.x_wines, numberOfWines, numberOfWines);
            numberOfWinesView.setText(numberOfWinesString);
        }

        final Chip averageRatingView = wineryHolder.ratingChip;
        averageRatingView.setVisibility(View.GONE);
        if (!rating.isEmpty()) {
            averageRatingView.setVisibility(View.VISIBLE);
            averageRatingView.setText(rating);
        }
        TextView numberOfRatingsView = wineryHolder.ratingsCountView;
        numberOfRatingsView.setVisibility(View.GONE);
        if (numberOfRatings != null) {
            numberOfRatingsView.setVisibility(View.VISIBLE);
            final Resources res = numberOfRatingsView.getResources();
            String numberOfRatingsString = res.getQuantityString(R.plurals.x_ratings, numberOfRatings, numberOfRatings);
            numberOfRatingsView.setText(numberOfRatingsString);
        }

        final View descriptionContainer = wineryHolder.descriptionContainer;
        final TextView descriptionView = wineryHolder.descriptionView;

        descriptionContainer.setVisibility(View.GONE);

        // Uses the winery taken from the vintage, not the one loaded above, so the description
        // shows even when a corrected name was chosen.
        if (winery != null && !TextUtils.isEmpty(winery.getDescription())) {
            descriptionContainer.setVisibility(View.VISIBLE);

            // The same Spanned is shown inline and handed to the expand dialog when the container
            // is tapped.
            final Spanned description = Html.fromHtml(winery.getDescription(), Html.FROM_HTML_MODE_LEGACY);

            descriptionView.setText(description);
            descriptionContainer.setOnClickListener(v -> ExpandDescriptionDialogFragment.show(activity, winery.getName(), description));
        }

		RecyclerView recyclerView = wineryHolder.wineList;
		// Disable nested scrolling
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setAdapter(bestOfAdapter);

		// Shown only for a positive id, so the click listener set in the holder can rely on winery
		// being present; otherwise the layout's own visibility stands.
		if(winery != null && winery.getId() != null && winery.getId() > 0)
			wineryHolder.moreAboutSection.setVisibility(View.VISIBLE);

        // Create and resume the map view, then request the map
        try{
            // StrictMode is relaxed only around mapView.onCreate, and the finally restores the
            // previous policy even if onCreate throws.
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
            try {
                mapView.onCreate(null);
            } finally {
                StrictMode.setThreadPolicy(threadPolicy);
            }
            // A MapView needs its lifecycle calls forwarded; here it is created and resumed at
            // once so it can render.
            mapView.onResume();
            // Off the main thread this throws, and the catch below then leaves the map
            // unrequested.
            Preconditions.checkMainThread("getMapAsync() must be called on the main thread");
            // Passing this routes the ready map to onMapReady.
            mapView.getMapAsync(this);
        } catch (Exception e) {
            //Map view failures are ignored
        }
		return wineryHolder;
    }

    /**
     * An inner class so the more-about click can read the adapter's winery and activity.
     */
    public final class WineryViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_FLAG_ITEM = 0;
        public final TextView nameView;
        public final TextView locationView;
        public final TextView wineCountView;
        public final Chip ratingChip;
        public final TextView ratingsCountView;
        public final View groupContainer;
        public final TextView groupView;
        public final View descriptionContainer;
        public final TextView descriptionView;
        public final MapView mapView;
        public final View bestOfSection;
		public final RecyclerView wineList;
        public final View reviewSection;
        public final View divider;
        public final TextView friendsReviewCount;
        public final FriendsView friendsView;
        public final TextView friendsWhoRated;
        public final View moreAboutSection;

        public WineryViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.name);
            locationView = (TextView) v.findViewById(R.id.location);
            wineCountView = (TextView) v.findViewById(R.id.number_of_wines);
            ratingChip = (Chip) v.findViewById(R.id.average_rating);
            ratingsCountView = (TextView) v.findViewById(R.id.ratings_amount);
            groupContainer = v.findViewById(R.id.winery_group_container);
            groupView = (TextView) v.findViewById(R.id.winery_group);
            descriptionContainer = v.findViewById(R.id.description_container);
            descriptionView = (TextView) v.findViewById(R.id.description);
            mapView = (MapView) v.findViewById(R.id.map_view);
            bestOfSection = v.findViewById(R.id.best_of_winery_section);
            wineList = (RecyclerView) v.findViewById(R.id.wine_list);
            reviewSection = v.findViewById(R.id.review_section);
            divider = v.findViewById(R.id.divider);
            friendsReviewCount = (TextView) v.findViewById(R.id.number_of_reviews_by_friends);
            friendsView = (FriendsView) v.findViewById(R.id.friends_view);
            friendsWhoRated = (TextView) v.findViewById(R.id.friends_who_rated);
            moreAboutSection = v.findViewById(R.id.more_about_section);

			// Reads winery when the click happens; the section is made visible only when winery
			// has a positive id.
			moreAboutSection.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
					new MoreAboutWineryDialog(winery.getId(), winery.getName()).show(activity.getSupportFragmentManager(), MoreAboutWineryDialog.TAG);
				}
			});
        }
    }

	/**
	 * Sets the google map if it has been initialized.
	 */
	@Override public final void onMapReady(final GoogleMap map){
        try {
            // Initialize the maps library
            MapsInitializer.initialize(activity);

            // Drawn after MapsInitializer.initialize because BitmapDescriptorFactory, used at bind
            // time, needs the maps library initialized.
            markerIcon = IndicatorRatingBar.getBitmapFromVectorDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_winery_32dp));

            this.map = map;
            // A tap on the map opens the winery in the maps app; the map itself does not pan or
            // zoom inside the page.
            map.setOnMapClickListener(new CallbackDispatcher(this, 14));
            map.getUiSettings().setAllGesturesEnabled(false);
            // Called once map and markerIcon are both set, because the bind step draws the marker
            // only when both are non-null.
            notifyChanged();
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
	}

	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position){
		final WineryViewHolder wineryHolder = (WineryViewHolder) holder;
		final Winery winery = this.winery;

		if(winery != null){
            try {
                // refresh reloads the entity from the database; on a DaoException the values
                // already held are used.
                winery.refresh();
            } catch (DaoException ignore){
                //Just ignore exceptions here
            }

            View mapView = wineryHolder.mapView;

            // A latitude of 0.0 counts as no location, and longitude is not checked. The map view
            // becomes visible even if the marker calls inside the try fail.
            if (winery.getLatitude() != null && winery.getLatitude() != 0.0 && map != null && markerIcon != null) {
                LatLng latLng = new LatLng(winery.getLatitude(), winery.getLongitude());
                try {
                    // Update camera and zoom
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f));

                    // Show marker on map
                    MarkerOptions markerOptions = new MarkerOptions();
                    // An anchor of (0.5, 1.0) puts the bottom centre of the icon on the winery's
                    // position, with the camera at zoom 13.
                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
                    markerOptions.position(latLng);
                    map.addMarker(markerOptions);
                }catch(Exception e){
                    //Do nothing
                }

                mapView.setVisibility(View.VISIBLE);
            }
		}

		final View bestOfSection = wineryHolder.bestOfSection;

		// Recomputed on every bind, so items added to the best-of list show up on the next bind.
		bestOfSection.setVisibility(bestOfAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

        if (reviews.isEmpty()) {
            wineryHolder.reviewSection.setVisibility(View.GONE);
        } else {
            wineryHolder.reviewSection.setVisibility(View.VISIBLE);
            wineryHolder.divider.setVisibility(View.GONE);

            // Only a null description counts as missing here; an empty string still counts as a
            // description.
            boolean hasDescription = winery != null && winery.getDescription() != null;
            boolean hasBestOfList = bestOfAdapter.getItemCount() > 0;

            //Show the divider only when there is neither a description nor a best-of list
            if (!hasDescription && !hasBestOfList) {
                wineryHolder.divider.setVisibility(View.VISIBLE);
            }

            final int numberOfReviews = reviews.size();
            int friendsReviewsShown = 0;
            final FriendsView friendsView = wineryHolder.friendsView;
            friendsView.clear();

            Resources res = wineryHolder.itemView.getResources();

            final String numberOfReviewsString = res.getQuantityString(R.plurals.x_reviews_of_other_wines, numberOfReviews, numberOfReviews);
            wineryHolder.friendsReviewCount.setText(numberOfReviewsString);

            Map<Long, String> friendsWhoRatedList = new HashMap<>();

            for (Review review : reviews) {
                final User reviewUser = review.getReview_user();
                if (reviewUser != null) {
                    final Uri friendImage = VintageUtils.getImageUri(reviewUser.getWineImage());

                    // At most four avatars are shown, and reviews whose user has no image add
                    // none. For example, 7 reviews with 3 images give 3 avatars and a more count
                    // of 4.
                    if (friendsReviewsShown < 4 && friendImage != null) {
                        friendsView.addFriendImage(friendImage);
                        friendsReviewsShown++;
                    }


                    // The map is keyed by user id, so each reviewer appears once with the first
                    // alias seen; users with no id or no alias are skipped, and the current user
                    // is shown with the "you" string.
                    if (reviewUser.getId() != null && !friendsWhoRatedList.containsKey(reviewUser.getId()) &&
                            !TextUtils.isEmpty(reviewUser.getAlias())) {
                        if (reviewUser.getId() == CoreApplication.getCurrentUserId()) {
                            friendsWhoRatedList.put(reviewUser.getId(), wineryHolder.itemView.getContext().getString(R.string.you));
                        } else {
                            friendsWhoRatedList.put(reviewUser.getId(), reviewUser.getAlias());
                        }
                    }
                }
            }

            final int moreCount = numberOfReviews - friendsReviewsShown;

            if (moreCount > 0) {
                friendsView.setMoreCount(moreCount);
            }

            wineryHolder.friendsWhoRated.setText("");

            if (!friendsWhoRatedList.isEmpty()) {
                // HashMap does not keep insertion order, so which two names are listed first is
                // not fixed.
                ArrayList<String> value = new ArrayList<>(friendsWhoRatedList.values());

                if (value.size() == 1) {
                    wineryHolder.friendsWhoRated.setText(value.get(0));
                } else if (value.size() == 2) {
                    wineryHolder.friendsWhoRated.
                        setText(wineryHolder.itemView.getContext().getString(R.string.x_and_y, value.get(0), value.get(1)));
                } else if (value.size() > 2) {
                    // Names past the first two are counted; for example, 3 names use the singular
                    // "other" string with 1, and 5 names use the plural string with 3.
                    int remaining = value.size() - 2;
                    if (remaining == 1) {
                        wineryHolder.friendsWhoRated.
                                setText(wineryHolder.itemView.getContext().getString(R.string.x_y_and_z_other, value.get(0), value.get(1), remaining));
                    } else {
                        wineryHolder.friendsWhoRated.
                                setText(wineryHolder.itemView.getContext().getString(R.string.x_y_and_z_others, value.get(0), value.get(1), remaining));
                    }
                }
            }

            // Set only when there are reviews; a tap opens the ratings for the vintage's wine id,
            // or wineryId when there is no local wine.
            wineryHolder.itemView.setOnClickListener(v -> {
                if ((vintage != null && vintage.getLocal_wine() != null) || wineryId != null) {
                    long wineIdToUse = vintage != null && vintage.getLocal_wine() != null ? vintage.getLocal_wine().getId() : wineryId;
                    Intent intent = new Intent(activity, WineRatingsActivity.class);
                    intent.putExtra(WineRatingsActivity.ARG_WINE_ID, wineIdToUse);
                    activity.startActivity(intent);
                }
            });
        }
    }

	public final class BestOfWineryAdapter extends VintageListAdapter {
		public BestOfWineryAdapter(final FragmentManager fragmentManager){
			// Starts with an empty list under the BEST_OF_WINERY search source.
			super(WineryDetailAdapter.this.activity, new ArrayList<>(), SearchSource.BEST_OF_WINERY, fragmentManager);
			// The wines are all this winery's, so the cards leave its name out.
			hideWinery = true;
		}

		@Override
		public final void bindPrice(final WineListItemViewHolder itemHolder, final Vintage vintage){
			// Cancel current if any
			itemHolder.availability.setText(null);

			// Price info is skipped while extra content is set
			if(extras != null)return;

			final TextView averagePrice = itemHolder.averagePrice;
			averagePrice.setVisibility(View.GONE);
			final View availability = itemHolder.availability;
			availability.setVisibility(View.GONE);
			final FancyPriceView priceView = itemHolder.priceView;
			// INVISIBLE rather than GONE keeps the price view's space in the row while no price is
			// shown.
			priceView.setVisibility(View.INVISIBLE);

			final PriceAvailability priceAvailability = vintage.getPriceAvailability();
			// Without price data or a currency, the availability view is shown in place of a
			// price.
			if(priceAvailability == null || priceAvailability.getCurrency() == null){
				// no price -> no price info
				availability.setVisibility(View.VISIBLE);
				return;
			}

			// Priority: a market price of an allowed type, then the median shown as an average
			// price, and otherwise the availability view.
			if(priceAvailability.getMarketPrice() != null &&
					PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(priceAvailability.getMarketPrice().getType())){
				priceView.setPrice(priceAvailability.getMarketPrice().getAmount(), priceAvailability.getCurrency());
				priceView.setVisibility(View.VISIBLE);
			}else if(priceAvailability.getMedian() != null){
				showAveragePrice(averagePrice, priceAvailability.getMedian().getAmount(), priceAvailability.getCurrency());
			}else{
				availability.setVisibility(View.VISIBLE);
			}
		}

		// Analytics
		@Override
		public final void onSelectionChanged(final int position){
			// Sent as a key and value pair with the event each time the selection changes; the
			// position is not sent.
			final Serializable[] label = {"Button", "Open Wine"};
			Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_BUTTON_WINERY, label);
		}
	}
}
