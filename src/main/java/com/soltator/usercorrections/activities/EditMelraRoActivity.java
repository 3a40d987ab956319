/*
 * Lets the user search for the right wine for a saved user vintage and choose a result. onCreate
 * loads the vintage by its local id and reads an optional winery id. When the vintage has a server
 * id, it shows a progress dialog and fetches the vintage through the API with a
 * UserVintageSubscriber. A ViewPager shows one or two result fragments: a page limited to one
 * winery when the local wine has a local winery, and a page searching everything. Typed queries
 * are posted as SearchQueryEvent on the default EventBus, not passed to the fragments directly.
 * Choosing a vintage opens ChangeWineConfirmationActivity, and an IdParamO event for this vintage
 * rebuilds the pager while the activity is between onStart and onStop.
 */
package com.soltator.usercorrections.activities;

import app.ui.ActivityDismissListener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.holders.IdParamO;

import com.google.android.material.tabs.TabLayout;
import com.lapism.searchview.SearchView;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.WineryReviewStatus;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.usercorrections.R;
import com.soltator.usercorrections.fragments.SearchVintageResultsFragment;
import com.soltator.usercorrections.fragments.WinerySearchVintageResultsFragment;

import java.io.Serializable;

import analytics.Analytics;
import app.viewmodels.VintageBoxAdapter;
import correction.UserVintageSubscriber;
import events.SearchQueryEvent;
import search.ProfileSearchHelper;
import soltator.database.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity for the first part of wine editing, where the user is searching for the right wine.
 */
public class EditMelraRoActivity extends BaseActivity implements VintageBoxAdapter.VintageClickListener {
    public static final int DEFAULT_MODE = 0;
    public static final int DEFAULT_PAGE = 0;
    public UserVintage userVintage;
    public long userVintageId;
    /**
     * Holds -1 when the intent has no winery id; getItem uses it only when it is positive and
     * otherwise falls back to the local winery's id.
     */
    public Long wineryId;
    public ProgressDialog progressDialog;
    public ViewPager viewPager;
    public SearchView searchView;
    public SearchPagerAdapter pagerAdapter;

    /**
     * Any way of closing this dialog runs the ActivityDismissListener built for the given
     * activity, including the back key or the OK button.
     */
    public static void showDownloadErrorDialog(final EditMelraRoActivity editMelraRoActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(editMelraRoActivity);
        builder.setTitle(R.string.error);
        builder.setMessage(R.string.unable_to_download_all_wine_data);
        builder.setOnDismissListener(new ActivityDismissListener(editMelraRoActivity, 3));
        // OK only closes the dialog; the dismiss listener then leaves the screen.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    @Override
    public final void onVintageClick(final ProfileSearchHelper profileSearchHelper, final int listLength) {
        // The "From" label is "This winery search" only when the old wine's winery id equals the
        // chosen result's winery id. With winery 42 on both sides the label is "This winery
        // search". A result with no wine compares against null, and equals(null) is false, so it
        // gets the all-search label.
        Wine previousWine = userVintage.getLocal_vintage().getLocal_wine();
        String from = "All of Grapeshelf Search";
        if (previousWine != null && previousWine.getWinery_id() != null && previousWine.getWinery_id().equals(
            profileSearchHelper.getWine() != null ? profileSearchHelper.getWine().getWinery_id() : null)) {
            from = "This winery search";
        }
        // The analytics parameters alternate between a key and its value.
        Serializable[] params = new Serializable[]{
            "From", from,
            "Previous vintage id", userVintage.getVintage_id(),
            "New Vintage id", profileSearchHelper.getId(),
            "List length", listLength
        };
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_EDIT_CHOSEN_WINE, params);
        Intent intent = new Intent(EditMelraRoActivity.this, ChangeWineConfirmationActivity.class);
        intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
        intent.putExtra("arg_new_vintage_id", profileSearchHelper.getId());
        // The confirmation screen is stacked on top, and this search screen stays open behind it.
        intent.putExtra("FROM_SEARCH", true);
        startActivity(intent);
    }

    @Override
    public final void onLoadMore() {
        // Choosing to add a wine instead opens EditWineActivity in add mode and closes this
        // screen.
        Intent intent = new Intent(this, EditWineActivity.class);
        intent.putExtra("arg_add_wine", true);
        startActivity(intent);
        supportFinishAfterTransition();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userVintageId = getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0);
        userVintage = DatabaseHelper.getUserVintageDao().load(userVintageId);

        // The long result is autoboxed, so wineryId is never null here and holds -1 when the extra
        // is absent.
        wineryId = getIntent().getLongExtra("arg_winery_id", -1L);

        // The return comes before setContentView, so no views or pager are built for a missing
        // vintage.
        if (userVintage == null) {
            supportFinishAfterTransition();
            return;
        }
        // Only vintages that have a server id are fetched; a vintage saved only on the device
        // skips the network call.
        if (userVintage.getId() != null) {
            // This avoids stacking dialogs. A dialog that is already showing is kept; one that
            // exists but is not showing is dismissed and replaced. On a fresh activity the field
            // is null, so a new dialog is made.
            if (progressDialog == null || !progressDialog.isShowing()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.loading));
                progressDialog.show();
            }
            // The call is enqueued asynchronously, and its outcome goes to the
            // UserVintageSubscriber, which holds this activity.
            network2.ApiClient.getApi().getUserVintage(userVintage.getId(), true).enqueue(new UserVintageSubscriber(this));
        }
        setContentView(R.layout.activity_edit_wine_search);
        viewPager = findViewById(R.id.pager);
        searchView = findViewById(R.id.searchView);
        // The hint follows the selected page. Page 0 clears the suggestion adapter, and the other
        // page shows suggestions again if the search is open.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    searchView.setHint(getString(R.string.search_this_winery));
                    searchView.setAdapter(null);
                } else {
                    searchView.setHint(getString(R.string.search_all_soltator));
                    if (searchView.isSearchOpen()) {
                        searchView.showSuggestions();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter constructor sets the search hint, so it must be created after searchView has
        // been found.
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The tab strip is hidden unless there are two pages, and then each tab gets the custom
        // winery tab layout. The check runs only here.
        tabLayout.setVisibility(View.GONE);
        if (pagerAdapter.getCount() == 2) {
            tabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.winery_search_tab);
                }
            }
        }
        searchView.findViewById(R.id.editText_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.showSuggestions();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submit posts the query with the flag set to true. A text change sets it only
                // when the text ends in a space, so "mer" posts false and "merlot " posts true.
                EventBus.getDefault().post(new SearchQueryEvent(query, true));
                if (searchView.isSearchOpen()) {
                    searchView.hideKeyboard();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                EventBus.getDefault().post(new SearchQueryEvent(newText, newText.endsWith(" ")));
                return true;
            }
        });
        searchView.open(false);
        // The menu button leaves the screen only while the search box is closed.
        searchView.setOnMenuClickListener(new SearchView.OnMenuClickListener() {
            @Override
            public void onMenuClick() {
                if (!searchView.isSearchOpen()) {
                    onBackPressed();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdParamO e) {
        // Events for other vintages are ignored. A match recounts the pages and rebuilds the
        // fragments.
        if (e.itemId == userVintage.getLocal_id()) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Events are delivered only between onStart and onStop. The registration pairs with the
        // unregister in onStop, so the activity is not registered twice after a restart.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public final class SearchPagerAdapter extends FragmentPagerAdapter {
        /**
         * Always 1 or 2. It is set from whether the local wine has a local winery and read by
         * getCount, getItem, getItemId and getPageTitle.
         */
        public int pageCount;

        public SearchPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

            // A missing wine or winery leaves only the all-search page, and the hint is set to
            // match.
            if (userVintage.getLocal_vintage().getLocal_wine() == null || userVintage.getLocal_vintage().getLocal_wine().getLocal_winery() == null) {
                pageCount = 1;
                searchView.setHint(getString(R.string.search_all_soltator));
            } else {
                pageCount = 2;
                searchView.setHint(getString(R.string.search_this_winery));
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // The count must be recomputed before the base call, because the pager reads getCount
            // during the refresh.
            pageCount = userVintage.getLocal_vintage().getLocal_wine() == null || userVintage.getLocal_vintage().getLocal_wine().getLocal_winery() == null ? 1 : 2;
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and recreate every page on each
            // notifyDataSetChanged, so the pages follow a change in the count.
            return POSITION_NONE;
        }

        // The all-search page keeps one id whether it sits at position 0 or 1
        @Override
        public long getItemId(int position) {
            return pageCount == 2 ? position : 1;
        }

        // Creates the fragment shown on the given page
        @Override
        public Fragment getItem(int position) {
            // The winery page exists only at position 0 and only when there are two pages; every
            // other case builds the all-search page.
            if (position == 0 && pageCount == 2) {
                // A winery id passed in the intent takes priority, and the default -1 falls back
                // to the local winery's id.
                long wineryId = EditMelraRoActivity.this.wineryId > 0 ?
                    EditMelraRoActivity.this.wineryId : userVintage.getLocal_vintage().getLocal_wine().getLocal_winery().getId();
                Fragment searchVintageResultsFragment = new WinerySearchVintageResultsFragment();
                Bundle bundle = new Bundle();
                // A winery whose review status is Completed gets a two-column result grid; any
                // other status gets one column.
                if (DatabaseHelper.getWineryDao().load(wineryId).getReview_status() == WineryReviewStatus.Completed) {
                    bundle.putInt("column-count", 2);
                } else {
                    bundle.putInt("column-count", 1);
                }
                bundle.putLong("arg_winery_id", wineryId);
                bundle.putLong("arg_user_vintage_id", userVintage.getLocal_id());
                searchVintageResultsFragment.setArguments(bundle);
                return searchVintageResultsFragment;
            } else {
                SearchVintageResultsFragment searchVintageResultsFragment = new SearchVintageResultsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("column-count", 1);
                bundle.putLong("arg_user_vintage_id", userVintage.getLocal_id());
                searchVintageResultsFragment.setArguments(bundle);
                return searchVintageResultsFragment;
            }
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // The titles follow the same position rule as getItem, so each tab label matches its
            // fragment.
            if (position == 0 && pageCount == 2) {
                return getString(R.string.this_winery);
            } else {
                return getString(R.string.all_of_soltator);
            }
        }

        @Override
        public final int getCount() {
            return pageCount;
        }
    }
}
