/*
 * Lets the user search taste items such as wine styles, regions and grapes, and pick one to open a
 * signal screen for a result. TasteSearchAdapter supplies the rows from a cursor and filters them
 * by the trimmed query text. An adapter observer swaps the list for a no-results group whenever a
 * full data change leaves it empty. Results coming back from the signal screen update the
 * adapter's selection and record the id under its type without duplicates. The query text survives
 * recreation through the saved state.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.elbevik.R;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;

import app.elbevik.ui.TasteProfileSearchMenuListener;
import app.elbevik.ui.TasteProfileHeaderProvider;

import app.orders.TasteSearchAdapter;

import search.SearchType;

import decoration.SectionHeaderDecoration;

import app.dispatch4.TransitionOptions;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.Objects;

public class TasteProfileSearchActivity extends BaseActivity implements TasteSearchAdapter.TasteSearchListener {

    public static final int UNSET = 0;

    /**
     * Ids confirmed on the signal screen, one list per search type; onActivityResult adds each id
     * at most once.
     */
    public final ArrayList<Long> wineStyleIds = new ArrayList<>();
    public final ArrayList<Long> regionIds = new ArrayList<>();
    public final ArrayList<Long> grapeIds = new ArrayList<>();

    public SearchView searchView;
    public RecyclerView recyclerView;
    public TextView subtitleView;
    public Group noResultsGroup;
    public TasteSearchAdapter searchAdapter;
    public Long lastSelectedId;

    /**
     * Not final, so a subclass can override these four hooks to change the analytics events, the
     * screen name and the screen opened on a tap.
     */
    public Analytics.AnalyticsEvent getActionEventType() {
        return Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION;
    }

    public Analytics.AnalyticsEvent getShowEventType() {
        return Analytics.AnalyticsEvent.MARKET_ONBOARDING_SHOW;
    }

    public Intent getSearchSignalIntent() {
        return new Intent(this, TasteProfileSearchSignalActivity.class);
    }

    public String getScreenName() {
        return "Search";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for the request code that onTasteClicked uses are handled here.
        if (resultCode == RESULT_OK && requestCode == 9004) {
            if (data != null) {
                SearchType searchType = (SearchType) data.getSerializableExtra("taste profile search type");
                // UNSET (0) is returned when the id extra is missing.
                long searchTypeId = data.getLongExtra("taste profile search type id", UNSET);

                if (searchType != null) {
                    // Selection keys are the type name followed by the id, for example "GRAPE" and
                    // 12 give "GRAPE12", which matches the key that onTasteClicked looks up in
                    // checkedStates. A missing signal extra counts as true.
                    searchAdapter.updateItemSelection(searchType.name() + searchTypeId, data.getBooleanExtra("taste profile search signal type", true));
                }

                // A type other than these three, or a null type, adds nothing.
                if (searchType == SearchType.WINE_STYLE && !wineStyleIds.contains(searchTypeId)) {
                    wineStyleIds.add(searchTypeId);
                } else if (searchType == SearchType.REGION && !regionIds.contains(searchTypeId)) {
                    regionIds.add(searchTypeId);
                } else if (searchType == SearchType.GRAPE && !grapeIds.contains(searchTypeId)) {
                    grapeIds.add(searchTypeId);
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Redraws every row from the adapter's current state, and this also fires the
            // observer's onChanged, which re-runs the empty-list check.
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_taste_profile_search);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setElevation(0);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.action_done).setOnMenuItemClickListener(new TasteProfileSearchMenuListener(this));
        ViewUtils.setActionBarTypeface(this, toolbar);

        // sqlQuery is static and so shared across adapter instances; it is cleared before the
        // adapter and its cursor are created.
        TasteSearchAdapter.sqlQuery = null;
        searchAdapter = new TasteSearchAdapter(TasteSearchAdapter.loadAllCursor(), this);
        SectionHeaderDecoration headerDecor = new SectionHeaderDecoration(getResources().getDimensionPixelSize(R.dimen.section_header_top_height), new TasteProfileHeaderProvider(this), R.layout.list_item_taste_profile_search_section_text);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(headerDecor);
        recyclerView.setAdapter(searchAdapter);

        searchView = findViewById(R.id.taste_profile_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting filters exactly as typing does.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Trimmed so surrounding spaces do not change the filter, for example "  merlot "
                // filters as "merlot".
                searchAdapter.getFilter().filter(query.trim());
                return true;
            }
        });

        subtitleView = findViewById(R.id.subtitle);
        noResultsGroup = findViewById(R.id.no_results_group);

        // Only onChanged is overridden, so only full data set changes toggle the no-results view;
        // item range notifications leave it as it is.
        searchAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (searchAdapter.getItemCount() == 0) {
                    // Show no results view.
                    AnimationUtils.hideView(recyclerView);
                    subtitleView.setText(getString(R.string.we_salute_your_narrow_taste_but_cant_find_anything_matching_x, searchView.getQuery()));
                    AnimationUtils.showView(noResultsGroup);
                } else {
                    // Hide no results view.
                    AnimationUtils.showView(recyclerView);
                    AnimationUtils.hideView(noResultsGroup);
                }
            }
        });

        if (savedInstanceState != null) {
            // false sets the restored text without submitting it.
            searchView.setQuery(savedInstanceState.getString("text searched"), false);
        }

        // Runs on each onCreate, including recreation after a configuration change.
        Analytics.getInstance().trackEvent(getShowEventType(), "Type", getScreenName());
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // The query is stored before calling super, under the same key that onCreate reads back.
        bundle.putString("text searched", searchView.getQuery().toString());
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onTasteClicked(SearchType type, long id, TypeOf typeOf, String name) {
        // The select event is tracked before the lifecycle check, so it is logged even when no
        // screen is opened.
        Analytics.getInstance().trackEvent(getActionEventType(), "Type", getScreenName(), "Action", "Select", "Category", type.listName, "Name", name);

        Objects.toString(getLifecycle().getCurrentState());
        // Taps that arrive while the activity is not resumed, such as a second quick tap after the
        // signal screen has started, open nothing.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            Boolean checked = searchAdapter.checkedStates.get(type.name() + id);

            Intent searchSignalIntent = getSearchSignalIntent()
                    .putExtra("taste profile search type", type)
                    .putExtra("taste profile search type id", id)
                    .putExtra("type_of", typeOf);

            // Without a stored state for this item, the signal extra is left off the intent.
            if (checked != null) {
                searchSignalIntent.putExtra("signal", checked);
            }

            startActivityForResult(searchSignalIntent, 9004, TransitionOptions.create(this).toBundle());
            // Called right after the launch so that the pending transition applies to it.
            onLeavingScreen();
        }
    }

    /**
     * Call right after starting a screen: it slides in from the right while this one moves out to
     * the left.
     */
    public final void onLeavingScreen() {
        overridePendingTransition(R.anim.in_from_right_animation, R.anim.out_from_left_animation);
    }
}
