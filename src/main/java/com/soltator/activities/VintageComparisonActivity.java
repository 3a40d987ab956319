package com.soltator.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.views.databinding.VintageComparisonActivityBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ui2.VintageComparisonView;

import soltator.web.app.R;

/**
 * All vintages of one wine side by side: one tab per sort (recent, best price when prices are
 * known, top rating) over the full list. "ARG_WINE_ID" names the wine, "ARG_CURRENT_VINTAGE_ID"
 * the vintage the user came from (kept in the list and marked), "ARG_SELECTED_TAB" the tab to open.
 */
public class VintageComparisonActivity extends BaseActivity implements VintageComparisonView.VintageDataSource {
    public VintageComparisonActivityBinding binding;
    public long wineId;
    public long selectedVintageId;
    /** Prices of the wine's vintages by vintage id, as far as they are known. */
    public final Map<Long, MerchantCheckoutPricesAndAvailability> merchantPrices = new HashMap<>();
    public ArrayList<VintageComparisonView.SortMode> sorts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LauncherActivity has sent a signed-out user to sign-in.
        if (isFinishing()) {
            return;
        }
        wineId = getIntent().getLongExtra("ARG_WINE_ID", 0L);
        selectedVintageId = getIntent().getLongExtra("ARG_CURRENT_VINTAGE_ID", 0L);
        binding = VintageComparisonActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.all_vintages);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        sorts = VintageComparisonView.getAvailableSorts(this);
        for (VintageComparisonView.SortMode sort : sorts) {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(titleOf(sort)), false);
        }
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showSort(sorts.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // A tab index out of range opens the first tab.
        int selectedTab = getIntent().getIntExtra("ARG_SELECTED_TAB", 0);
        if (selectedTab < 0 || selectedTab >= sorts.size()) {
            selectedTab = 0;
        }
        TabLayout.Tab tab = binding.tabLayout.getTabAt(selectedTab);
        if (tab != null) {
            tab.select();
        }
        showSort(sorts.get(selectedTab));
    }

    /** Lists every vintage of the wine in the given order. */
    public void showSort(VintageComparisonView.SortMode sort) {
        binding.recyclerView.setAdapter(new VintageComparisonView.VintageAdapter(
                VintageComparisonView.filterAndSortVintages(wineId, selectedVintageId, sort, merchantPrices, null)));
    }

    public static int titleOf(VintageComparisonView.SortMode sort) {
        switch (sort) {
            case BEST_PRICE:
                return R.string.best_price;
            case TOP_RATING:
                return R.string.top_rating;
            default:
                return R.string.recent;
        }
    }

    @Override
    public long getSelectedVintageId() {
        return selectedVintageId;
    }

    @Override
    public Map<Long, MerchantCheckoutPricesAndAvailability> getMerchantPrices() {
        return merchantPrices;
    }
}
