/*
 * Lets the user pick grape varieties from two tabbed lists and returns the chosen ids to the
 * caller. onCreate calls loadGrapesOrFetch, which either reads grapes from the local database
 * through loadGrapes or, when the grape table is empty, downloads them on a background task,
 * stores them with saveGrapes and then loads them. showGrapeTabs builds the pager, whose
 * GrapeFragment pages read their rows through getFilteredGrapes and isGrapeSelected. Typing in the
 * search field runs filterGrapes and posts a reload event, and tapping a grape toggles its id in
 * selectedGrapeIds and posts a data-changed event. The check button or the done action returns the
 * ids through finishWithSelection; the view flipper shows child 0 while fetching, 1 for the tabs
 * and 2 for errors.
 */
package com.soltator.activities;

import retrofit2.Response;

import app.adapters.GrapeSectionAdapter;

import ui.FabHideListener;
import app.ui.SortComparator2;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.fragments.GrapeFragment;
import com.soltator.views.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.greendao.query.QueryBuilder;

import network2.ApiClient;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Activity for allowing users to select one or more grapes types.
 * Provides the filtered lists of grapes and the current selection
 * to the {@link GrapeFragment} instances.
 */
public class SelectGrapesActivity extends BaseFragmentActivity implements GrapeSectionAdapter.GrapeSelectionListener {


    /**
     * Shared by the show and hide animations of the check button in the app bar offset listener.
     */
    public static final FastOutSlowInInterpolator ANIMATION_INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * Up to 40 grapes with the highest wine counts; null until loadGrapes has run.
     */
    public List<Grape> popularGrapes;
    /**
     * Every grape ordered by name; it stays null when nothing could be loaded, and onPostExecute
     * uses that to choose the error screen.
     */
    public List<Grape> allGrapes;
    public FloatingActionButton checkFab;
    public TextView errorMessageView;
    public ViewFlipper viewFlipper;
    public TabLayout tabLayout;
    public Button retryButton;
    public TextView tryAgainView;
    public ViewPager pager;

    /**
     * Ids of the chosen grapes, seeded from the "grapes_list" extra and returned in the same order
     * by finishWithSelection.
     */
    public final ArrayList<Long> selectedGrapeIds = new ArrayList<>();
    /**
     * These two lists are cleared and refilled in place rather than replaced, so the objects
     * returned by getFilteredGrapes stay the same across searches.
     */
    public final ArrayList<Grape> filteredPopularGrapes = new ArrayList<>();
    public final ArrayList<Grape> filteredAllGrapes = new ArrayList<>();

    @Override
    public void onWebResponse(JSONObject responseObject, boolean isSuccess) {
        /* Not in use */
    }

    /**
     * Ordinal 0 is the type the pager passes to its first page (POPULAR) and ordinal 1 the type
     * for the second page (ALL), so each page gets the matching filtered list.
     */
    @Override
    public ArrayList<Grape> getFilteredGrapes(GrapeFragment.GrapeListType type) {
        switch (type.ordinal()) {
            case 0:
                return filteredPopularGrapes;
            case 1:
                return filteredAllGrapes;
            default:
                break;
        }
        throw new IncompatibleClassChangeError();
    }

    /**
     * Keeps grapes whose lower-cased name contains the lower-cased query, so "Pinot" keeps both
     * "Pinot Noir" and "pinot grigio". A null or empty query keeps every grape, and a null source
     * list leaves its filtered list empty.
     */
    public void filterGrapes(String query) {
        this.filteredPopularGrapes.clear();
        if (this.popularGrapes != null) {
            for (Grape grape : this.popularGrapes) {
                if (query == null || query.isEmpty() || grape.getName().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH))) {
                    this.filteredPopularGrapes.add(grape);
                }
            }
        }
        this.filteredAllGrapes.clear();
        if (this.allGrapes != null) {
            for (Grape grape : this.allGrapes) {
                if (query == null || query.isEmpty() || grape.getName().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH))) {
                    this.filteredAllGrapes.add(grape);
                }
            }
        }
    }

    /**
     * Runs two DAO queries, one for the popular list and one for the full list. It must run before
     * showGrapeTabs, which only builds the pager once allGrapes is set.
     */
    public void loadGrapes() {
        QueryBuilder<Grape> popularQuery = DatabaseHelper.getGrapeDao2().queryBuilder();
        popularQuery.orderDesc(GrapeDao.Properties.Wines_count);
        popularQuery.limit(40);
        this.popularGrapes = popularQuery.list();
        QueryBuilder<Grape> allQuery = DatabaseHelper.getGrapeDao2().queryBuilder();
        allQuery.orderAsc(GrapeDao.Properties.Name);
        this.allGrapes = allQuery.list();
        // The 40 rows picked by wine count are re-ordered with SortComparator2, using an English
        // collator.
        Collator collator = Collator.getInstance(Locale.ENGLISH);
        if (this.popularGrapes != null) {
            this.popularGrapes.sort(new SortComparator2(collator, 1));
        }
        // Only ids that match a stored grape are preselected, in allGrapes name order rather than
        // the order of the extra. For example, an extra of {9, 3, 500} with no grape 500 stored
        // selects 3, then 9, if grape 3 sorts first by name.
        if (getIntent().hasExtra("grapes_list")) {
            long[] preselectedIds = getIntent().getLongArrayExtra("grapes_list");
            for (Grape grape : this.allGrapes) {
                for (long id : preselectedIds) {
                    if (id == grape.getId().longValue()) {
                        this.selectedGrapeIds.add(grape.getId());
                    }
                }
            }
        }
    }

    /**
     * Unboxes the selected Long ids into a long[], because that array type is what the caller
     * reads back from "grapes_list". For example, a selection of [12, 7] becomes {12, 7}. The
     * activity finishes in every case.
     */
    public void finishWithSelection() {
        if (this.selectedGrapeIds != null) {
            Intent intent = new Intent();
            long[] ids = new long[this.selectedGrapeIds.size()];
            int index = 0;
            Iterator<Long> it = this.selectedGrapeIds.iterator();
            while (it.hasNext()) {
                int nextIndex = index + 1;
                ids[index] = it.next();
                index = nextIndex;
            }
            intent.putExtra("grapes_list", ids);
            intent.putExtra("grapes_list", ids);
            setResult(Activity.RESULT_OK, intent);
        }
        supportFinishAfterTransition();
    }

    /**
     * Child 1 is shown even when allGrapes is null. In that case no pager is built and the page
     * stays empty.
     */
    public void showGrapeTabs() {
        this.viewFlipper.setDisplayedChild(1);
        if (this.allGrapes != null) {
            this.pager.setAdapter(new GrapePagerAdapter(getSupportFragmentManager()));
            // The tabs exist only after setupWithViewPager, so the getTabAt calls below depend on
            // this call coming first.
            this.tabLayout.setupWithViewPager(this.pager);
            this.tabLayout.getTabAt(0).setCustomView(R.layout.search_tab);
            this.tabLayout.getTabAt(1).setCustomView(R.layout.search_tab);
            // The filtered lists start empty, so a null query fills them with every grape before
            // the pages read them.
            filterGrapes(null);
        }
    }

    /**
     * If grapes are in the database load them up, if not fetch them from the server and save them.
     */
    public void loadGrapesOrFetch() {
        // An empty grape table is the only case that triggers a network fetch; otherwise the
        // stored rows are used as they are.
        if (DatabaseHelper.getGrapeDao2().count() == 0) {
            this.viewFlipper.setDisplayedChild(0);
            if (app.ui.AppUtils.isNetworkConnected()) {
                // The request runs synchronously on the task's worker thread. Both saving and
                // loading happen there too, so allGrapes is already set when onPostExecute runs on
                // the main thread.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            Response response = ApiClient.getInstance().getApi().getAllGrapes().execute();
                            if (response.isSuccessful()) {
                                // The response body is treated as a grape array.
                                SelectGrapesActivity.saveGrapes(SelectGrapesActivity.this, (Grape[]) response.body());
                                SelectGrapesActivity.this.loadGrapes();
                                return null;
                            }
                            return null;
                        } catch (IOException e) {
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        if (SelectGrapesActivity.this.allGrapes == null) {
                            SelectGrapesActivity.this.viewFlipper.setDisplayedChild(2);
                            SelectGrapesActivity.this.errorMessageView.setText(SelectGrapesActivity.this.getString(R.string.networkconnectivity_title));
                            SelectGrapesActivity.this.tryAgainView.setText(SelectGrapesActivity.this.getString(R.string.networkconnectivity_desc));
                            return;
                        }
                        SelectGrapesActivity.this.showGrapeTabs();
                    }
                }.execute(new Void[0]);
                return;
            } else {
                // This branch is reached when the device is offline. The message pair depends on a
                // second connectivity check.
                this.viewFlipper.setDisplayedChild(2);
                if (app.ui.AppUtils.isNetworkConnected()) {
                    this.errorMessageView.setText(getString(R.string.networkconnectivity_title));
                    this.tryAgainView.setText(getString(R.string.networkconnectivity_desc));
                    return;
                } else {
                    this.errorMessageView.setText(getString(R.string.no_internet_connection));
                    this.tryAgainView.setText(getString(R.string.try_again_when_you_are_online));
                    return;
                }
            }
        }
        // Grapes are already stored, so they are loaded on the main thread and the tabs are shown
        // at once.
        loadGrapes();
        showGrapeTabs();
    }

    /**
     * Upserts each downloaded grape by id. An existing row keeps its other columns, and only the
     * detailed-info flag and the name are copied onto it. A null or empty array leaves the
     * database unchanged.
     */
    public static void saveGrapes(SelectGrapesActivity activity, Grape[] grapes) {
        if (grapes != null && grapes.length > 0) {
            for (Grape grape : grapes) {
                Grape storedGrape = DatabaseHelper.getGrapeDao2().load(grape.getId());
                if (storedGrape == null) {
                    storedGrape = new Grape();
                    storedGrape.setId(grape.getId());
                }
                storedGrape.setHas_detailed_info(grape.getHas_detailed_info());
                storedGrape.setName(grape.getName());
                DatabaseHelper.getGrapeDao2().insertOrReplace(storedGrape);
            }
        }
    }

    /**
     * Linear lookup in the selection list; getId returns a Long, so matching uses equals on the
     * boxed value.
     */
    @Override
    public boolean isGrapeSelected(Grape grape) {
        return this.selectedGrapeIds.contains(grape.getId());
    }

    /**
     * The views must be looked up before loadGrapesOrFetch, which writes to the flipper and the
     * error texts straight away.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.select_grapes);
        Toolbar toolbar = findViewById(R.id.tabanim_toolbar);
        toolbar.setTitle(R.string.select_grapes);
        ViewUtils.setActionBarTypeface(this, toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.viewFlipper = findViewById(R.id.viewFlipper);
        this.retryButton = findViewById(R.id.btnRetry);
        this.errorMessageView = findViewById(R.id.txtErrorMessage);
        this.tryAgainView = findViewById(R.id.txtTryAgain);
        this.pager = findViewById(R.id.pager);
        this.tabLayout = findViewById(R.id.tabs);
        // Retry runs the whole check again, so an empty table still triggers a new fetch.
        this.retryButton.setOnClickListener(v -> loadGrapesOrFetch());
        loadGrapesOrFetch();
        FloatingActionButton floatingActionButton = findViewById(R.id.checkFab);
        this.checkFab = floatingActionButton;
        floatingActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SelectGrapesActivity.this.finishWithSelection();
            }
        });
        ((AppBarLayout) findViewById(R.id.appBar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {


            // Shows the check button once the app bar has scrolled by at least the action bar height.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Reads the theme's action bar size in pixels on every offset change and recycles
                // the TypedArray right away.
                TypedArray attributes = SelectGrapesActivity.this.getTheme().obtainStyledAttributes(new int[]{com.facebook.R.attr.actionBarSize});
                int dimension = (int) attributes.getDimension(0, 0.0f);
                attributes.recycle();
                // Example: an action bar of 168 px shows the button at an offset of -200 and hides
                // it at -100, since only the absolute scroll distance counts.
                if (Math.abs(verticalOffset) >= dimension) {
                    FloatingActionButton fab = SelectGrapesActivity.this.checkFab;
                    fab.setVisibility(View.VISIBLE);
                    ViewPropertyAnimatorCompat showAnimator = ViewCompat.animate(fab);
                    showAnimator.scaleX(1.0f);
                    showAnimator.scaleY(1.0f);
                    showAnimator.alpha(1.0f);
                    showAnimator.setInterpolator(SelectGrapesActivity.ANIMATION_INTERPOLATOR);
                    showAnimator.withLayer();
                    // Clears the listener left by a hide animation on this view's animator, so it
                    // does not act once the button is being shown.
                    showAnimator.setListener(null);
                    showAnimator.start();
                    return;
                }
                ViewPropertyAnimatorCompat hideAnimator = ViewCompat.animate(SelectGrapesActivity.this.checkFab);
                hideAnimator.scaleX(0.0f);
                hideAnimator.scaleY(0.0f);
                hideAnimator.alpha(0.0f);
                hideAnimator.setInterpolator(SelectGrapesActivity.ANIMATION_INTERPOLATOR);
                hideAnimator.withLayer();
                hideAnimator.setListener(new FabHideListener());
                hideAnimator.start();
            }
        });
    }

    /**
     * Each text change refilters both lists and then posts ReloadEvent; the order matters so pages
     * reload from the updated lists. Returning false keeps the SearchView's default handling.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_search_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setQueryHint(getString(R.string.search_grapes));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                SelectGrapesActivity.this.filterGrapes(newText);
                EventBus.getDefault().post(new GrapeFragment.ReloadEvent());
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_done) {
            finishWithSelection();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * getId returns a Long, so remove resolves to remove(Object) and drops the id rather than an
     * index. Every toggle posts DataChangedEvent so pages refresh their checked state.
     */
    @Override
    public void onGrapeClicked(Grape grape) {
        if (this.selectedGrapeIds.contains(grape.getId())) {
            this.selectedGrapeIds.remove(grape.getId());
        } else {
            this.selectedGrapeIds.add(grape.getId());
        }
        EventBus.getDefault().post(new GrapeFragment.DataChangedEvent());
    }

    /**
     * One page for each GrapeListType value. The page's type goes to its GrapeFragment as the
     * "BUNDLE_KEY_TYPE" argument, which pairs each page with the list getFilteredGrapes returns
     * for that type.
     */
    public final class GrapePagerAdapter extends FragmentPagerAdapter {
        public GrapePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (GrapeFragment.GrapeListType.values()[position].ordinal()) {
                case 0:
                    GrapeFragment.GrapeListType popularType = GrapeFragment.GrapeListType.POPULAR;
                    GrapeFragment popularFragment = new GrapeFragment();
                    Bundle popularBundle = new Bundle();
                    popularBundle.putSerializable("BUNDLE_KEY_TYPE", popularType);
                    popularFragment.setArguments(popularBundle);
                    return popularFragment;
                case 1:
                    GrapeFragment.GrapeListType allType = GrapeFragment.GrapeListType.ALL;
                    GrapeFragment allFragment = new GrapeFragment();
                    Bundle allBundle = new Bundle();
                    allBundle.putSerializable("BUNDLE_KEY_TYPE", allType);
                    allFragment.setArguments(allBundle);
                    return allFragment;
                default:
                    throw new IncompatibleClassChangeError();
            }
        }

        @Override
        public int getCount() {
            // The page count follows the number of GrapeListType values.
            return GrapeFragment.GrapeListType.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles use the same position-to-type mapping as getItem, so each tab's label matches
            // its page.
            switch (GrapeFragment.GrapeListType.values()[position].ordinal()) {
                case 0:
                    return SelectGrapesActivity.this.getString(R.string.popular_grapes);
                case 1:
                    return SelectGrapesActivity.this.getString(R.string.all_grapes);
                default:
                    throw new IncompatibleClassChangeError();
            }
        }
    }
}
