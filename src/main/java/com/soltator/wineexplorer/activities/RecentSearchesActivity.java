package com.soltator.wineexplorer.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.melraro.ui.RecentSearchesAdapter;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.FoodDao;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearchDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.wineexplorer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import soltator.database.DatabaseHelper;

/**
 * Every saved wine explorer search, newest first, under a date header per day; tapping one runs
 * it again. The names of the styles, regions, food pairings, grapes and countries the searches
 * filter on are read once from the local database into the maps the rows read.
 */
public class RecentSearchesActivity extends BaseActivity implements RecentSearchesAdapter.SearchHost {
    public final HashMap<Long, String> styleNames = new HashMap<>();
    public final HashMap<Long, String> regionNames = new HashMap<>();
    public final HashMap<Long, String> foodPairingNames = new HashMap<>();
    public final HashMap<Long, String> grapeNames = new HashMap<>();
    public final HashMap<String, String> countryNames = new HashMap<>();
    /**
     * Bottle sizes have no local table; a size shows by name only once something adds it here.
     */
    public final HashMap<Long, String> bottleSizeNames = new HashMap<>();

    public List<WineExplorerSearch> searches;
    public RecyclerView recyclerView;
    public RecentSearchesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_searches);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.recent_searches);
        }

        searches = DatabaseHelper.getDaoSession().getWineExplorerSearchDao().queryBuilder()
                .orderDesc(WineExplorerSearchDao.Properties.Created_at)
                .list();
        loadNames(searches);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecentSearchesAdapter(searches, this, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fills the name maps with every id the searches use, one query per kind.
     */
    public void loadNames(List<WineExplorerSearch> searches) {
        Set<Long> styleIds = new HashSet<>();
        Set<Long> regionIds = new HashSet<>();
        Set<Long> foodIds = new HashSet<>();
        Set<Long> grapeIds = new HashSet<>();
        Set<String> countryCodes = new HashSet<>();
        for (WineExplorerSearch search : searches) {
            addAll(styleIds, search.getWine_style_ids());
            addAll(regionIds, search.getRegion_ids());
            addAll(foodIds, search.getFood_pairing_ids());
            addAll(grapeIds, search.getGrape_ids());
            addAll(countryCodes, search.getCountry_codes());
        }
        if (!styleIds.isEmpty()) {
            for (WineStyle style : DatabaseHelper.getWineStyleDao2().queryBuilder().where(WineStyleDao.Properties.Id.in(styleIds)).list()) {
                styleNames.put(style.getId(), style.getName());
            }
        }
        if (!regionIds.isEmpty()) {
            for (Region region : DatabaseHelper.getRegionDao2().queryBuilder().where(RegionDao.Properties.Id.in(regionIds)).list()) {
                regionNames.put(region.getId(), region.getName());
            }
        }
        if (!foodIds.isEmpty()) {
            for (Food food : DatabaseHelper.getFoodDao2().queryBuilder().where(FoodDao.Properties.Id.in(foodIds)).list()) {
                foodPairingNames.put(food.getId(), food.getName());
            }
        }
        if (!grapeIds.isEmpty()) {
            for (Grape grape : DatabaseHelper.getGrapeDao2().queryBuilder().where(GrapeDao.Properties.Id.in(grapeIds)).list()) {
                grapeNames.put(grape.getId(), grape.getName());
            }
        }
        if (!countryCodes.isEmpty()) {
            for (Country country : DatabaseHelper.getCountryDao2().queryBuilder().where(CountryDao.Properties.Code.in(countryCodes)).list()) {
                countryNames.put(country.getCode(), country.getName());
            }
        }
    }

    private static <T> void addAll(Set<T> into, ArrayList<T> values) {
        if (values != null) {
            into.addAll(values);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
