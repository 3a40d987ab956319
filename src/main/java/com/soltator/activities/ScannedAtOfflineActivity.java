/*
 * Shows the places stored in the local place table as a name-sorted, searchable list, with one
 * footer row after the last place. The search view feeds its text into PlaceAdapter.filter, which
 * queries the table again with LIKE and GLOB patterns; closing the search with back reloads the
 * full list. Intent extras load a vintage, a user vintage, or a label scan and the current user's
 * matching user vintage into public fields. If fine-location permission is already granted, a
 * LocationProvider writes each fix into latitude and longitude and rebinds every row, so the
 * distances are recomputed. Tapping a row passes its holder and place to PlaceSelectClickListener.
 */
package com.soltator.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.places.SearchTermsAdapter;
import app.ui.AppHelpers;

import com.google.android.material.appbar.AppBarLayout;
import com.lapism.searchview.SearchView;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.PlaceDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;

import java.util.Collections;
import java.util.List;

import app.ui2.DateFormats;
import app.ui2.LocationCallbacks;
import app.ui2.LocationProvider;

import org.json.JSONObject;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class ScannedAtOfflineActivity extends BaseFragmentActivity {
    /**
     * Fallback value for every long extra read in onCreate, so a missing number comes back as 0.
     */
    public static final int defaultId = 0;
    public RecyclerView locationList;
    public PlaceAdapter placeAdapter;
    public Vintage vintage;
    public String sourceName;
    /**
     * Stays null until the first location fix, and stays null for good without location
     * permission; while either coordinate is null, each row shows a distance of 0.
     */
    public Double latitude;
    public Double longitude;
    public SearchView searchView;
    public ViewFlipper viewFlipper;
    public SearchTermsAdapter suggestionAdapter;
    public UserVintage userVintage;
    /**
     * Stays false unless the "provide_data" extra is present.
     */
    public boolean provideData;
    /**
     * Set only from the "local_label_id" extra, and null if no scan has that id.
     */
    public LabelScan labelScan;

    @Override
    public void onBackPressed() {
        // While searchView.isSearchOpen() is true, back is consumed: close(true) runs and filter(null) reloads the
        // full name-sorted list. Otherwise the activity handles back normally.
        if (searchView.isSearchOpen()) {
            searchView.close(true);
            placeAdapter.filter(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onWebResponse(JSONObject response, boolean isLoadMore) {

    }

    /**
     * viewFlipper must be looked up before the PlaceAdapter is created, because the adapter's
     * constructor switches the flipper when the place table is empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_scanned_at_layout);
        viewFlipper = findViewById(R.id.viewFlipper);
        locationList = findViewById(R.id.locationListView);

        locationList.setLayoutManager(new LinearLayoutManager(this));

        // The constructor queries the database right away, so the list is filled before the search
        // view or the intent extras are handled.
        placeAdapter = new PlaceAdapter();
        locationList.setAdapter(placeAdapter);

        searchView = findViewById(R.id.searchView);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            ViewUtils.setActionBarTypeface(this);
        }
        searchView.setVoice(false);
        // A submitted query is saved as a suggestion, applied as a filter, and closes the
        // keyboard; returning true marks the submit as handled. A text change filters only when
        // the text is not empty, so clearing the field keeps the last filtered rows until back or
        // a submit reloads them.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String term) {
                suggestionAdapter.addTerm(term);
                placeAdapter.filter(term);
                searchView.hideKeyboard();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!TextUtils.isEmpty(newText))
                    placeAdapter.filter(newText);
                return false;
            }
        });
        // The menu button only closes an open search; unlike back, it does not call filter(null),
        // so the filtered rows stay.
        searchView.setOnMenuClickListener(new SearchView.OnMenuClickListener() {
            @Override
            public void onMenuClick() {
                if (searchView.isSearchOpen())
                    searchView.close(true);
            }
        });

        suggestionAdapter = new SearchTermsAdapter(this);
        searchView.setAdapter(suggestionAdapter);

        searchView.setVersion(1001);


        // Tapping the input field shows the saved search terms again, even when the search is
        // already open.
        searchView.findViewById(R.id.editText_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.showSuggestions();
            }
        });

        // A tapped suggestion puts its row text into the query field.
        suggestionAdapter.onItemClickListener = new com.lapism.searchview.SearchAdapter.OnSearchItemClickListener() {
            @Override
            public void onSearchItemClick(View view) {
                String term = ((TextView) view.findViewById(R.id.textView_item_text)).getText().toString();
                searchView.setQuery(term);
            }
        };

        // Holds the value of the "from" extra.
        sourceName = getIntent().getExtras().getString("from");
        if (getIntent().hasExtra("LABEL_ID")) {
            long labelId = getIntent().getLongExtra("LABEL_ID", defaultId);
        }
        if (getIntent().hasExtra("VINTAGE_ID")) {
            long vintageId = getIntent().getLongExtra("VINTAGE_ID", defaultId);
            vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        }
        if (getIntent().hasExtra("LOCAL_USER_VINTAGE_ID")) {
            long userVintageId = getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", defaultId);
            userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageId);
        }
        // After loading the scan, this looks up the user vintage for the current user whose
        // Local_label_id equals the scan's local id. greenDAO's unique() returns null when nothing
        // matches, and it runs after the LOCAL_USER_VINTAGE_ID branch, so when both extras are
        // present this result replaces the earlier one.
        if (getIntent().hasExtra("local_label_id")) {
            long localLabelId = getIntent().getLongExtra("local_label_id", defaultId);
            labelScan = DatabaseHelper.getLabelScanDao2().load(localLabelId);
            if (labelScan != null) {
                org.greenrobot.greendao.query.QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                org.greenrobot.greendao.query.WhereCondition.PropertyCondition loggedInUser = AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id);
                org.greenrobot.greendao.query.WhereCondition[] conditions = {UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id())};
                queryBuilder.where(loggedInUser, conditions);
                userVintage = queryBuilder.unique();
            }
        }
        if (getIntent().hasExtra("provide_data")) {
            this.provideData = getIntent().getBooleanExtra("provide_data", false);
        }
        // Location is used only if permission was granted before this activity opened; it is never
        // requested here.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            new LocationProvider(this, new LocationCallbacks() {
                @Override
                public void onStart2() {

                }

                @Override
                public void onStop2() {

                }

                @Override
                public void onResume2() {

                }

                @Override
                public void onPause2() {

                }

                @Override
                public void onLocation(Location newLocation) {
                    // The new coordinates are read by onBindViewHolder, so rebinding the range 0
                    // to getItemCount() redraws every place row and the footer with the new
                    // distances.
                    latitude = newLocation.getLatitude();
                    longitude = newLocation.getLongitude();
                    if (placeAdapter != null && placeAdapter.getItemCount() > 0) {
                        placeAdapter.notifyItemRangeChanged(0, placeAdapter.getItemCount());
                    }
                }

                @Override
                public void onRefresh() {

                }

                @Override
                public void onDismiss2() {

                }

                @Override
                public void onCoordinates(double latitude, double longitude) {

                }

                @Override
                public void onRetry() {

                }
            });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.near_by, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar search action opens the search view; other items, such as home, go to the
        // base class.
        if (itemId == R.id.action_search) {
            searchView.open(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Created for view type 1, the single row placed after the last place.
     */
    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.powered_by_four_square_footer, parent, false));
        }
    }

    public final class PlaceViewHolder extends RecyclerView.ViewHolder {
        public final ScannedAtOfflineActivity activity = ScannedAtOfflineActivity.this;
        public final TextView nameView;
        public final TextView categoryView;
        public final TextView winesCountView;
        public final TextView winesLabelView;
        public final SpannableTextView distanceView;

        public PlaceViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_list_item, parent, false));
            // initialize
            nameView = itemView.findViewById(R.id.txtLocationName);
            categoryView = itemView.findViewById(R.id.txtLocationCategory);
            winesCountView = itemView.findViewById(R.id.txtNoOfWines);
            winesLabelView = itemView.findViewById(R.id.txtWines);
            distanceView = itemView.findViewById(R.id.txtDistanceToAddress);
        }
    }

    /**
     * Holds the current place list and exposes it as places.size() rows plus one footer row.
     */
    public final class PlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<Place> places;

        public PlaceAdapter() {
            // Gives places a value before the query result replaces it.
            places = Collections.emptyList();
            org.greenrobot.greendao.query.QueryBuilder<Place> builder = DatabaseHelper.getPlaceDao2().queryBuilder();
            builder.orderAsc(PlaceDao.Properties.Name);
            places = builder.list();
            // The flipper switches to its second child only here, at construction; filter never
            // changes it, so a search with no match just shows no rows.
            if (places.isEmpty())
                viewFlipper.setDisplayedChild(1);
        }

        @Override
        public int getItemCount() {
            // For example, 3 places give 4 items: positions 0 to 2 are places and position 3 is
            // the footer. No places give 0 items, so an empty list has no footer either.
            return places.size() != 0 ? places.size() + 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the position just after the last place is type 1; every other position uses the
            // default type, which onCreateViewHolder turns into a PlaceViewHolder.
            if (position == places.size()) {
                return 1;
            } else {
                return super.getItemViewType(position);
            }
        }

        /**
         * A null or empty term reloads all places sorted by name. Any other term is bound as two
         * arguments to a raw WHERE clause; for example, "rose" becomes "%rose%" for LIKE, which
         * SQLite matches without case for ASCII, and "*rose*" for GLOB, which matches with case.
         * Results are sorted by name.
         */
        public void filter(String term) {
            if (TextUtils.isEmpty(term)) {
                org.greenrobot.greendao.query.QueryBuilder<Place> builder = DatabaseHelper.getPlaceDao2().queryBuilder();
                builder.orderAsc(PlaceDao.Properties.Name);
                places = builder.list();
            } else {
                places = DatabaseHelper.getPlaceDao2().queryRaw(" where "
                        + PlaceDao.Properties.Name.columnName + " like ? OR  " + PlaceDao.Properties.Name.columnName + " glob ? ORDER BY " + PlaceDao.Properties.Name.columnName, "%" + term + "%", "*" + term + "*");
            }
            // Every row is redrawn, because the old and new lists are not compared.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The last position is the footer, which needs no binding.
            if (position != getItemCount() - 1) {
                PlaceViewHolder placeHolder = (PlaceViewHolder) holder;
                final Place place = places.get(position);
                String name = place.getName();
                placeHolder.nameView.setText(name);
                // An empty category hides its view, so names without a category take less space.
                if (TextUtils.isEmpty(place.getCategory())) {
                    placeHolder.categoryView.setVisibility(View.GONE);
                } else {
                    placeHolder.categoryView.setVisibility(View.VISIBLE);
                    placeHolder.categoryView.setText(place.getCategory());
                }
                placeHolder.categoryView.setText(place.getCategory());
                // Location.distanceBetween writes the distance in meters to results[0], and the
                // cast drops the fraction, so 1234.9 m becomes 1234.
                long distance = 0;
                if (place.getLat() != null && place.getLng() != null && latitude != null && longitude != null) {
                    float[] results = new float[1];
                    Location.distanceBetween(latitude, longitude, place.getLat(), place.getLng(), results);
                    distance = (long) results[0];
                }
                String address = "";
                if (place.getAddress() != null)
                    address = place.getAddress().street;
                // The "pref_key_country" preference counts as "us" when unset, and the result is
                // passed to the distance formatter.
                boolean isUS = "us".equals(CoreApplication.instance.getPreferences().getString("pref_key_country", "us"));
                formatting.DistanceFormats.setDistanceText(placeHolder.distanceView, distance, address, isUS);

                placeHolder.itemView.setOnClickListener(new PlaceSelectClickListener(placeHolder, place));

                // One bought vintage uses the singular "wine" label, and more than one uses
                // "wines". A count of 0 clears both views so a reused holder does not keep another
                // place's count.
                if (place.getBought_vintages_count() > 0) {
                    placeHolder.winesLabelView.setText(R.string.wines);
                    placeHolder.winesCountView.setText(String.valueOf(place.getBought_vintages_count()));
                    if (place.getBought_vintages_count() == 1)
                        placeHolder.winesLabelView.setText(R.string.wine);
                } else {
                    placeHolder.winesCountView.setText("");
                    placeHolder.winesLabelView.setText("");
                }
            }
        }

        /**
         * The second parameter receives the view type from getItemViewType, not a position, so 1
         * means the footer.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            if (position != 1)
                return new PlaceViewHolder(parent);
            else
                return new FooterViewHolder(parent);
        }
    }
}
