/*
 * Shows a user's rated wines as pages of a ViewPager filled by ProfilePagerAdapter and linked to a
 * TabLayout. One page is a latest list and another is a top-rated list. The user comes from the
 * intent as an id or an SEO name, and the screen closes if neither is given. Each page change is
 * tracked with the user's rating count when that user is stored locally. Between onStart and
 * onStop the activity is registered on the default EventBus. IdErrorParams events show their
 * message, and both they and onResume redraw the two fragments' adapters.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;

import app.holders.IdErrorParams;

import com.google.android.material.tabs.TabLayout;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.profile.LatestFragment;
import com.soltator.views.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import profile.ProfilePagerAdapter;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

import app.ui2.DialogHelper;

public class RatedWinesActivity extends BaseActivity {

    public ProfilePagerAdapter pagerAdapter;
    public long userId;
    public String userSeo;
    public String initialTab;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rated_wines);
        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        final  ViewPager.OnPageChangeListener mSimpleOnPageChangeListener;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            ViewUtils.setActionBarTypeface(this);
        }
        if (getIntent() != null) {
            // A missing id defaults to 0, which the check below treats as "no id".
            userId = getIntent().getLongExtra("arg_user_id", 0);
            userSeo = getIntent().getStringExtra("arg_user_seo");
            initialTab = getIntent().getStringExtra("TAB");
        }
        // Either an id or an SEO name is enough to build the pager. Only when both are absent does
        // the screen close.
        if (userId == 0 && TextUtils.isEmpty(userSeo)) {
            supportFinishAfterTransition();
            return;
        }
        pagerAdapter = new ProfilePagerAdapter(getResources(), getSupportFragmentManager(), userId, userSeo);
        viewPager.setAdapter(pagerAdapter);

        // This may be null, for instance when only an SEO name was given. Tracking then sends an
        // empty rating count.
        final User profileUser = DatabaseHelper.getUserDao().load(userId);

        mSimpleOnPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override public void onPageScrollStateChanged(int state) {
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageSelected(int position) {
                Fragment frag = pagerAdapter.getItem(position);
                // A LatestFragment page is labelled as the latest list, and any other page as top
                // rated.
                eventTracker.trackEvent(Analytics.Event.WINE_LIST_SCREEN_SHOW,
                        "List", frag instanceof LatestFragment ? "User reviews - Latest" : "User reviews - Top rated",
                        "Number of wines", (profileUser != null && profileUser.getUserStatistics() != null) ? profileUser.getUserStatistics().getRatings_count() : "");
            }
        };
        viewPager.addOnPageChangeListener(mSimpleOnPageChangeListener);
        // setupWithViewPager builds the tabs from the adapter, so the custom tab views can only be
        // set after it.
        tabLayout.setupWithViewPager(viewPager);

        //noinspection ConstantConditions
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // getTabAt returns a tab for every index below getTabCount, so the dereference holds.
            tab.setCustomView(R.layout.rating_tab_view);
        }
        if (!TextUtils.isEmpty(initialTab) && "top".equals(initialTab)) {
            // Only the value "top" opens page 1. Any other value keeps the first page.
            viewPager.setCurrentItem(1, true);
        }
    }

    @Override public final void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop, before super, delivers events only
        // while the screen is started and never after it stops.
        EventBus.getDefault().register(this);
    }

    @Override public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the main thread. The snackbar appears only for a non-empty error message, but both
     * lists are redrawn for every event.
     */
    @SuppressWarnings("unused") @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(IdErrorParams params) {
        if (params.error != null && !TextUtils.isEmpty(params.error.getMessage())) {
            DialogHelper.showSnackbarMessage(this, params.error.message);
        }

        // Refresh the data.
        if (pagerAdapter.latestFragment != null && pagerAdapter.latestFragment.adapter != null) {
            pagerAdapter.latestFragment.adapter.notifyDataSetChanged();
        }
        if (pagerAdapter.topRatedFragment != null && pagerAdapter.topRatedFragment.adapter != null) {
            pagerAdapter.topRatedFragment.adapter.notifyDataSetChanged();
        }
    }

    @Override public final void onResume() {
        super.onResume();

        // Refresh the data.
        if (pagerAdapter.latestFragment != null && pagerAdapter.latestFragment.adapter != null) {
            pagerAdapter.latestFragment.adapter.notifyDataSetChanged();
        }
        if (pagerAdapter.topRatedFragment != null && pagerAdapter.topRatedFragment.adapter != null) {
            pagerAdapter.topRatedFragment.adapter.notifyDataSetChanged();
        }
    }
}
