/*
 * Lists the stored reviews of one vintage, with the wine name and vintage year as the action bar
 * subtitle. onCreate reads the vintage from the VINTAGE_ID extra and, if present, a user vintage
 * from USER_VINTAGE_ID, whose local corrections take priority for the name and year. Then it sets
 * up the list, and the adapter's constructor reads the reviews at once, so mVintage must already
 * be loaded. The screen is registered with EventBus from onStart to onStop, and each ReviewEvent
 * reloads the list from the database. onResume queues a WineryReviewsJob when the wine has a
 * winery id.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.SeparatedText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.jobs.WineryReviewsJob;

import events.ReviewEvent;
import app.scan.ui.ReviewViewHolder;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.ui2.LanguageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import user.util.ReviewHelper;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class AllWineryReviewActivity extends BaseActivity
{
    public RecyclerView recyclerView;
    public Vintage mVintage;
    /**
     * Stays null when the screen was started without USER_VINTAGE_ID.
     */
    public UserVintage mUserVintage;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_winery_review_activity);
        Intent intent = getIntent();
        // A missing extra gives 0, which is then used as the key to load.
        long longExtra = intent.getLongExtra("VINTAGE_ID", 0);
        if (intent.hasExtra("USER_VINTAGE_ID"))
        {
            long longExtra2 = intent.getLongExtra("USER_VINTAGE_ID", 0);
            QueryBuilder userVintagesQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            // greenDAO's unique() gives null when no row has this id, leaving mUserVintage null.
            userVintagesQueryBuilder.where(UserVintageDao.Properties.Id.eq(Long.valueOf(longExtra2)), new WhereCondition[0]);
            this.mUserVintage = (UserVintage)userVintagesQueryBuilder.unique();
        }
        this.mVintage = DatabaseHelper.getVintageDao2().load(Long.valueOf(longExtra));
        if (this.mVintage == null)
        {
            Log.w("AllWineryReviewActivity", "wine is required to load the reviews");
            // The rest of onCreate is skipped, so no list or adapter is set up on this path.
            supportFinishAfterTransition();
        }
        else
        {
            String wineName;
            String vintageYear;
            // Example: a correction year of "2015" on a vintage stored as "2014" gives "2015"; an
            // empty or missing correction falls back to the vintage's own year.
            if ((this.mUserVintage == null) || (this.mUserVintage.getLocal_corrections() == null) || (TextUtils.isEmpty(this.mUserVintage.getLocal_corrections().getVintage_year())))
            {
                vintageYear = this.mVintage.getYear();
            }
            else
            {
                vintageYear = this.mUserVintage.getLocal_corrections().getVintage_year();
            }
            // Same priority for the name; wineName stays null when there is neither a correction
            // nor a local wine.
            if ((this.mUserVintage == null) || (this.mUserVintage.getLocal_corrections() == null) || (TextUtils.isEmpty(this.mUserVintage.getLocal_corrections().getWine_name())))
            {
                if (this.mVintage.getLocal_wine() != null)
                {
                    wineName = this.mVintage.getLocal_wine().getName();
                }
                else
                {
                    wineName = null;
                }
            }
            else
            {
                wineName = this.mUserVintage.getLocal_corrections().getWine_name();
            }
            // The year is joined to the name only when it is non-empty, so a vintage without a
            // year shows just the name.
            if (!TextUtils.isEmpty(vintageYear))
            {
                wineName = SeparatedText.join(wineName, " ", vintageYear);
            }
            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setSubtitle(wineName);
                ViewUtils.setActionBarTypeface(this);
            }
            this.recyclerView = ((RecyclerView)findViewById(R.id.recyclerView));
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The constructor already runs loadReviews, so the list holds data before it is
            // attached.
            WineryReviewAdapter wineryReviewAdapter = new WineryReviewAdapter();
            wineryReviewAdapter.wineryIds = LanguageUtils.getBingLanguages();
            wineryReviewAdapter.notifyDataSetChanged();
            this.recyclerView.setAdapter(wineryReviewAdapter);
        }
    }

    /**
     * Delivered on the main thread and only while registered, which lets the adapter be rebuilt
     * here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReviewEvent event) {
        ((WineryReviewAdapter)this.recyclerView.getAdapter()).loadReviews();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        if ((this.mVintage.getLocal_wine() != null) && (this.mVintage.getLocal_wine().getWinery_id() != null))
        {
            // A new job is queued on every resume, so returning to the screen fetches the winery's
            // reviews again; the results reach the list through ReviewEvent.
            this.jobManager.addJobInBackground(new WineryReviewsJob(this.mVintage.getLocal_wine().getId(), mVintage.getId(), mVintage.getLocal_wine().getWinery_id()));
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Registration is paired with unregister in onStop, so events arriving while the screen is
        // hidden are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public final class WineryReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        public Set<String> wineryIds;

        /**
         * Empty until the constructor's first load, so getItemCount never sees null.
         */
        public List<Review> reviews = Collections.emptyList();

        public WineryReviewAdapter()
        {
            this.loadReviews();
        }

        @Override
        public final int getItemCount()
        {
            return this.reviews.size();
        }

        public final void loadReviews()
        {
            // Each load replaces the whole list rather than appending, so repeated events cannot
            // duplicate reviews.
            this.reviews = new ArrayList<>();
            List<Review> loadReviews = ReviewHelper.getVintageReviews(mVintage.getId());
            if (loadReviews != null)
            {
                Iterator<Review> iterator = loadReviews.iterator();
                while (iterator.hasNext())
                {
                    Review localReview = iterator.next();
                    try
                    {
                        // The review and its activity statistics are re-read from the database; if
                        // any refresh throws, the review is still listed with what it already
                        // held.
                        localReview.refresh();
                        localReview.getReview_activity().refresh();
                        localReview.getReview_activity().getActivityStatistics().refresh();
                    }
                    catch (Exception ignored)
                    {
                    }

                    if ((localReview.getUserId().longValue() == CoreApplication.getCurrentUserId()) && (mUserVintage != null) && (mUserVintage.getId() != null) && (localReview.getUser_vintage_id() != null))
                    {
                        mUserVintage.getId().equals(localReview.getUser_vintage_id());
                    }
                    this.reviews.add(localReview);
                }
            }
            // The full data-set change redraws every row, because the list may have changed in any
            // way.
            this.notifyDataSetChanged();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ReviewViewHolder reviewViewHolder = (ReviewViewHolder)holder;
            // Example: with 4 reviews, only position 3 is bound with isLast true.
            boolean isLast = position == this.reviews.size() - 1;
            reviewViewHolder.bind(this.reviews.get(position), isLast, mVintage);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            // There is one view type, so every row is a ReviewViewHolder, which onBindViewHolder
            // relies on when it casts.
            return new ReviewViewHolder(AllWineryReviewActivity.this, viewGroup);
        }
    }
}
