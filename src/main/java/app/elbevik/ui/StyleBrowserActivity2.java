/*
 * Lists the countries that have regions and lets the user search regions by name. On creation it
 * shows one header row per country with its region count. A query replaces the list with matching
 * regions grouped under their countries. Clearing the query restores the country list through
 * DiffUtil updates. An adapter observer swaps the list for a no-results message when a refresh
 * leaves it empty. Choosing a style opens a detail screen after a short delay.
 */
package app.elbevik.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.StyleDetailActivity;
import com.soltator.elbevik.activities.StylePageDetailActivity;
import com.soltator.search.SoltatorSearchView2;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;

import org.greenrobot.greendao.Property;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import analytics.Analytics;
import app.campaign.GrapeStatsHelper;
import app.dispatch3.DispatchTask;
import app.fragments.CartModels;
import app.orders.RegionAdapter;
import app.orders.WineStyleSearchAdapter;
import androidx.core.content.ContextCompat;
import decorations.ItemDecoration;
import soltator.database.DatabaseHelper;

/**
 * A {@link com.soltator.activities.BaseActivity} that displays a list of Regions
 */
public class StyleBrowserActivity2 extends BaseActivity implements WineStyleSearchAdapter.OnStyleSelectedListener {


    /**
     * Holds the rows shown in recyclerView. Its items are the old list for diffing, and itemsByKey
     * supplies ratings when search rows are built.
     */
    public RegionAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Gives both raw queries their SQLite database. If it is null, the queries throw inside their
     * try blocks and the lists come out empty.
     */
    public DatabaseHelper daoSession;
    public SoltatorSearchView2 searchView;
    /**
     * Shown in place of the list when a refresh leaves the adapter empty.
     */
    public Group noResultsGroup;

    /**
     * Shows the no-results text, which includes the current query.
     */
    public TextView subtitleView;

public static final int DEFAULT_POSITION = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_style_browser);

        // Records a "See all" action on the Regions tab each time the activity is created,
        // including after recreation.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.PROFILE_TASTE_ACTION,"Action","See all","Tab","Regions");

        searchView = findViewById(R.id.taste_profile_search);
        recyclerView = findViewById(R.id.recycler_view);
        searchView.setQueryHint(getString(R.string.search_regions));
        noResultsGroup = findViewById(R.id.no_results_group);
        subtitleView = findViewById(R.id.subtitle);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
            actionBar.setElevation(0f);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.action_done).setOnMenuItemClickListener(new BaseActivityMenuClickListener(this, 0));

        ViewUtils.setActionBarTypeface(this, toolbar);

        // The adapter gets the stats map from the application instance when it is created; search
        // rows reuse ratings from its current rows.
        adapter = new RegionAdapter(this, GrapeStatsHelper.getStatsMap(CoreApplication.getInstance()));

        recyclerView.setAdapter(adapter);
        ItemDecoration itemDecor = new ItemDecoration(this);
        itemDecor.setDrawable(ContextCompat.getDrawable(this, R.drawable.glass_backdrop_divider));
        recyclerView.addItemDecoration(itemDecor);

        // This first notify happens before the observer below is registered. An empty start list
        // therefore shows no no-results text; that text only appears after a search.
        adapter.setItems(loadCountryRegionItems());
        adapter.notifyDataSetChanged();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // An empty full refresh hides the list and shows the message with the query; for
                // example typing "xyz" with no match puts "xyz" into the subtitle.
                if(adapter.getItemCount() == 0){
                    AnimationUtils.hideView(recyclerView);
                    subtitleView.setText(getString(R.string.we_salute_your_narrow_taste_but_cant_find_anything_matching_x, searchView.getQuery()));
                    AnimationUtils.showView(noResultsGroup);
                }else{
                    AnimationUtils.showView(recyclerView);
                    AnimationUtils.hideView(noResultsGroup);

                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                AnimationUtils.showView(recyclerView);
                AnimationUtils.hideView(noResultsGroup);
            }
        });



        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // The diff is computed against adapter.items before setItems replaces them.
                // Reversing these steps would compare the new list with itself and send no
                // updates.
                if(TextUtils.isEmpty(query)){
                    ArrayList<RegionAdapter.RegionItem> countryRegionItems = loadCountryRegionItems();
                    DiffUtil.DiffResult diffResults = DiffUtil.calculateDiff(new RegionAdapter.RegionDiffCallback(countryRegionItems, adapter.items));
                    adapter.setItems(countryRegionItems);
                    diffResults.dispatchUpdatesTo(adapter);
                }else{
                    ArrayList<RegionAdapter.RegionItem> countryRegionItems = new ArrayList<>(100);
                    int index = 0;
                    RegionAdapter.RegionItem countryItem = null;

                    // Regions whose name starts with the query, grouped by their country
                    Map<Country, List<Region>> countryRegions = new LinkedHashMap<>();
                    // The join pairs each region with its country by code, and the rows come
                    // sorted by country name. The LinkedHashMap keeps that order for the country
                    // groups.
                    String sql = "SELECT C.*, R.* FROM REGION AS R JOIN COUNTRY C ON C." + CountryDao.Properties.Code.columnName
                            + " = R." + RegionDao.Properties.Country.columnName
                            + " WHERE lower(R.name) like ? ORDER BY C." + CountryDao.Properties.Name.columnName;
                    Cursor cursor = null;
                    try {
                        // The query text is bound as a parameter with "%" appended, so "bor"
                        // matches region names whose lowercased form starts with "bor".
                        cursor = daoSession.database.rawQuery(sql, new String[]{query + "%"});
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                // C.* comes before R.*, so the country is read from column 0 and
                                // the region starts at an offset equal to the country's column
                                // count. For example, with five country columns the region fields
                                // begin at index 5.
                                Country country = DatabaseHelper.getCountryDao().readEntity(cursor, 0);
                                Region region = DatabaseHelper.getRegionDao().readEntity(cursor, DatabaseHelper.getCountryDao().getAllColumns().length);
                                // The country's list is created the first time that country
                                // appears, and each matching region is appended to it.
                                List<Region> regions = countryRegions.get(country);
                                if (regions == null) {
                                    regions = new ArrayList<>();
                                    countryRegions.put(country, regions);
                                }
                                regions.add(region);
                            }
                            cursor.close();
                        }
                    } catch (Exception e) {
                        // query errors are ignored
                    } finally {
                        // The finally block closes the cursor even when reading throws, and any
                        // rows read before an error are still shown.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    Set<Map.Entry<Country, List<Region>>> entrySet = countryRegions.entrySet();


                    for (Map.Entry<Country, List<Region>> entry : entrySet) {
                        Country country = entry.getKey();
                        // Stored countries have no id: the header's id comes from the country code (negative, so never a region's id).
                        CartModels.CartItem2 pseudoItem = new CartModels.CartItem2(-country.getCode().hashCode(), country.getName(), TypeOf.INFERRED, country.getCode());
                        // 1: country header row
                        countryItem = new RegionAdapter.RegionItem(1, null, country.getRegions_count(), pseudoItem);
                        // index always equals the list size, so rows are appended in order: each
                        // country header is followed directly by its matching regions.
                        countryRegionItems.add(index++, countryItem);
                        List<Region> regions = entry.getValue();
                        for (Region region : regions) {
                            // A region already in the adapter keeps its rating and rating count;
                            // one not present gets 0 for both.
                            CartModels.CartItem2 existingItem = (CartModels.CartItem2) adapter.itemsByKey.get(region.getId());
                            CartModels.CartItem2 item = new CartModels.CartItem2(region.getId(), region.getName(), existingItem != null ? existingItem.rating : 0, existingItem != null ? existingItem.ratingsCount : 0, TypeOf.INFERRED, country.getCode(), region.getId());
                            // 2: region row under its country
                            final RegionAdapter.RegionItem e = new RegionAdapter.RegionItem(2, countryItem,region.getSub_regions_count(),item);
                            // Each region row points to its country header as its parent and
                            // carries its sub-region count.
                            countryRegionItems.add(index++, e);
                        }

                    }
                    // A full refresh runs the observer's onChanged, which shows the no-results
                    // message when no region matched.
                    adapter.setItems(countryRegionItems);
                    adapter.notifyDataSetChanged();
                }
                // Returning true marks the change as handled; results update on every keystroke.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing, because the list already reflects the typed text.
                return true;
            }
        });


    }


    /**
     * Builds one header row per country that has at least one region, ordered by country name. A
     * query error yields a partial or empty list.
     */
    public final ArrayList<RegionAdapter.RegionItem> loadCountryRegionItems() {
        ArrayList<RegionAdapter.RegionItem> countryRegionItems = new ArrayList<>(61);
        // Countries with the number of their regions
        Map<Country, Integer> countryRegions = new LinkedHashMap<>(61);
        Property countryProperty = RegionDao.Properties.Country;
        // GROUP BY the region's country column gives one row per country, with COUNT(*) as its
        // region count. For example, three regions with country code "it" give a single Italy row
        // with REGION_COUNT 3.
        String sql = "SELECT C.*, COUNT(*) REGION_COUNT FROM REGION AS R JOIN COUNTRY C ON C." + CountryDao.Properties.Code.columnName
                + " = R." + countryProperty.columnName
                + " GROUP BY " + countryProperty.columnName + " ORDER BY C." + CountryDao.Properties.Name.columnName + ", R."
                + RegionDao.Properties.Name.columnName;
        Cursor cursor = null;
        try {
            cursor = daoSession.database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Country fields start at column 0. REGION_COUNT follows them, so it is found
                    // by name.
                    countryRegions.put(DatabaseHelper.getCountryDao().readEntity(cursor, 0), cursor.getInt(cursor.getColumnIndex("REGION_COUNT")));
                }
                cursor.close();
            }
        } catch (Exception e) {
            // query errors are ignored
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Set<Map.Entry<Country, Integer>> entrySet = countryRegions.entrySet();
        for (Map.Entry<Country, Integer> entry : entrySet) {
            Country country = entry.getKey();
            int regionCount = entry.getValue();
            // Stored countries have no id: the header's id comes from the country code (negative, so never a region's id).
            CartModels.CartItem2 pseudoItem = new CartModels.CartItem2(-country.getCode().hashCode(), country.getName(), TypeOf.INFERRED, country.getCode());
            // Here the header carries the grouped count from the query. Search results instead use
            // the country's stored regions_count.
            RegionAdapter.RegionItem countryItem = new RegionAdapter.RegionItem(1, null, regionCount, pseudoItem);
            countryRegionItems.add(countryItem);
        }
        return countryRegionItems;
    }

    @Override
    public final void onStyleSelected(CartModels.CartItem2 style, long wineId) {
        Intent intent;
        if (style == null) {
            intent = new Intent(this,StylePageDetailActivity.class);
        } else {
            intent = new Intent(this, StyleDetailActivity.class);
        }
        intent.putExtra("object_id", wineId);
        // The intent is not started here; it is handed to a task posted on the recycler view to
        // run 200 ms later.
        recyclerView.postDelayed(new DispatchTask(25, this, intent), 200);
    }
}
