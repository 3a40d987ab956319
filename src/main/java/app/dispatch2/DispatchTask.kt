/*
 * Bundles many small, unrelated jobs into one Runnable: the caller picks a job by id and passes
 * two untyped arguments, which run() casts to whatever that branch expects. A mismatched id and
 * argument pair fails at run time with a cast exception thrown out of run(). Several branches call
 * private lambda methods of library classes by reflection. Others update views, start Picasso
 * image loads, query the GreenDAO session, or complete a future. Branch 20 reads the database and
 * then posts branch 21 to a view, so the view changes happen on the main thread.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import android.accounts.Account
import android.app.job.JobParameters
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.clubs.binders.TasteProfileBand
import app.ui.TwitterProfileImageLoader
import app.ui.helpers.DecimalReviewPopup
import app.ui2.CartManager
import app.ui2.GoogleSignInHelper
import app.ui2.TaskRunnable
import model.VintageUtils
import app.minelor.ReviewTabsAdapter
import com.google.android.gms.tasks.Task
import user.util.ReviewHelper
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.chip.Chip
import com.google.firebase.perf.util.Timer
import com.stripe.android.model.PaymentMethodCreateParams
import com.soltator.CoreApplication
import com.soltator.activities.EditorNoteActivity
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity
import com.soltator.databasemanager.othermodels.Statistics
import com.soltator.databasemanager.vivinomodels.FollowingReview
import com.soltator.databasemanager.vivinomodels.FollowingReviewDao
import com.soltator.databasemanager.vivinomodels.CommunityReview
import com.soltator.databasemanager.vivinomodels.CommunityReviewDao
import com.soltator.databasemanager.vivinomodels.LatestReview
import com.soltator.databasemanager.vivinomodels.LatestReviewDao
import com.soltator.databasemanager.vivinomodels.Review
import com.soltator.databasemanager.vivinomodels.ReviewDao
import com.soltator.databasemanager.vivinomodels.StatisticsStatus
import com.soltator.databasemanager.vivinomodels.UserDao
import com.soltator.elbevik.R as MarketR
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2
import com.soltator.restmanager.vivinomodels.VintageBackend
import com.soltator.views.FriendsView
import com.soltator.views.PicassoHelper
import com.soltator.views.databinding.CustomTabFriendsBinding
import androidx.core.content.ContextCompat
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.ui.binding.FragmentUserLandingBinding
import com.google.firebase.perf.session.gauges.CpuGaugeCollector
import java.util.ArrayList
import java.util.Date
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import market.MarketScreenState
import androidx.fragment.app.strictmode.Violation as PolicyViolation
import com.google.android.datatransport.Priority
import com.google.android.datatransport.Transport
import com.google.android.datatransport.runtime.TransportRuntime
import com.google.android.datatransport.runtime.TransportImpl
import soltator.database.DatabaseHelper
import soltator.web.app.R
import com.squareup.picasso.Picasso

/** Runnable that runs one of several small tasks, chosen by [id], on two captured arguments. */
class DispatchTask(
    @JvmField val id: Int,
    @JvmField val arg0: Any?,
    @JvmField val arg1: Any?
) : java.lang.Runnable {
    /**
     * Selects one branch per call. Ids 0 to 22 each have their own branch, and every other id,
     * including negative ones, falls to the popup branch at the end. Nothing is caught here, so
     * any failure in a branch reaches whoever runs this task.
     */
    override fun run() {
        when (id) {
            // If the method name is not found, getDeclaredMethod throws NoSuchMethodException. An
            // exception thrown inside the invoked method comes back wrapped in
            // InvocationTargetException; this holds for every reflective branch below.
            0 -> {
                // The view transition's own private step: stamps the views under its set-tag key
                // (monotonic clock) and clears its clear-tag key, reached by reflection.
                androidx.constraintlayout.motion.widget.ViewTransition::class.java
                    .getDeclaredMethod("lambda\$applyTransition\$0", Array<android.view.View>::class.java)
                    .apply { isAccessible = true }
                    .invoke(arg0 as androidx.constraintlayout.motion.widget.ViewTransition, arg1 as Array<android.view.View>)
            }
            // The tag may be null, and the string template then prints it as "null".
            1 -> {
                val tag = arg0 as String?
                val violatedPolicy = arg1 as PolicyViolation
                android.util.Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $tag", violatedPolicy)
                // The violation is rethrown after logging, so the thread running this task dies
                // with it.
                throw violatedPolicy
            }
            // invoke gets a null receiver, so the target lambda must be static and take the pair
            // and the event as its only parameters.
            2 -> {
                val accessTokenAppId = arg0 as AccessTokenAppIdPair
                val appEvent = arg1 as AppEvent
                // The queue's own private add step (runs on its executor), reached by reflection.
                AppEventQueue::class.java.getDeclaredMethod("add\$lambda-3", AccessTokenAppIdPair::class.java, AppEvent::class.java)
                    .apply { isAccessible = true }
                    .invoke(null, accessTokenAppId, appEvent)
            }
            // The method is looked up on the Companion class but invoked with a null receiver, so
            // it must be a static method declared there.
            3 -> {
                val activityName = arg0 as String
                val buttonName = arg1 as String
                // The listener's own private step for a remembered button, reached by reflection.
                ViewOnClickListener.Companion::class.java.getDeclaredMethod("queryHistoryAndProcess\$lambda-0", String::class.java, String::class.java)
                    .apply { isAccessible = true }
                    .invoke(null, activityName, buttonName)
            }
            4 -> {
                val scheduler = arg0 as JobInfoSchedulerService
                val params = arg1 as JobParameters
                // Passing false as the reschedule flag tells JobScheduler the job ended and should
                // not be retried.
                scheduler.jobFinished(params, false)
            }
            // Only the direct superclass of arg0's runtime class is searched. If arg0 were the
            // watcher class itself, or a deeper subclass, the lookup would fail.
            5 -> {
                // The date field watcher's own private step: shows the invalid-format error with
                // the expected format and an example date, reached by reflection. The watcher class
                // is package-private and abstract; the instance is a selector's anonymous subclass,
                // so the watcher is its superclass.
                arg0!!.javaClass.superclass.getDeclaredMethod("lambda\$new\$0", String::class.java)
                    .apply { isAccessible = true }
                    .invoke(arg0, arg1 as String)
            }
            // The first parameter type is taken from arg0's runtime class, so that class must be
            // exactly the lambda's declared parameter type; a subclass would not match.
            6 -> {
                // The component runtime's own private step that hands a late provider to the
                // waiting optional provider (throws when one was already set), reached by
                // reflection.
                com.google.firebase.components.ComponentRuntime::class.java
                    .getDeclaredMethod("lambda\$processInstanceComponents\$2", arg0!!.javaClass, com.google.firebase.inject.Provider::class.java)
                    .apply { isAccessible = true }
                    .invoke(null, arg0, arg1 as com.google.firebase.inject.Provider<*>)
            }
            7 -> {
                // Only the entry's key is used, as the handler. The entry's value is ignored.
                val entry = arg0 as Map.Entry<*, *>
                @Suppress("UNCHECKED_CAST")
                val event = arg1 as com.google.firebase.events.Event<Any?>
                // The event bus's delivery step: the subscriber hears the event.
                @Suppress("UNCHECKED_CAST")
                (entry.key as com.google.firebase.events.EventHandler<Any?>).handle(event)
            }
            // The callable runs on whatever thread runs this task, and the completer is settled
            // from that same thread.
            8 -> {
                val taskCallable = arg0 as java.util.concurrent.Callable<*>
                @Suppress("UNCHECKED_CAST")
                val completer = arg1 as CallbackToFutureAdapter.Completer<Any?>
                try {
                    val result: Any? = taskCallable.call()
                    // The future completes with the result (null included) only while it is still
                    // pending; if it already holds a value, this result is dropped.
                    completer.set(result)
                } catch (throwable: Exception) {
                    completer.setException(throwable)
                }
            }
            // Unlike branch 5, the method is looked up on arg0's own class, not its superclass.
            9 -> {
                // The report queue's own private flush step (asks the transport for an upload at
                // the highest priority, then counts the latch down), reached by reflection.
                // The queue class is package-private, so it is named by the instance's own class.
                arg0!!.javaClass
                    .getDeclaredMethod("lambda\$flushScheduledReportsIfAble\$0", CountDownLatch::class.java)
                    .apply { isAccessible = true }
                    .invoke(arg0, arg1 as CountDownLatch)
            }
            // Takes one CPU reading, stamped with the given timer.
            10 -> {
                val collector = arg0 as CpuGaugeCollector
                val timer = arg1 as Timer
                val event = collector.syncCollectCpuMetric(timer)
                // A null reading means nothing was collected this time, so the list of readings
                // stays unchanged.
                if (event == null) {
                    return
                }
                collector.cpuMetricReadings.add(event)
            }
            11 -> {
                val binding = arg0 as FragmentUserLandingBinding
                val activity = arg1 as EditorNoteActivity
                val toolbar: Toolbar = binding.toolbar as Toolbar
                // ViewCompat.setElevation takes pixels, so this raises the toolbar by one pixel
                // regardless of screen density.
                androidx.core.view.ViewCompat.setElevation(toolbar, 1.0f)
                // The color is resolved through the activity's context, so it follows the
                // activity's theme and configuration.
                val color: Int = ContextCompat.getColor(activity, R.color.ruby_bold_247)
                activity.window.statusBarColor = color
            }
            12 -> {
                val loader = arg0 as TwitterProfileImageLoader
                val user = arg1 as com.twitter.sdk.android.core.models.User
                // TextUtils.isEmpty is true for both null and "", so a user without a profile
                // image URL leaves the image view and the upload-photo text untouched.
                if (!TextUtils.isEmpty(user.profileImageUrl)) {
                    val request = Picasso.get().load(user.profileImageUrl)
                    // fit() sizes the request to the target view, which defers the load until the
                    // view has been measured. centerCrop and the profile transformation then apply
                    // in that order.
                    request.fit()
                    com.mixpanel.android.mpmetrics.SharedHelpers.centerCrop(request)
                    request.transform(PicassoHelper.profileImageTransformation)
                    val profileActivity = loader.activity
                    request.into(profileActivity.imageProfile, null)
                    // The upload prompt is hidden only when the activity has it, and this happens
                    // as soon as the load is requested, not when it finishes.
                    profileActivity.txtUploadPhoto?.setVisibility(View.GONE)
                }
            }
            13 -> {
                val fragment = arg0 as com.soltator.activities.VintageDetailsActivity
                val onScrollListener = arg1 as RecyclerView.OnScrollListener?

                if (fragment.viewModel.tasteData != null) {
                    // findViewById only finds the container while it is an attached child of the
                    // list. Once it is scrolled out and recycled, the lookup returns null and this
                    // pass does nothing.
                    val componentTasteCharacteristics = fragment.binding.recyclerView.findViewById<View>(R.id.taste_characteristics_summary_container)
                    if (componentTasteCharacteristics != null) {
                        val location = IntArray(2)
                        componentTasteCharacteristics.getLocationOnScreen(location)
                        val listLocation = IntArray(2)
                        fragment.binding.recyclerView.getLocationOnScreen(listLocation)
                        // offBottom is the list height minus the container's top offset within the
                        // list. For example, with a list 1000 px tall at screen y 200 and the
                        // container at y 900, offBottom is 1000 − 700 = 300.
                        val offBottom = fragment.binding.recyclerView.getHeight() - (location[1] - listLocation[1])

                        // Roughly 150 dp to make sure a good amount of the component is on screen
                        val pxFromDp = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            150f,
                            fragment.getResources().getDisplayMetrics()
                        )
                        // At density 2, 150 dp is 300 px, so the example above just passes. A
                        // container whose top is below the list's bottom gives a negative
                        // offBottom and never passes.
                        if (offBottom >= pxFromDp) {
                            // Stop listening once the component is on screen
                            if (onScrollListener != null) {
                                // With a null listener, nothing is removed and the scroll checks
                                // keep running. The changed flag still limits the refresh to one.
                                fragment.binding.recyclerView.removeOnScrollListener(onScrollListener)
                            }

                            // Re-trigger layout the first time the component becomes visible
                            val visibilityState = fragment.tasteAdapter.displayState
                            // changed (the bars animate) makes the refresh run once; later passes
                            // through here only remove the listener. Every bar then animates from
                            // the start.
                            if (!visibilityState.changed) {
                                visibilityState.changed = true
                                visibilityState.selections.clear()
                                fragment.tasteAdapter.displayState.items = null
                                fragment.refreshTasteSection(fragment.vintage)
                            }
                        }
                    }
                }
            }
            14 -> {
                val adapter = arg0 as ReviewTabsAdapter
                val holder = arg1 as ReviewTabsAdapter.ReviewTabsViewHolder
                val tab = adapter.state
                // userVintageId keys all three review lookups through their WineId columns, while
                // vintageId is what gets stored on each section.
                val wineId = tab.userVintageId
                val helpfulReviews = ArrayList<Review>()
                // The helpful reviews are the wine's community reviews (RefreshVintageReviewsJob
                // stores the server's helpful_reviews there, by the review's server id).
                val helpfulQuery = DatabaseHelper.getDaoSession().getCommunityReviewDao().queryBuilder()
                helpfulQuery.where(CommunityReviewDao.Properties.WineId.eq(wineId))
                // No ordering is set, so the database's row order decides which five rows come
                // back.
                helpfulQuery.limit(5)
                for (helpfulReview in helpfulQuery.list() as List<CommunityReview>) {
                    // This is one query per community row. Rows whose review no longer exists are
                    // skipped, so the helpful list can hold fewer than five reviews.
                    val review = DatabaseHelper.reviewDao().queryBuilder().where(ReviewDao.Properties.Id.eq(helpfulReview.getReviewId())).limit(1).unique()
                    if (review != null) {
                        helpfulReviews.add(review)
                    }
                }
                val helpfulSection = adapter.helpfulSorter
                helpfulSection.vintageId = tab.vintageId
                // The section's ids are cleared before the new reviews are assigned, and firstId
                // is then set to the user's own vintage local id, or null when there is none.
                helpfulSection.lastId = null
                helpfulSection.firstId = null
                helpfulSection.reviews = helpfulReviews
                val userVintage = adapter.userVintage
                helpfulSection.firstId = userVintage?.local_id
                // The helpful section is filled and expanded even when it has no reviews. Only its
                // chip's visibility reflects whether the list is empty.
                helpfulSection.expanded = true
                (holder.binding.labelView as Chip).setVisibility(if (helpfulReviews.isEmpty()) View.GONE else View.VISIBLE)
                val recentReviews = ArrayList<Review>()
                val recentQuery = DatabaseHelper.getDaoSession().getLatestReviewDao().queryBuilder()
                recentQuery.where(LatestReviewDao.Properties.WineId.eq(tab.userVintageId))
                recentQuery.limit(5)
                for (latestReview in recentQuery.list() as List<LatestReview>) {
                    // Here the review is fetched by primary key with load, rather than through a
                    // query on Id as in the helpful loop.
                    val review = DatabaseHelper.reviewDao().load(latestReview.getReviewId())
                    if (review != null) {
                        recentReviews.add(review)
                    }
                }
                val recentSection = adapter.recentSorter
                val binding = holder.binding
                // The recent section is only refilled when it has reviews. Otherwise its chip
                // hides and the section collapses, keeping whatever reviews it held before.
                if (!recentReviews.isEmpty()) {
                    recentSection.vintageId = tab.vintageId
                    recentSection.lastId = null
                    recentSection.firstId = null
                    recentSection.reviews = recentReviews
                    recentSection.firstId = adapter.userVintage?.local_id
                    recentSection.expanded = true
                } else {
                    (binding.contentView as Chip).setVisibility(View.GONE)
                    recentSection.expanded = false
                }
                // At most five friend reviews are fetched for the wine.
                val friendsReviews: List<Review> = ReviewHelper.getFriendsReviews(tab.userVintageId, 5)
                val friendsSection = adapter.friendsSorter
                if (!friendsReviews.isEmpty()) {
                    friendsSection.vintageId = tab.vintageId
                    friendsSection.startTime = null
                    friendsSection.reviews = friendsReviews
                    friendsSection.startTime = adapter.userVintage?.local_id
                    friendsSection.expanded = true
                    val friendsWineId = tab.userVintageId
                    val friends: FriendsView = (binding.mediaView as CustomTabFriendsBinding).friends
                    friends.clear()
                    // At most four friend users get an image. The join query below counts all
                    // distinct users so the remainder can be shown as a number.
                    val friendUsers = ReviewHelper.getFriendUsers(friendsWineId, 4)
                    val friendsQuery = DatabaseHelper.getUserDao().queryBuilder()
                    // Selects users who wrote a Review linked to a FollowingReview for this wine;
                    // distinct collapses users with several reviews.
                    // GreenDAO types the source join as ending at the queried entity; the review join
                    // is passed through that type (only its properties are read).
                    @Suppress("UNCHECKED_CAST")
                    val reviewJoin = friendsQuery.join(UserDao.Properties.Id, Review::class.java, ReviewDao.Properties.UserId)
                        as org.greenrobot.greendao.query.Join<*, com.soltator.databasemanager.vivinomodels.User>
                    friendsQuery.join(
                        reviewJoin,
                        ReviewDao.Properties.Local_id,
                        FollowingReview::class.java,
                        FollowingReviewDao.Properties.ReviewId
                    ).where(FollowingReviewDao.Properties.WineId.eq(friendsWineId))
                    friendsQuery.distinct()
                    // For example, if the join finds 7 distinct users and four are shown, the more
                    // count is 3. When no users are left over, setMoreCount is not called.
                    val moreCount = friendsQuery.list().size - friendUsers.size
                    if (moreCount > 0) {
                        friends.setMoreCount(moreCount)
                    }
                    for (user in friendUsers) {
                        // Users without a small square wine image are skipped, so the friends
                        // count can end up lower than the number of users returned.
                        if (user.getWineImage() != null && user.getWineImage().getVariation_small_square() != null) {
                            Objects.toString(user.getWineImage().getVariation_small_square())
                            friends.addFriendImage(user.getWineImage().getVariation_small_square())
                        }
                    }
                    // The friends view hides itself when no image was added, even though the
                    // section stays expanded.
                    friends.setVisibility(if (friends.getFriendsCount() == 0) View.GONE else View.VISIBLE)
                } else {
                    (binding.mediaView as CustomTabFriendsBinding).customTabFriendsParent.setVisibility(View.GONE)
                    friendsSection.expanded = false
                }
                // A tab is picked automatically only until the user clicks one, in the order
                // helpful, recent, friends.
                if (!adapter.tabClicked) {
                    // When neither the helpful chip nor the recent chip is visible, the friends
                    // tab is shown, whether or not its own parent view is visible.
                    if ((binding.labelView as Chip).getVisibility() == View.VISIBLE) {
                        adapter.showHelpfulTab(holder)
                    } else if ((binding.contentView as Chip).getVisibility() == View.VISIBLE) {
                        adapter.showRecentTab(holder)
                    } else {
                        adapter.showFriendsTab(holder)
                    }
                }
                val uv = adapter.userVintage
                // The title text is hidden once the user has a local review of this vintage, and
                // it is not made visible again here otherwise.
                if (uv != null && uv.local_review != null) {
                    binding.titleText.setVisibility(View.GONE)
                }
                // The tabs were filled off the main thread; the list shows them once back on it.
                adapter.activity.runOnUiThread { adapter.notifyDataSetChanged() }
            }
            15 -> {
                val callback = arg0 as IxdaTixOrderSummaryActivity.PaymentMethodResultCallback
                val error = arg1 as Exception
                // The loading state ends before the error is logged and the toast appears. The
                // error's message may be null.
                callback.activity.onLoadingFinished()
                Log.e("IxdaTixOrderSummaryActivity", "onError", error)
                CoreApplication.getInstance()
                CoreApplication.showToast(error.message)
            }
            16 -> {
                val helper = arg0 as GoogleSignInHelper
                val task = arg1 as Task<*>
                // The handler is read before the try block so that the catch block can post the
                // failure runnable through it.
                val heldHandler = helper.handler
                try {
                    // getResult rethrows an ApiException from a failed sign-in task, and the catch
                    // block below handles it.
                    val signInAccount = task.getResult(com.google.android.gms.common.api.ApiException::class.java) as GoogleSignInAccount
                    val coreApplication = CoreApplication.instance
                    // An account without an email gives a null Account. The !! below then throws,
                    // and the catch block treats that as an auth failure.
                    val account = signInAccount.email?.let { email -> Account(email, "com.google") }
                    // A token for reading the account's contacts, as the Gmail import asks for.
                    val userId = com.google.android.gms.auth.GoogleAuthUtil.getToken(
                        coreApplication, account!!, "oauth2:https://www.googleapis.com/auth/contacts.readonly"
                    )
                    if (TextUtils.isEmpty(userId)) {
                        // Both outcomes are posted to the helper's handler, so the follow-up runs
                        // on that handler's thread. A non-empty token is passed to the second
                        // runnable.
                        heldHandler.post(TaskRunnable(helper, 0))
                    } else {
                        heldHandler.post(androidx.room.m_2(19, helper, userId))
                    }
                } catch (e: Exception) {
                    android.util.Log.e("u0", "Exception", e)
                    // A failed sign-in or token request is the same Gmail auth failure as an empty
                    // token.
                    heldHandler.post(TaskRunnable(helper, 0))
                }
            }
            17 -> {
                val onComplete = arg0 as CartManager.AddressCallback
                val message = arg1 as String?
                onComplete.onError(message)
            }
            18 -> {
                val activity = arg0 as IxdaTixSubscriptionManagementActivity2
                val params2 = arg1 as PaymentMethodCreateParams
                // Confirms the Stripe setup using the params the caller built and the client
                // secret of the activity's current payment.
                activity.stripeHelper.confirmSetup(params2, activity.payment.clientSecret)
            }
            19 -> {
                val band = arg0 as TasteProfileBand
                val vh = arg1 as TasteProfileBand.ViewHolder
                band.moveBubbleTo(
                    vh.stardustView,
                    if (vh.preferencesList.getAdapter() === band.likeList) vh.likeChip else vh.dislikeChip,
                )
            }
            20 -> {
                val vintage = arg0 as VintageBackend
                val state = arg1 as MarketScreenState
                // The database read happens on the thread running this task, using the vintage's
                // id as the primary key.
                val statistics = VintageUtils.getStatistics(DatabaseHelper.getVintageDao2().load(vintage.getId()))
                // View.post moves the display step, branch 21, onto the main thread.
                state.ratingBar.post(DispatchTask(21, statistics, state))
            }
            21 -> {
                val statistics = arg0 as Statistics
                val state = arg1 as MarketScreenState
                // A null average counts as zero, and a zero average leaves all three views exactly
                // as they were.
                var avgRating: Float = 0.0f
                if (statistics.ratingsAverage != null) {
                    avgRating = statistics.ratingsAverage
                }
                if (avgRating > 0) {
                    state.ratingBar.setVisibility(View.VISIBLE)
                    state.ratingText.setVisibility(View.VISIBLE)
                    // avgRating > 0 implies ratingsAverage is non-null here. For example, an
                    // average of 3.8 sets the bar to 3.8 stars and the text to "3.8".
                    state.ratingBar.setRating(statistics.ratingsAverage)
                    state.ratingText.setText(statistics.ratingsAverage.toString())
                    // Below the threshold, a fixed string replaces the count. Otherwise a count
                    // such as 12 picks the plural form for 12. A missing or zero count leaves the
                    // count text unchanged.
                    if (StatisticsStatus.BELOW_THRESHOLD == statistics.status) {
                        state.ratingsCountText.setVisibility(View.VISIBLE)
                        state.ratingsCountText.setText(MarketR.string.all_vintages)
                    } else {
                        val ratingsCount = statistics.ratingsCount
                        if (ratingsCount != null && ratingsCount > 0) {
                            state.ratingsCountText.setVisibility(View.VISIBLE)
                            state.ratingsCountText.setText(
                                state.ratingsCountText.getResources().getQuantityString(
                                    MarketR.plurals.ratings_plural,
                                    statistics.ratingsCount,
                                    statistics.ratingsCount.toString(),
                                ),
                            )
                        }
                    }
                }
            }
            22 -> {
                val uri = arg0 as Uri
                val imageView = arg1 as ImageView?
                val r = Picasso.get().load(uri)
                r.fit()
                // The placeholder shows until the image arrives. After fit(), centerInside scales
                // the image to lie wholly inside the view.
                r.placeholder(MarketR.drawable.bottle_placeholder)
                r.transform(PicassoHelper.wineImageTransformation)
                r.centerInside()
                r.into(imageView, null)
            }
            else -> {
                val popup = arg0 as DecimalReviewPopup
                val parent: View = arg1 as android.view.View

                // With NO_GRAVITY, the popup is placed at offset 0, 0 from the top-left. The
                // parent view supplies the window token the popup is attached to.
                popup.showAtLocation(
                    parent,
                    android.view.Gravity.NO_GRAVITY,
                    0,
                    0,
                )
            }
        }
    }
}
