/*
 * Shows a two-page pager for one vintage. Page 0 is an average-rating fragment built from locally
 * calculated statistics and a global ranking percent; the other page is a ratings breakdown
 * fragment. The vintage is loaded from the local database by the intent's VINTAGE_ID, and the
 * screen closes at once if none is found. When the statistics are below threshold, the vintage is
 * fetched from the backend, persisted, and pushed into the breakdown page. EntityId events
 * received between onStart and onStop do the same for a new id.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.RankingItem;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.ratingexplainer.AverageRatingFragment;
import com.soltator.ratingexplainer.RatingsBreakDownFragment;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.MyAverageViewPager;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import androidx.core.content.ContextCompat;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import soltator.database.DatabaseHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.holders.EntityId;
import model.VintageUtils;
import soltator.web.app.R;

public class AverageRatingActivity2 extends BaseActivity {
    /**
     * Stays null when the VINTAGE_ID extra is missing or the database has no such row, which ends
     * onCreate early.
     */
    public Vintage vintage;
    /**
     * Client used only for the below-threshold refetch in onCreate.
     */
    public SoltatorGoRestInterface goRestInterface;

    /**
     * Built in onCreate only after vintage and statistics are set, because its constructor reads
     * both.
     */
    public RatingPagerAdapter pagerAdapter;


    /**
     * Index of the rating page; every other position shows the breakdown.
     */
    public static final int DEFAULT_PAGE = 0;
    /**
     * Boxed so that absence stays null; it is passed on to the breakdown fragment only when
     * present.
     */
    public Long localUserVintageId;
    public Statistics statistics;

    /*************************
     * Lifecycle
     ***************************/


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_average_rating);

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("VINTAGE_ID")) {
                long vintageId = getIntent().getExtras().getLong("VINTAGE_ID");
                FirebaseCrashlytics.getInstance().setCustomKey("vintageId", vintageId);
                vintage = DatabaseHelper.getVintageDao2().load(vintageId);
            }
            if(getIntent().getExtras().containsKey("LOCAL_USER_VINTAGE_ID")) {
                localUserVintageId = getIntent().getExtras().getLong("LOCAL_USER_VINTAGE_ID");
                FirebaseCrashlytics.getInstance().setCustomKey("localUserVintageId", localUserVintageId);
            }
        }

        if (vintage == null) {
            Log.w("AverageRatingActivity", "No valid vintage found");
            // Returning here keeps the adapter from being built, since its constructor
            // dereferences vintage.
            supportFinishAfterTransition();
            return;
        }

        // Must run before the adapter is created, because the rating fragment's arguments are
        // built from these statistics.
        statistics = VintageUtils.calculateStatistics(vintage);

        pagerAdapter = new RatingPagerAdapter(getSupportFragmentManager());
        final ViewPager viewPager = (MyAverageViewPager) findViewById(R.id.viewPager);
        final CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setFillColor(ContextCompat.getColor(this, R.color.smoke_light));
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);

        ImageView close = (ImageView) findViewById(R.id.close);
        if (close != null) {
            close.setOnClickListener(view -> supportFinishAfterTransition());
        }

        // Statistics below the threshold: fetch the vintage again from the backend.
        if (StatisticsStatus.BELOW_THRESHOLD.equals(statistics.status)) {
            goRestInterface.getVintage(vintage.getWine_id(), "").enqueue(new Callback<VintageBackend>() {
                @Override
                public final void onFailure(Call<VintageBackend> call, Throwable t) {
                }

                @Override
                public final void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
                    AverageRatingActivity2 activity = AverageRatingActivity2.this;
                    // The call can complete after the user has left; a finishing activity is not
                    // updated.
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        //Persist the vintage and show it in the breakdown page.
                        VintageBackend vintage = response.body();
                        VintageUtils.persistVintage(vintage, false);
                        // setVintageId reloads the breakdown's vintage from the database by id, so
                        // persisting has to come first.
                        activity.pagerAdapter.setVintageId(vintage.getId());
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread and only while registered between onStart and onStop. It reloads
     * both the breakdown page and this activity's vintage for the posted id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(EntityId response) {
        pagerAdapter.setVintageId(response.getValue());
        vintage = DatabaseHelper.getVintageDao2().load(response.getValue());
    }

    @Override
    public final void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        // Unregistering before super.onStop mirrors the registration after super.onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Creates both fragments once in its constructor and returns the same instances on every
     * getItem call.
     */
    public final class RatingPagerAdapter extends FragmentPagerAdapter {

        public final AverageRatingFragment ratingFragment;

        public final RatingsBreakDownFragment breakdownFragment;

        public RatingPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            ratingFragment = newRatingFragmentInstance(statistics);
            // localUserVintageId may be null here; the factory then leaves that argument out.
            breakdownFragment = newBreakdownFragmentInstance(vintage.getId(), localUserVintageId);
        }

        @Override
        public final Fragment getItem(int position) {
            if (position == DEFAULT_PAGE) {
                return ratingFragment;
            } else {
                return breakdownFragment;
            }
        }

        @Override
        public final int getCount() {
            return 2;
        }

        public final void setVintageId(Long id) {
            // Unboxing: a null id throws a NullPointerException here.
            long vintageId = id;
            breakdownFragment.vintage = DatabaseHelper.getVintageDao2().load(vintageId);
            breakdownFragment.updateViews();
            // The fragment instance stays the same. Only its vintage and views change, and the
            // pager is told that its data changed.
            notifyDataSetChanged();
        }

        private RatingsBreakDownFragment newBreakdownFragmentInstance(Long vintageId, Long localUserVintageId) {
            final RatingsBreakDownFragment fragment = new RatingsBreakDownFragment();
            Bundle bundle = new Bundle();
            // Uses the same key as the intent extra, so the fragment reads the vintage id the same
            // way.
            bundle.putLong("VINTAGE_ID", vintageId);
            if(localUserVintageId != null)
                bundle.putLong("LOCAL_USER_VINTAGE_ID", localUserVintageId);
            fragment.setArguments(bundle);
            return fragment;
        }

        private AverageRatingFragment newRatingFragmentInstance(Statistics statistics){
            final AverageRatingFragment fragment = new AverageRatingFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("statistics", statistics);
            bundle.putInt("percent", getPercent());
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Turns the global rank into a whole percent. It is 0 without ranking data and -100 when
         * the rank exceeds the total or the total is zero; otherwise it is rank/total clamped to
         * 1..99. Example: rank 5 of 1000 is 0.005, which rounds to 1, so it is clamped to 0.01 and
         * gives 1. Rank 250 of 1000 gives 25. Rank 995 of 1000 rounds to 100, which is clamped to
         * 99.
         */
        private int getPercent() {
            int percent = 0;
            if (vintage.getVintageRanking() == null) {
                percent = 0;
            } else {
                RankingItem globalRanking = vintage.getVintageRanking().getGlobal();
                long globalTotal = globalRanking.total;
                long globalRank = globalRanking.rank;
                float globalRanked;
                if (globalRank <= globalTotal && globalTotal > 0) {
                    globalRanked = (float) globalRank / globalTotal;
                    if (Math.round(globalRanked * 100) <= 1) {
                        globalRanked = 0.01f;
                    } else if (Math.round(globalRanked * 100) >= 99) {
                        globalRanked = 0.99f;
                    }
                } else {
                    globalRanked = -1;
                }
                percent = (int) (100 * globalRanked);
            }
            return percent;
        }
    }
}
