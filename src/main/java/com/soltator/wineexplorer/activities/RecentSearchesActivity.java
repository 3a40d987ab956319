package com.soltator.wineexplorer.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearchDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.util.HashMap;
import java.util.List;

import app.melraro.ui.RecentSearchesAdapter;
import soltator.database.DatabaseHelper;

/**
 * All of the user's stored explore searches, newest first ("show all" of the explore screen's
 * recent searches). A tapped row runs its search again.
 *
 * The rows name the styles, regions, food pairings, grapes and countries of a search through the
 * name maps here, read from the stored catalogue once when the screen opens; bottle sizes have no
 * stored names, so their map stays empty.
 */
public class RecentSearchesActivity extends BaseActivity implements RecentSearchesAdapter.SearchHost {

    public final HashMap<Long, String> styleNames = new HashMap<>();
    public final HashMap<Long, String> regionNames = new HashMap<>();
    public final HashMap<Long, String> foodPairingNames = new HashMap<>();
    public final HashMap<Long, String> grapeNames = new HashMap<>();
    public final HashMap<String, String> countryNames = new HashMap<>();
    public final HashMap<Long, String> bottleSizeNames = new HashMap<>();

    public RecyclerView recyclerView;
    public RecentSearchesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadNames();

        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        List<WineExplorerSearch> searches = DatabaseHelper.getDaoSession().getWineExplorerSearchDao().queryBuilder()
                .orderDesc(WineExplorerSearchDao.Properties.Created_at)
                .list();
        adapter = new RecentSearchesAdapter(searches, this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        supportFinishAfterTransition();
        return true;
    }

    /** Fills the name maps from the stored catalogue. */
    public final void loadNames() {
        for (WineStyle style : DatabaseHelper.wineStyleDao().loadAll()) {
            styleNames.put(style.getId(), style.getName());
        }
        for (Region region : DatabaseHelper.regionDao().loadAll()) {
            regionNames.put(region.getId(), region.getName());
        }
        for (Food food : DatabaseHelper.getFoodDao().loadAll()) {
            foodPairingNames.put(food.getId(), food.getName());
        }
        for (Grape grape : DatabaseHelper.getGrapeDao().loadAll()) {
            grapeNames.put(grape.getId(), grape.getName());
        }
        for (Country country : DatabaseHelper.getCountryDao().loadAll()) {
            countryNames.put(country.getCode(), country.getName());
        }
    }
}
