/*
 * Shows every review of one wine: a rating breakdown header, the current user's and locally stored
 * community reviews, and an optional add-review card at the end. onCreate loads the vintage, and
 * optionally the user's own vintage, from the local database, builds the title and adapter, then
 * queues a background refresh of the vintage's reviews. ReviewAdapter reads the activity's vintage
 * and userVintage directly, so both must be set before it is created. EventBus handlers and
 * activity results reload or rebind rows while the activity is between onStart and onStop.
 */
package com.soltator.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding3.ButtonLoaderBinding
import jp.wasabeef.blurry.Blurry
import com.soltator.CoreApplication
import com.soltator.databasemanager.vivinomodels.CommunityReviewDao
import com.soltator.databasemanager.vivinomodels.Review
import com.soltator.databasemanager.vivinomodels.ReviewDao
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.views.ViewUtils
import com.soltator.views.databinding.RatingBreakdownLayoutBinding
import soltator.database.DatabaseHelper
import app.holders.EntityId
import app.holders.IdErrorParams
import app.jobs.RefreshVintageReviewsJob
import app.ui2.DialogHelper
import app.ui2.LanguageUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ratings.RatingBreakdown
import ratings.ratings_distribution
import sorting.ItemComparator
import app.ui.IdMatchPredicate
import app.ui.ValueExtractor
import app.ui.ViewClickListener
import app.ui.ViewEffectUtils
import user.util.ReviewHelper
import app.scan.ui.AddReviewCardHolder
import viewholders.RatingGraphViewHolder
import app.scan.ui.ReviewViewHolder
import app.util.ViewFinder
import soltator.web.app.R
import java.util.Collections
import java.util.stream.Collectors
import java.util.stream.IntStream

open class AllReviewActivity : BaseActivity() {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    var userVintage: UserVintage? = null
    lateinit var vintage: Vintage
    lateinit var recyclerView: RecyclerView
    var rootView: ViewGroup? = null

    /**
     * Requests 2000 and 20011 rebuild the review list from the database, while 2004 only rebinds
     * existing rows; any other request code or a non-OK result changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 2004) {
            if (resultCode == RESULT_OK) {
                recyclerView.adapter?.notifyDataSetChanged()
            }
        } else if (requestCode == 2000 || requestCode == 20011) {
            val adapter = recyclerView.adapter as ReviewAdapter?

            if (resultCode == RESULT_OK && adapter != null) {
                adapter.loadReviews()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.friends_reviews_activity)

        rootView = findViewById<View>(android.R.id.content).rootView as ViewGroup

        // A missing VINTAGE_ID extra gives 0, which then goes to the DAO lookup like any other id.
        val vintageId = intent.getLongExtra("VINTAGE_ID", 0)
        val userVintageId = 0L

        // The user's own vintage is optional; when it stays null the adapter shows the add-review
        // card and the title uses only the vintage's own fields.
        if (intent.hasExtra("LOCAL_USER_VINTAGE_ID")) {
            userVintage = DatabaseHelper.getUserVintageDao().load(
                intent.getLongExtra("LOCAL_USER_VINTAGE_ID", userVintageId)
            )
        }

        val loadedVintage = DatabaseHelper.getVintageDao().load(vintageId)

        // Returning here leaves the lateinit vintage and recyclerView unassigned, so nothing after
        // this point may run for a vintage that is not stored locally.
        if (loadedVintage == null) {
            Log.w("AllReviewActivity", "wine is required to load the reviews")
            supportFinishAfterTransition()
            return
        }

        vintage = loadedVintage

        // get toolbar title
        val userVintage = userVintage
        // A non-empty corrected year from the user's local corrections takes priority over the
        // vintage's year; the wine name below follows the same rule and falls back to the local
        // wine's name, or null.
        val vintageYear =  if (userVintage != null &&
            userVintage.local_corrections != null &&
            !TextUtils.isEmpty(userVintage.local_corrections.vintage_year)
        ) {
            userVintage.local_corrections.vintage_year
        } else {
            vintage.year
        }

        val wineName =  if (userVintage != null &&
            userVintage.local_corrections != null &&
            !TextUtils.isEmpty(userVintage.local_corrections.wine_name)
        ) {
            userVintage.local_corrections.wine_name
        } else {
            if (vintage.local_wine != null)
                vintage.local_wine.name
            else
                null
        }

        // An empty year leaves the title as the wine name alone; otherwise the year is appended
        // after a single space.
        val titleActionBar = if(TextUtils.isEmpty(vintageYear))
            wineName
        else
            "$wineName $vintageYear"

        // enabled home as back btn
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)

            title = titleActionBar

            ViewUtils.setActionBarTypeface(this@AllReviewActivity)
        }

        // setup recyclerView
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // The adapter's init block already reads vintage.wine_id, which is why it is built only
        // after vintage is assigned.
        val allReviewAdapter = ReviewAdapter()
        allReviewAdapter.reviewIds = LanguageUtils.getBingLanguages()
        allReviewAdapter.notifyDataSetChanged()
        recyclerView.adapter = allReviewAdapter

        // refresh the reviews of this vintage
        val refreshVintageReviewsJob = RefreshVintageReviewsJob(vintageId, 100)
        jobManager.addJobInBackground(refreshVintageReviewsJob)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: EntityId) {
        val reviewAdapter = recyclerView.adapter as ReviewAdapter

        reviewAdapter.loadReviews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    // recyclerview adapter
    inner class ReviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var reviewIds: Set<String>? = null
        var reviews: MutableList<Review> = mutableListOf()

        init {
            loadReviews()
        }

        override fun getItemCount(): Int {
            val userVintage = userVintage

            return if(userVintage == null || userVintage.review_id == null)
                reviews.size + 2
            else
                reviews.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            // Checked before position 0, so with an empty list the card sits at 1 and position 0
            // stays the rating graph.
            if(position == reviews.size + 1)
                return 1
            if(position == 0)
                return 2

            return 0
        }

        /**
         * Replaces the list object rather than clearing it, then merges the user's reviews with up
         * to 200 community reviews (lowest ids first). Community entries whose Review row no
         * longer exists are dropped by mapNotNull. The merged list is re-sorted with
         * ItemComparator(2) before the full refresh.
         */
        fun loadReviews() {
            reviews = ArrayList<Review>()
            reviews.addAll(ReviewHelper.getReviews(this@AllReviewActivity.vintage.wine_id, CoreApplication.getCurrentUserId(), null))

            // community reviews stored locally for this wine
            val queryBuilder = DatabaseHelper.getDaoSession().communityReviewDao.queryBuilder()
            queryBuilder.where(CommunityReviewDao.Properties.WineId.eq(this@AllReviewActivity.vintage.wine_id))
            queryBuilder.orderAsc(CommunityReviewDao.Properties.Id)
            queryBuilder.limit(200)
            reviews.addAll(queryBuilder.list().mapNotNull { DatabaseHelper.getReviewDao().queryBuilder().where(ReviewDao.Properties.Id.eq(it.reviewId)).limit(1).unique() })

            Collections.sort(reviews, ItemComparator(2))
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ReviewViewHolder -> {
                    // Subtracts 1 for the header row; the second argument is true only for the
                    // last review row.
                    val review = reviews[position - 1]
                    holder.bind(review, position == reviews.size, vintage)
                }

                is RatingGraphViewHolder -> {
                    val userVintage = userVintage
                    val vintage = vintage
                    val ratingsDistribution = vintage.ratings_distribution

                    // Without a distribution the header row is logged and left unbound.
                    if (ratingsDistribution == null) {
                        Log.e(RatingGraphViewHolder::class.java.simpleName, "no rating distribution")

                    } else {
                        val ratingBinding = holder.binding.ctaButton as RatingBreakdownLayoutBinding

                        RatingBreakdown.bindRatingBreakdown(
                            ratingBinding,
                            userVintage,
                            vintage,
                            ratingsDistribution
                        )
                    }
                }

                is AddReviewCardHolder -> {
                    // The listener is replaced on every bind, so it always carries the current
                    // userVintage and vintage.
                    holder.itemView.setOnClickListener(ViewClickListener(
                        5,
                        holder,
                        userVintage,
                        vintage
                    ))
                }
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                1 -> AddReviewCardHolder(viewGroup)
                2 -> {
                    // Inflated without a parent. missingId tracks which required child was not
                    // found so the exception names it; the layout root is expected to be a
                    // FrameLayout.
                    val view = layoutInflater.inflate(R.layout.rating_graph_layout, null, false)
                    var missingId = R.id.layout_rating_breakdown
                    val breakdownView = ViewFinder.findChildView<View>(R.id.layout_rating_breakdown, view)
                    if (breakdownView != null) {
                        val breakdownBinding = RatingBreakdownLayoutBinding.bind(breakdownView)
                        val ratingText = ViewFinder.findChildView(R.id.ratingtext, view) as TextView?
                        if (ratingText != null) {
                            val layout = view as FrameLayout
                            return RatingGraphViewHolder(
                                ButtonLoaderBinding(layout, breakdownBinding, ratingText, 2)
                            )
                        }
                        missingId = R.id.ratingtext
                    }
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                }
                else -> ReviewViewHolder(
                    this@AllReviewActivity,
                    viewGroup
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: IdErrorParams) {
        val error = event.error

        // The snackbar is shown only for a non-empty error message; the row refresh below happens
        // either way.
        if (error != null && !TextUtils.isEmpty(error.message)) {
            DialogHelper.showSnackbarMessage(this, event.error.message)
        }

        // manually update view
        val reviewAdapter = recyclerView.adapter as ReviewAdapter? ?: return

        // Finds the index of the review whose extracted value matches event.itemId; +1 skips the
        // header row. When no review matches, -1 + 1 = 0 refreshes the rating graph row instead.
        val ids = reviewAdapter.reviews.stream()
            .map(ValueExtractor(0))
            .collect(Collectors.toList())
        val position = IntStream.range(0, ids.size)
            .filter(IdMatchPredicate(event.itemId, ids))
            .findFirst()
            .orElse(-1)

        reviewAdapter.notifyItemChanged(position + 1)
    }

    override fun onResume() {
        super.onResume()

        // rebind every row
        val adapter = recyclerView.adapter as ReviewAdapter
        // Rebinds every row without reloading data, so changes made on other screens to the same
        // Review objects show up here.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)

        // clear the blur effect on the root view
        rootView?.let {
            // Android 12 and later clear the render effect; older versions remove the Blurry
            // overlay instead.
            if(Build.VERSION. SDK_INT >= Build.VERSION_CODES. S)
                ViewEffectUtils.clearRenderEffect(it)
            else
                Blurry.delete(it)
        }
    }

    public override fun onStart() {
        super.onStart()
        // Registering here and unregistering before super.onStop limits event delivery to while
        // the activity is started.
        EventBus.getDefault().register(this)
    }

    public override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
