/*
 * Shows the user's wine styles on two tabbed pages. Page 0 starts a WineStyleSyncTask. When a
 * WineStyleParams event for the current user arrives, it fills the "my styles" section and a
 * header count, flips to the list, and asks the API once for recommendations, shown as a second
 * section when present. Page 1 is built from the locally stored user styles, grouped by country
 * name in alphabetical order, with at most three per country. Because getItemPosition returns
 * POSITION_NONE for it, every notifyDataSetChanged rebuilds page 1 from the database. The pager's
 * pages assign the views and flipper fields that onClick and the event handler later use, so page
 * 0 must exist before they run.
 */
package com.soltator.activities;

import app.ui.WineStylesLoadCallback;
import app.pager.EmptyPageChangeListener;
import app.ui.WineStyleItemClickListener;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapters.CountedSectionAdapter;
import app.adapters.ListItemAdapter;
import app.adapters.WineStyleAdapter;
import app.adapters.WineStyleAdapter2;
import app.holders.WineStyleParams;
import app.jobs.WineStyleSyncTask;
import app.picker.RegionSeparatorItem;
import app.picker.ShowMoreItem;
import app.picker.WineStyleItem;
import app.locale.LocaleProvider;

import com.google.android.material.tabs.TabLayout;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.views.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import app.ui2.DateFormats;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONObject;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class AllWinesStylesActivity extends BaseFragmentActivity implements View.OnClickListener, TextView.OnEditorActionListener
{
    /**
     * Position of the "my styles" page; every other position builds the all-styles page.
     */
    public static final int MY_WINES_PAGE = 0;
    public ViewPager pager;
    public Button retryButton;
    public CountedSectionAdapter stylesAdapter;
    /**
     * Header for the "my styles" section, set once a WineStyleParams event arrives.
     */
    public String headerText = "";
    public String experienceText = "";
    public long userId;
    public ViewFlipper styleFlipper;
    public WineStyleAdapter myStyles;
    /**
     * Makes sure the recommendations request is sent only once for this screen, however many style
     * events arrive.
     */
    public boolean recommendationsRequested;
    public WineStyleAdapter2 recommendations;
    public ListView allStylesList;
    public ListView myStylesList;
    public ViewFlipper allStylesView;
    public ViewFlipper myStylesView;
    
    /**
     * Each call makes a fresh CountedSectionAdapter holding whichever sections exist, with "my
     * styles" first. When both sources are still null, the list keeps its current adapter.
     */
    public final void updateAdapter() {
        if ((this.myStyles != null) && (this.recommendations != null)) {
            (this.stylesAdapter = new CountedSectionAdapter(this)).separatorLayout = R.layout.spacingheader_winestyle;
            this.stylesAdapter.activityName = "RankActivity";
            this.stylesAdapter.addSection(this.getResources().getString(R.string.my_wines_styles_header), this.headerText, this.myStyles);
            this.stylesAdapter.addSection(this.getResources().getString(R.string.my_wines_styles_header_recommendation), this.experienceText, this.recommendations);
            this.myStylesList.setAdapter(this.stylesAdapter);
        }
        else if (this.myStyles != null) {
            (this.stylesAdapter = new CountedSectionAdapter(this)).separatorLayout = R.layout.spacingheader_winestyle;
            this.stylesAdapter.activityName = "RankActivity";
            this.stylesAdapter.addSection(this.getResources().getString(R.string.my_wines_styles_header), this.headerText, this.myStyles);
            this.myStylesList.setAdapter(this.stylesAdapter);
        }
        else if (this.recommendations != null) {
            (this.stylesAdapter = new CountedSectionAdapter(this)).separatorLayout = R.layout.spacingheader_winestyle;
            this.stylesAdapter.activityName = "RankActivity";
            this.stylesAdapter.addSection(this.getResources().getString(R.string.my_wines_styles_header_recommendation), this.experienceText, this.recommendations);
            this.myStylesList.setAdapter(this.stylesAdapter);
        }
    }
    
    /**
     * Must run before the pager adapter is set, because building the pages queries by userId.
     */
    public final void init() {
        this.userId = CoreApplication.getCurrentUserId();
        this.experienceText = this.getString(R.string.based_experience);
    }
    
    @Override
    public final void onWebResponse(final JSONObject jsonObject, final boolean success) {
    }
    
    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        // Returning false leaves every editor action to the default handling.
        return false;
    }
    
    @Override
    public final void finish() {
        // The section adapters are dropped before finishing; any failure is only logged, so
        // finishing goes on.
        if (this.stylesAdapter != null) {
            try {
                this.stylesAdapter.adapters.clear();
            }
            catch (Exception e) {
                Log.e(CountedSectionAdapter.TAG, "Exception: ", e);
            }
        }
        super.finish();
        SimpleDateFormat dateFormat = DateFormats.DATE_FORMAT;
        // The screen slides out to the right, the reverse of the slide-in used when a screen is
        // opened.
        this.overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
    }
    
    @Override
    public void onClick(final View view) {
        // Retry repeats page 0's startup: with a network, flipper child 1 is shown while the sync
        // runs; without one, child 3 is shown and the listener is set again.
        if (view.getId() == R.id.btnRetry) {
            if (app.ui.AppUtils.isNetworkConnected()) {
                this.styleFlipper.setDisplayedChild(1);
                this.jobManager.addJobInBackground(new WineStyleSyncTask());
            }
            else {
                this.styleFlipper.setDisplayedChild(3);
                this.retryButton.setOnClickListener(this);
            }
        }
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Reported to analytics before the layout is set.
        eventTracker.trackScreen("Android - My Wines - Search");
        this.setContentView(R.layout.all_wine_styles);
        final Toolbar toolbar = this.findViewById(R.id.tabanim_toolbar);
        this.setSupportActionBar(toolbar);
        // Sets userId before setAdapter below triggers instantiateItem, which filters stored
        // styles by it.
        this.init();
        final ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            ViewUtils.setActionBarTypeface(this);
        }
        (this.pager = (ViewPager)this.findViewById(R.id.pager)).addOnPageChangeListener(new EmptyPageChangeListener());
        this.pager.setAdapter(new WineStylesPagerAdapter());
        final TabLayout tabLayout = this.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(this.pager);
        // Both tabs get the same custom layout, and the first tab is selected explicitly.
        final TabLayout.Tab firstTab = tabLayout.getTabAt(0);
        if (firstTab != null) {
            firstTab.setCustomView(R.layout.search_tab);
            firstTab.select();
        }
        final TabLayout.Tab secondTab = tabLayout.getTabAt(1);
        if (secondTab != null) {
            secondTab.setCustomView(R.layout.search_tab);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final WineStyleParams wineStyleParams) {
        // Events for any other id are ignored, so only the current user's sync result updates the
        // screen.
        if (wineStyleParams.wineId == this.userId) {
            List<UserWineStyle> wineStyles;
            // A null list counts as empty, so the header then reports zero styles tried.
            if ((wineStyles = wineStyleParams.wineStyles) == null) {
                wineStyles = new ArrayList<UserWineStyle>();
            }
            final long total = DatabaseHelper.getWineStyleDao2().count();
            // Filled with the number of the user's styles and the number of all stored styles; for
            // example 12 and 150.
            this.headerText = String.format(this.getString(R.string.you_have_tried_of_wine_styles), wineStyles.size(), total);
            // Child 2 replaces the loading or offline child once data is in.
            this.styleFlipper.setDisplayedChild(2);
            this.myStyles = new WineStyleAdapter(this.getApplicationContext().getApplicationContext(), wineStyles);
            this.updateAdapter();
            // Scrolls back to the top, since the list's adapter has just been replaced.
            this.myStylesList.setSelectionFromTop(0, 0);
            // Rebuilds the all-styles page from the freshly stored styles.
            this.pager.getAdapter().notifyDataSetChanged();
            synchronized (this) {
                // Later events only refresh "my styles"; the callback handles the recommendation
                // response.
                if (!this.recommendationsRequested) {
                    this.recommendationsRequested = true;
                    apiService.getUsersWineStylesRecommendation(this.userId).enqueue(new WineStylesLoadCallback(this));
                }
            }
        }
    }
    
    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            // Going up uses the same finish, with its section cleanup and slide-out.
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
    
    public final class WineStylesPagerAdapter extends PagerAdapter
    {
        @Override
        public final void destroyItem(final ViewGroup viewGroup, final int position, final Object object) {
            // Removes exactly the view that instantiateItem added and returned as the page's key.
            viewGroup.removeView((View)object);
        }
        
        @Override
        public final int getCount() {
            // Fixed at two pages: "my styles" and all styles.
            return 2;
        }
        
        @Override
        public final CharSequence getPageTitle(final int position) {
            if (position == 0) {
                // Titles shown on the tabs that setupWithViewPager creates.
                return AllWinesStylesActivity.this.getString(R.string.my_wines_styles);
            }
            return AllWinesStylesActivity.this.getString(R.string.all_wines_styles);
        }
        
        @Override
        public final Object instantiateItem(final ViewGroup viewGroup, final int position) {
            if (position != AllWinesStylesActivity.MY_WINES_PAGE) {
                AllWinesStylesActivity.this.allStylesView = (ViewFlipper)AllWinesStylesActivity.this.getLayoutInflater().inflate(R.layout.change_winelist_new, viewGroup, false);
                AllWinesStylesActivity.this.allStylesView.setDisplayedChild(0);
                AllWinesStylesActivity.this.allStylesList = (ListView)AllWinesStylesActivity.this.allStylesView.findViewById(R.id.listviewWineListActivity);
                AllWinesStylesActivity.this.allStylesList.setNestedScrollingEnabled(true);
                AllWinesStylesActivity.this.allStylesList.setFastScrollEnabled(false);
                ((ViewGroup)AllWinesStylesActivity.this.allStylesView.findViewById(R.id.rlOfflineScreen)).setVisibility(View.GONE);
                (AllWinesStylesActivity.this.retryButton = (Button)AllWinesStylesActivity.this.allStylesView.findViewById(R.id.btnRetry)).setOnClickListener(AllWinesStylesActivity.this);
                ((ViewFlipper)AllWinesStylesActivity.this.allStylesView.findViewById(R.id.rl_top)).setBackgroundColor(AllWinesStylesActivity.this.getResources().getColor(17170445));
                AllWinesStylesActivity.this.allStylesView.setDisplayedChild(0);
                // Sorted by ratings count, most first, so each country's first three entries are
                // its most-rated styles.
                final QueryBuilder<UserWineStyle> queryBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                queryBuilder.where(UserWineStyleDao.Properties.User_id.eq(AllWinesStylesActivity.this.userId), new WhereCondition[0]);
                queryBuilder.orderDesc(UserWineStyleDao.Properties.Ratings_count);
                final List<UserWineStyle> userWineStyles = queryBuilder.list();
                int i = 0;
                // With no stored styles no adapter is set, and the page keeps showing flipper
                // child 0.
                if (!userWineStyles.isEmpty()) {
                    // Group the user's styles by display country name, sorted alphabetically
                    final TreeMap<String, List<UserWineStyle>> treeMap = new TreeMap<String, List<UserWineStyle>>();
                    while (i < userWineStyles.size()) {
                        final UserWineStyle userWineStyle = userWineStyles.get(i);
                        String country;
                        if (userWineStyle.getWineStyle() != null) {
                            country = userWineStyle.getWineStyle().getCountry();
                        }
                        else {
                            country = null;
                        }
                        // Styles with no linked WineStyle or no country are left off this page.
                        if (country != null) {
                            // The country is shown in the app locale's language. Styles whose
                            // codes give the same display name share one section, and the TreeMap
                            // keeps sections in alphabetical order of that name.
                            final String displayCountry = new Locale(LocaleProvider.getInstance().getLocale().getLanguage(), country).getDisplayCountry();
                            if (treeMap.containsKey(displayCountry)) {
                                treeMap.get(displayCountry).add(userWineStyle);
                            }
                            else {
                                final ArrayList<UserWineStyle> list = new ArrayList<UserWineStyle>();
                                list.add(userWineStyle);
                                treeMap.put(displayCountry, list);
                            }
                        }
                        ++i;
                    }
                    final ArrayList list2 = new ArrayList();
                    for (final Map.Entry<String, List<UserWineStyle>> entry : treeMap.entrySet()) {
                        if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                            // The country name in the section header is upper-cased in the
                            // device's default locale.
                            final String format = String.format(AllWinesStylesActivity.this.getString(R.string.styles_from_country), entry.getKey().toUpperCase(Locale.getDefault()));
                            final WineStyle wineStyle = entry.getValue().get(0).getWineStyle();
                            if (wineStyle == null) {
                                continue;
                            }
                            // Each section starts with a separator that carries the country code
                            // of its first style.
                            list2.add(new RegionSeparatorItem(AllWinesStylesActivity.this, format, wineStyle.getCountry()));
                            final List<UserWineStyle> value = entry.getValue();
                            // Show at most three styles per country, followed by a "show more" item
                            final List<UserWineStyle> subList = value.subList(0, (value.size() > 3) ? 3 : value.size());
                            for (int j = 0; j < subList.size(); ++j) {
                                list2.add(new WineStyleItem(AllWinesStylesActivity.this, subList.get(j)));
                            }
                            if (entry.getValue().size() > 3) {
                                list2.add(new ShowMoreItem(AllWinesStylesActivity.this, wineStyle.getCountry()));
                            }
                        }
                    }
                    AllWinesStylesActivity.this.allStylesList.setAdapter(new ListItemAdapter(AllWinesStylesActivity.this, list2));
                }
                // The inflated view itself is the page's key object, matched by identity in
                // isViewFromObject.
                viewGroup.addView(AllWinesStylesActivity.this.allStylesView);
                return AllWinesStylesActivity.this.allStylesView;
            }
            AllWinesStylesActivity.this.myStylesView = (ViewFlipper)AllWinesStylesActivity.this.getLayoutInflater().inflate(R.layout.all_my_wines_style, viewGroup, false);
            (AllWinesStylesActivity.this.myStylesList = (ListView)AllWinesStylesActivity.this.myStylesView.findViewById(R.id.listView)).setNestedScrollingEnabled(true);
            // Both pages store their button in retryButton, so the field holds the button of
            // whichever page was built last; onClick checks only the view id.
            AllWinesStylesActivity.this.retryButton = (Button)AllWinesStylesActivity.this.myStylesView.findViewById(R.id.btnRetry);
            AllWinesStylesActivity.this.styleFlipper = (ViewFlipper)AllWinesStylesActivity.this.myStylesView.findViewById(R.id.searchWine_flipper);
            // A new sync is queued every time this page is built again.
            if (app.ui.AppUtils.isNetworkConnected()) {
                AllWinesStylesActivity.this.styleFlipper.setDisplayedChild(1);
                AllWinesStylesActivity.this.jobManager.addJobInBackground(new WineStyleSyncTask());
            }
            else {
                AllWinesStylesActivity.this.styleFlipper.setDisplayedChild(3);
                AllWinesStylesActivity.this.retryButton.setOnClickListener(AllWinesStylesActivity.this);
            }
            AllWinesStylesActivity.this.myStylesList.setOnItemClickListener(new WineStyleItemClickListener(AllWinesStylesActivity.this));
            viewGroup.addView(AllWinesStylesActivity.this.myStylesView);
            return AllWinesStylesActivity.this.myStylesView;
        }
        
        @Override
        public final int getItemPosition(final Object object) {
            // The all-styles page is built again on a data change so it reads the stored styles anew.
            return (object == AllWinesStylesActivity.this.allStylesView) ? POSITION_NONE : POSITION_UNCHANGED;
        }
        
        @Override
        public final boolean isViewFromObject(final View view, final Object object) {
            // True only for the very view returned by instantiateItem.
            return view == object;
        }
        
        @Override
        public final Parcelable saveState() {
            // No pager state is saved, so the pages are rebuilt from scratch after recreation.
            return null;
        }
    }
}
