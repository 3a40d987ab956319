/*
 * Shows a user's profile as one RecyclerView whose StableIdListAdapter holds card binders: a
 * ProfileAdapter header first, then adventure, taste, recently scanned and shop bands added as
 * data arrives. onCreateView reads the profile id from the arguments and wires the bottom sheet,
 * with onboarding and a chevron only on the own profile. onViewCreated loads the user from the
 * database or the API, and populateUserViews adds the bands. On the own profile, onResume,
 * EventBus events and WorkManager results rerun loadProfileData, which counts wines off the main
 * thread and feeds the header and wine list, and header redraws are debounced through
 * scheduleHeaderUpdate.
 */
package com.soltator.fragments

import adventure.ui2.ProfileAdventuresAdapter
import adventureevents.AdventuresUpdatedEvent
import pritaro.AdventureHelper
import pritaro.AdventureFetchCallback
import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.AsyncTask
import android.os.BaseBundle
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.adapters.LoadingAdapter
import app.adapters.RecentlyScannedBandAdapter
import app.adapters.StableIdListAdapter
import app.adapters.TasteProfileAdapter
import app.adapters.TasteProfileAdapter2
import app.checkout4.ClubDiscountHelper
import app.checkout4.ClubSubscriptionTask
import app.dispatch.CallbackDispatcher
import app.dispatch5.DeferredAction
import app.dispatch6.MultiTypeCallback
import app.workers.SuccessTimestampFilter
import app.workers.WorkInfoLoader
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.soltator.CoreApplication
import com.soltator.UserVintageQueries
import com.soltator.databasemanager.othermodels.Progress
import com.soltator.databasemanager.vivinomodels.LabelScan
import com.soltator.databasemanager.vivinomodels.User
import com.soltator.databasemanager.vivinomodels.UserAdventure
import com.soltator.databasemanager.vivinomodels.UserAdventureDao
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao
import com.soltator.databasemanager.vivinomodels.WineImage
import com.soltator.jsonModels.AcquisitionSource
import com.soltator.jsonModels.BoxStatus
import com.soltator.jsonModels.SubscriptionStatus
import com.soltator.jsonModels.IxdaTix
import com.soltator.jsonModels.IxdaTixBox
import com.soltator.jsonModels.IxdaTixSubscriptionInfo
import com.soltator.profile.UserProfileActivity
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.retrofit.SoltatorGoRestInterface
import com.soltator.viewModels.ProfileViewModel
import com.soltator.views.ViewUtils
import com.soltator.workers.CheckQueuedPositionWorker
import com.soltator.workers.DownloadUserWineDataWorker
import soltator.database.DatabaseHelper
import decorations.CardItemDecoration
import app.holders.EmptyMarker4
import app.holders.DatabaseUpdatedEvent
import app.holders.EmptyMarker8
import app.holders.LabelScanListNormalized
import app.holders.NameParams
import app.holders.StartupPrefs
import events.UserUpdatedEvent
import events.UserVintagesChangedEvent
import app.ui.AppHelpers
import app.ui.AppUtils
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import executors.TaskExecutor
import app.jobs.SyncUserVintagesJob
import app.jobs.WineStyleSyncTask
import com.birbit.android.jobqueue.JobManager
import rx.android.schedulers.AndroidSchedulers
import app.ui2.CountryQueries
import app.ui2.DateFormats
import app.ui2.OnboardingHelper
import app.ui2.SearchSource
import app.ui2.ExperimentSettings
import app.ui2.UriUtils
import app.ui2.UserVintageUtils
import app.ui2.ViewModelHelper
import network2.ApiClient
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.greendao.DaoException
import app.fragments.callbacks.FragmentRunnable
import app.fragments.callbacks.ProfileOnboardingTask
import app.fragments.callbacks.ProgressUpdateTask
import app.fragments.callbacks.UserChangeObserver
import rx.schedulers.Schedulers
import app.clubs.binders.WishlistBand
import app.clubs.binders.WorthTastingAgainBand
import app.analytics.AnalyticsTracker
import user.util.UserUtils
import app.viewmodel.callbacks.IxdaTixCallback
import soltator.web.app.R
import com.squareup.picasso.Picasso

/**
 * Acts as the header's ProfilePresenter, passed as `this` to ProfileAdapter in onViewCreated, and
 * as an Observer of WorkInfo, so onChanged receives the work results that onCreate subscribes it
 * to.
 */
open class ProfileFragment2() : Fragment(), ProfileAdapter.ProfilePresenter, Observer<androidx.work.WorkInfo> {

    /**
     * Used by fetchUserInfo. Like the other lateinit services below it must be assigned before
     * onCreateView runs, because the own-profile branch there already reads preferences.
     */
    lateinit var api: SoltatorGoRestInterface

    /**
     * Holds the onboarding keys ("display onboarding progress", "display onboarding level up") and
     * the own profile's background URL keys.
     */
    lateinit var preferences: SharedPreferences

    /**
     * Only handed to the ProfileAdapter header.
     */
    lateinit var dataSource: ExperimentSettings

    /**
     * Queues SyncUserVintagesJob and WineStyleSyncTask with addJobInBackground, so neither blocks
     * the caller.
     */
    lateinit var eventTracker: JobManager

    lateinit var analytics: AnalyticsTracker

    /**
     * The profile's user id: "arg_user_id" from the arguments, or the signed-in user's id when
     * there are none. Most methods compare it with CoreApplication.getCurrentUserId() to choose
     * own-profile behaviour.
     */
    @JvmField var userId: Long = 0

    /**
     * When non-null, fetchUserInfo queries by this value instead of by userId.
     */
    var userSeo: String? = null

    /**
     * Null until loaded from the database or set from the API. A missing row leaves it null, and
     * populateUserViews then returns without doing anything.
     */
    @JvmField var user: User? = null

    lateinit var cardList: RecyclerView

    lateinit var backgroundImage: ImageView

    lateinit var progressContainer: View

    lateinit var noWinesView: View

    /**
     * Created in onViewCreated as the first binder. onResume and onChanged dereference it with !!,
     * so they rely on onViewCreated having run.
     */
    var profileHeader: ProfileAdapter? = null

    /**
     * Reset to null in each onViewCreated, so populateUserViews adds the adventures band once per
     * view; updateCards does nothing while it is null.
     */
    var feedAdapter: ProfileAdventuresAdapter? = null

    /**
     * Created only on the own profile; loadProfileData fills its adapter with recentUserVintages.
     */
    var wineListSection: RecentlyScannedBandAdapter? = null

    /**
     * Added by setupObservers only when the profile belongs to the signed-in user.
     */
    var userSettingsCard: TasteProfileAdapter? = null

    /**
     * Reloaded by the StartupPrefs, EmptyMarker8 and WineStyleParams events and by the vintage
     * observer in setupObservers.
     */
    var reviewsCard: TasteProfileAdapter2? = null

    lateinit var cardAdapter: StableIdListAdapter

    /**
     * The list loadProfileData last published. The next load compares its size and local ids with
     * the new query, and LabelScanListNormalized refreshes its rows in place.
     */
    var recentUserVintages: List<UserVintage>? = null

    /**
     * Non-null while a load runs; loadProfileData returns at once then, so overlapping requests
     * collapse into one. onPostExecute clears it and onDestroy cancels it.
     */
    var dataTask: AsyncTask<Void, Void, Array<Int?>>? = null

    /**
     * The four counts below are copied from indices 0 to 3 of the result array in
     * loadProfileData's onPostExecute.
     */
    var wishlistBandCount: Int? = null

    var tasteProfileCount: Int? = null

    var vintageCount: Int? = null

    var bottleCount: Int? = null

    lateinit var profileViewModel: ProfileViewModel

    var ixdaTix: IxdaTix? = null

    /**
     * Set by the subscription observer registered in onResume; trackIxdaTixBand reads it to add
     * the subscription pairs.
     */
    var ixdaTixSubscription: IxdaTixSubscriptionInfo? = null

    var pendingVintageCount: Int? = null

    /**
     * Read from "ARG_USER_PRIVATE"; on another user's profile it turns on the header's privacy
     * notice.
     */
    var isPrivateUser: Boolean = false

    /**
     * Added only while the user has no wine style rows with a level id.
     */
    var vintageEmptyCard: LoadingAdapter? = null

    lateinit var rootView: View

    /**
     * Its alpha follows the sheet's slide offset, from 0 when collapsed to 1 when expanded.
     */
    var shadowView: View? = null

    var onboardingProgressBackground: View? = null

    /**
     * This and the other onboarding and sheet views are looked up only on the own profile; the
     * methods that dereference them with !! are reached from own-profile paths.
     */
    @JvmField var onboardingProgressBar: View? = null

    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    var dragHandleGroup: Group? = null

    var onboardingGroup: Group? = null

    @JvmField var onboardingPercentText: TextView? = null

    /**
     * True while an onboarding category (BASIC or LEVEL_UP) is active; expandBottomSheet only
     * reveals the onboarding group when it is set.
     */
    var isOnboardingShowing: Boolean = false

    var chevronImage: ImageView? = null

    /**
     * The angle, 0 or 180, that the chevron rests at after its last animation; rotateChevron
     * starts nothing when the target equals it.
     */
    var chevronRotation: Int = 0

    /**
     * BASIC or LEVEL_UP; passed to ProfileOnboardingFragment under "onboarding type" and used in
     * analytics.
     */
    @JvmField var onboardingType: OnboardingHelper.OnboardingCategory? = null

    /**
     * The host context when it implements OnItemTouchListener, else null; onViewCreated attaches
     * it to the card list.
     */
    var touchListener: RecyclerView.OnItemTouchListener? = null

    /**
     * These three flags make each band-shown analytics event fire at most once per fragment
     * instance.
     */
    var profileBandShown: Boolean = false

    var bottomBandShown: Boolean = false

    var ixdaTixBandShown: Boolean = false

    /**
     * Runs posted work on the main looper; used for the debounced header refresh, progress updates
     * and the delayed FragmentRunnable in onResume.
     */
    val uiHandler: com.badoo.mobile.util.WeakHandler = com.badoo.mobile.util.WeakHandler(Looper.getMainLooper())

    // Redraws the header with the user it was last given.
    val headerUpdateRunnable: Runnable = Runnable { profileHeader?.refresh() }

    /**
     * Expands the sheet and locks it there, hides the drag handle and, while onboarding is active,
     * shows its group; for BASIC it also runs FragmentRunnable(this, 1) once and shows the
     * progress bar. Without a behavior the sheet is left alone, but the analytics call below still
     * runs when trackAction is true, which only the sheet's state callback passes.
     */
    fun expandBottomSheet(trackAction: Boolean) {
        val behavior = bottomSheetBehavior
        if (behavior != null) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior!!.isDraggable = false
            val dragHandle = dragHandleGroup
            if (dragHandle != null) dragHandle.setVisibility(View.GONE)
            if (isOnboardingShowing) {
                onboardingGroup!!.setVisibility(View.VISIBLE)
                if (OnboardingHelper.OnboardingCategory.BASIC == onboardingType) {
                    TaskExecutor.runOnce(FragmentRunnable(this, 1))
                    onboardingProgressBar!!.setVisibility(View.VISIBLE)
                }
            }
        }
        if (trackAction) {
            // The "Type" value is the category title plus " expanded", or an empty string when no
            // category is set.
            analytics.track(
                Analytics.AnalyticsEvent.PROFILE_ONBOARDING_ACTION,
                "Type",
                if (onboardingType != null) AppHelpers.appendTwo(
                    StringBuilder(), onboardingType!!.title, " expanded"
                ) else "",
                "Action",
                "Collapse"
            )
        }
    }

    /**
     * Rounds completed BASIC steps over all BASIC steps to a percent: 3 of 8 steps gives 37.5,
     * which rounds to 38. ProgressUpdateTask is posted to the main handler, and nothing happens
     * while the fragment is detached. With zero steps the float division yields NaN or Infinity,
     * which Math.round turns into 0 or Int.MAX_VALUE.
     */
    fun updateOnboardingProgress() {
        if (isAdded) {
            val category = OnboardingHelper.OnboardingCategory.BASIC
            val percent: Int =
                Math.round(OnboardingHelper.countCompleted(category)
                    .toFloat() / OnboardingHelper.OnboardingStep.stepsOf(category).size * 100.0f)
            val progressTask = ProgressUpdateTask(percent, 0, this)
            uiHandler.post(progressTask)
        }
    }

    /**
     * The own profile reads "pref_key_logo" from preferences; another user's profile uses the
     * large variation of the user's WineImage; otherwise null.
     */
    fun getBackgroundUrl(): String? {
        val currentUser = this.user
        if (currentUser != null) {
            if (UserUtils.isCurrentUser(currentUser)) {
                return this.preferences.getString("pref_key_logo", null)
            }
            val wineImage: WineImage? = this.user!!.getWineImage()
            if (wineImage != null && wineImage.getVariation_large() != null) {
                return wineImage.getVariation_large().toString()
            }
        }
        return null
    }

    /**
     * Sets the header's user at once but debounces the redraw: any pending refresh is removed and
     * a new one is posted 500 ms later. Calls at 0 ms and 300 ms give a single refresh at 800 ms,
     * showing the user set by the last call.
     */
    fun scheduleHeaderUpdate() {
        val header = profileHeader
        if (header != null) {
            header.user = user
            val handler = uiHandler
            val runnable = headerUpdateRunnable
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, 500L)
        }
    }

    /**
     * Puts a fresh ProfileOnboardingFragment for the current onboardingType into the sheet's
     * container, then collapses the sheet, makes it draggable and shows only the drag handle. Does
     * nothing once the fragment is being removed.
     */
    fun showOnboardingSheet() {
        if (isRemoving) {
            return
        }
        if (bottomSheetBehavior != null) {
            // A commit after the state has been saved throws IllegalStateException; it is caught
            // and the sheet is still collapsed below, without new messages.
            try {
                val type = onboardingType
                val fragment: Fragment = ProfileOnboardingFragment()
                val bundle = Bundle()
                bundle.putSerializable("onboarding type", type)
                fragment.setArguments(bundle)
                val fragmentManager: FragmentManager = childFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(R.id.onboarding_messages_fragment_container_view, fragment, null)
                transaction.commit()
            } catch (e: IllegalStateException) {
            }
            // The collapsed state set here makes the sheet callback rotate the chevron down on the
            // own profile.
            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
            bottomSheetBehavior!!.isDraggable = true
            dragHandleGroup!!.setVisibility(View.VISIBLE)
            onboardingGroup!!.setVisibility(View.GONE)
            onboardingProgressBar!!.setVisibility(View.GONE)
            isOnboardingShowing = true
        } else {
            expandBottomSheet(false)
        }
    }

    /**
     * Needs a non-null user and an attached activity. The reviews card is always added; the
     * settings card only on the own profile. The vintage observer is bound to the fragment's
     * lifecycle and replaces any earlier one.
     */
    private fun setupObservers() {
        val reviews = TasteProfileAdapter2(user, cardAdapter, activity, this)
        reviewsCard = reviews
        cardAdapter.addBinder(reviews)
        // Counts this user's UserWineStyle rows that have a level id; the where call takes a first
        // condition plus a vararg array of further ones.
        val id: Long = user!!.getId()
        val builder = DatabaseHelper.getUserWineStyleDao().queryBuilder()
        val condition = UserWineStyleDao.Properties.Level_id.isNotNull()
        val conditions = arrayOf<org.greenrobot.greendao.query.WhereCondition>(UserWineStyleDao.Properties.User_id.eq(id))
        builder.where(condition, *conditions)
        // Only offer the empty card while the user has no wine style levels yet
        if (builder.count() == 0L) {
            val adapter = cardAdapter
            val emptyCard = LoadingAdapter(adapter)
            vintageEmptyCard = emptyCard
            adapter.addBinder(emptyCard)
        }
        // The settings card is added only when the profile's id equals the signed-in user's id.
        if (CoreApplication.getCurrentUserId() == user!!.getId()) {
            val settings = TasteProfileAdapter(user, cardAdapter, activity)
            userSettingsCard = settings
            cardAdapter.addBinder(settings)
        }
        // A change in the user's wines reloads the taste cards.
        profileViewModel.userVintages.removeObservers(this)
        profileViewModel.userVintages.observe(this, Observer {
            reviewsCard?.loadData()
            reviewsCard?.refresh()
            userSettingsCard?.refresh()
        })
        // The sync runs through the JobManager in the background for this profile's user id. Each
        // call to this method also adds fresh binders to cardAdapter, so callers reach it only
        // once per view: after the feedAdapter check in populateUserViews, or from
        // showProfileBands.
        eventTracker.addJobInBackground(WineStyleSyncTask(user!!.getId()))
    }

    /**
     * Loads the user from the API by userSeo when set, else by userId. On failure or a response
     * without a body it falls back to the local row for userId, which may be null. populate true
     * repopulates the whole profile; false, used by the NameParams event, only redraws the header.
     */
    fun fetchUserInfo(populate: Boolean) {
        val seo = this.userSeo
        val call = if (seo == null) this.api.getUserInfo(userId, true, true) else this.api.getUserInfo(
            seo, true, true
        )
        // The callback object extends UserProfileObserverHolder, so the `this` handed to
        // UserChangeObserver below is a holder carrying this fragment.
        call.enqueue(object : UserProfileObserverHolder(this), retrofit2.Callback<UserBackend> {
            override fun onFailure(call: retrofit2.Call<UserBackend>, error: Throwable) {
                val fragment = this@ProfileFragment2
                // Responses can arrive after the fragment is detached; touching its views then
                // would fail, so they are ignored.
                if (!fragment.isAdded) {
                    return
                }
                // Hides the spinner that onViewCreated shows when the own profile has no local
                // row.
                fragment.progressContainer.setVisibility(View.GONE)
                fragment.user = DatabaseHelper.getUserDao().load(fragment.userId)
                if (populate) {
                    fragment.populateUserViews()
                } else {
                    fragment.scheduleHeaderUpdate()
                }
            }

            override fun onResponse(call: retrofit2.Call<UserBackend>, response: retrofit2.Response<UserBackend>) {
                val fragment = this@ProfileFragment2
                if (!fragment.isAdded) {
                    return
                }
                fragment.progressContainer.setVisibility(View.GONE)
                if (response.isSuccessful()) {
                    val body = response.body()
                    if (body != null) {
                        // The fetched user goes through a LiveData observed on the activity's
                        // lifecycle, and UserChangeObserver applies it with the same populate
                        // flag.
                        UserUtils.UserLiveData(body).observe(
                            fragment.activity!!, UserChangeObserver(this, populate)
                        )
                        return
                    }
                }
                fragment.user = DatabaseHelper.getUserDao().load(fragment.userId)
                if (populate) {
                    fragment.populateUserViews()
                } else {
                    fragment.scheduleHeaderUpdate()
                }
                // The 403 notice comes after the local fallback has been shown; duration 0 is
                // Snackbar.LENGTH_LONG.
                if (response.code() == 403) {
                    Snackbar.make(fragment.cardList, R.string.access_to_user_profile_is_limited, 0)
                        .show()
                }
            }
        })
    }

    /**
     * down rotates the chevron from 0 to 180 degrees about its centre over 250 ms, otherwise from
     * 180 back to 0. setFillAfter keeps the end angle, because the animation does not change the
     * view's own rotation. Calling it again with the same direction starts no animation.
     */
    fun rotateChevron(down: Boolean) {
        if (chevronRotation != (if (down) 180 else 0)) {
            val rotate: Animation = RotateAnimation(
                if (down) 0f else 180f,
                if (down) 180f else 0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            rotate.setDuration(250L)
            rotate.setInterpolator(LinearInterpolator())
            rotate.setFillAfter(true)
            chevronImage!!.startAnimation(rotate)
            chevronRotation = if (!down) 0 else 180
        }
    }

    /**
     * Returns at once when there is no user or the user has no id. The first call for a view adds a
     * ProfileAdventuresAdapter band and loads the profile's adventures. The own profile builds the
     * recent user-vintage query; other profiles call setupObservers directly.
     */
    fun populateUserViews() {
        val currentUser = this.user
        if (currentUser != null && currentUser.getId() != null) {
            // The action bar title becomes the alias only inside UserProfileActivity and only when
            // the alias is non-empty.
            if (activity is UserProfileActivity && !TextUtils.isEmpty(this.user!!.getAlias())) {
                val profileActivity = activity as UserProfileActivity
                val alias = this.user!!.getAlias()
                val actionBar: ActionBar? = profileActivity.actionBar
                if (actionBar != null) {
                    actionBar.setTitle(alias)
                    ViewUtils.setActionBarTypeface(profileActivity)
                }
            }
            // The own profile takes its background from the "preference_profile_background"
            // preference. Another user's profile takes the stored background image's location
            // unless it is the fixed default location, with an https scheme added by
            // UriUtils.withHttpsScheme. Otherwise there is no background.
            val backgroundUser = this.user
            val backgroundUrl: String?
            if (backgroundUser != null) {
                if (UserUtils.isCurrentUser(backgroundUser)) {
                    backgroundUrl = preferences.getString("preference_profile_background", null)
                } else if (backgroundImageOf(this.user!!) != null && "//images.example/users/backgrounds/default_1.jpg" != backgroundImageOf(this.user!!)!!.getLocation()) {
                    backgroundUrl = UriUtils.withHttpsScheme(backgroundImageOf(this.user!!)!!.getLocation())
                } else {
                    backgroundUrl = null
                }
            } else {
                backgroundUrl = null
            }
            val hasBackground: Boolean
            // With a background the image is loaded with Picasso, fitted and centre-cropped, and
            // the list gets a top padding of profile_top_margin so the cards start below it.
            // Without one the image is cleared and the top padding is 0.
            if (!TextUtils.isEmpty(backgroundUrl)) {
                val requestCreator = Picasso.get().load(backgroundUrl)
                requestCreator.fit()
                requestCreator.centerCrop()
                requestCreator.into(backgroundImage, null)
                cardList.setPadding(
                    cardList.getPaddingLeft(),
                    activity!!.getResources().getDimension(R.dimen.profile_top_margin)
                        .toInt(),
                    cardList.getPaddingRight(),
                    cardList.getPaddingBottom()
                )
                cardList.invalidate()
                hasBackground = true
            } else {
                backgroundImage.setImageDrawable(null)
                cardList.setPadding(
                    cardList.getPaddingLeft(),
                    0, cardList.getPaddingRight(),
                    cardList.getPaddingBottom()
                )
                cardList.invalidate()
                hasBackground = false
            }
            val header = profileHeader!!
            // Both header flags are set before the debounced refresh, so the next redraw shows
            // them together.
            header.backgroundImageHidden = hasBackground
            header.blocked = profileViewModel.isBlocked(this.user!!.getId())
            scheduleHeaderUpdate()
            // Later calls, for example from onChanged or a user reload, only rerun the title,
            // background and header part above; the bands below are built once per view.
            if (feedAdapter != null) {
                return
            }
            val adventures = ProfileAdventuresAdapter(cardAdapter, activity, this.user!!.getId())
            feedAdapter = adventures
            cardAdapter.addBinder(adventures)
            if (AdventureHelper.isEnabled()) {
                val adventureHelper = AdventureHelper.getInstance()
                val id: Long = this.user!!.getId()
                val resultCallback = MultiTypeCallback(this, 22)
                // Stored adventures for this user are read under the AdventureHelper lock. Each
                // row's adventure field is assigned from its getter before the list goes to
                // MultiTypeCallback(this, 22), and the same callback then receives the network
                // result through AdventureFetchCallback, so cached rows come first and fresh ones
                // after.
                synchronized(adventureHelper) {
                    val builder = DatabaseHelper.getUserAdventureDao().queryBuilder()
                    val condition = UserAdventureDao.Properties.UserId.eq(id)
                    val conditions = arrayOf<org.greenrobot.greendao.query.WhereCondition>()
                    builder.where(condition, *conditions)
                    val list = builder.list()
                    for (adventure in list as List<UserAdventure>) {
                        adventure.adventure = adventure.getAdventure()
                    }
                    resultCallback.applyItems(list)
                    ApiClient.getInstance()
                    ApiClient.getRestInterface().getUserAdventures(id)
                        .enqueue(AdventureFetchCallback(adventureHelper, resultCallback))
                }
            }
            // Only the own profile queries its newest 50 user vintages that have Scanned_at set,
            // newest Created_at first; dispatcher 19 receives the list on the main thread.
            if (CoreApplication.getCurrentUserId() == this.user!!.getId()) {
                val projection: Int = UserVintageQueries.NONE
                val builder = DatabaseHelper.getUserVintageDao().queryBuilder()
                val condition = AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id)
                val conditions = arrayOf<org.greenrobot.greendao.query.WhereCondition>(UserVintageDao.Properties.Scanned_at.isNotNull())
                builder.where(condition, *conditions)
                builder.orderCustom(UserVintageDao.Properties.Created_at, "DESC")
                builder.limit(50)
                val query = builder.build()
                // The newest 50 scanned wines are read on the io scheduler and shown on the main
                // thread as the profile bands.
                val dispatcher = CallbackDispatcher(this, 19)
                query.__InternalRx().list()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { vintages -> dispatcher.accept(vintages) }
            } else {
                // Other profiles get the taste cards right away, with no recent-scan query.
                setupObservers()
            }
        }
    }

    /**
     * Sends one PROFILE_BAND_SHOW per fragment instance as alternating key and value items. An
     * active club with no subscription info gives six items: Band type, Club ID and Membership
     * pairs. With subscription info, three more pairs follow, and each value is null when its
     * status or box is missing.
     */
    fun trackIxdaTixBand(club: IxdaTix, isActive: Boolean) {
        if (!ixdaTixBandShown) {
            ixdaTixBandShown = true
            val analyticsData = ArrayList<Serializable?>()
            analyticsData.add("Band type")
            analyticsData.add("Wine Club")
            analyticsData.add("Club ID")
            analyticsData.add(club.id)
            analyticsData.add("Membership")
            if (isActive) {
                analyticsData.add("Active")
            } else {
                analyticsData.add("Inactive")
            }
            if (ixdaTixSubscription != null) {
                analyticsData.add("Subscription status")
                val status: SubscriptionStatus? = ixdaTixSubscription!!.status
                var nextStatus: String? = null
                analyticsData.add(if (status != null) status.getTrackingName() else null)
                analyticsData.add("Previous box status")
                val boxPrevious: IxdaTixBox? = ixdaTixSubscription!!.boxPrevious
                val previousBoxStatus: BoxStatus? = boxPrevious?.status
                val previousStatus: String? =
                    if (boxPrevious != null && previousBoxStatus != null) previousBoxStatus.getTrackingName() else null
                analyticsData.add(previousStatus)
                analyticsData.add("Next box status")
                val boxNext: IxdaTixBox? = ixdaTixSubscription!!.boxNext
                if (boxNext != null) {
                    val nextBoxStatus: BoxStatus? = boxNext.status
                    if (nextBoxStatus != null) {
                        nextStatus = nextBoxStatus.getTrackingName()
                    }
                }
                analyticsData.add(nextStatus)
            }
            analytics.track(
                Analytics.AnalyticsEvent.PROFILE_BAND_SHOW,
                *analyticsData.toTypedArray()
            )
        }
    }

    /**
     * Chooses which onboarding the own profile shows. The progress key is decided once and stored:
     * true when the signed-in user's ratings count is exactly 0, false when it is anything else or
     * unknown. Nothing in this class sets it back to false once true.
     */
    fun updateOnboardingState() {
        if (!preferences.contains("display onboarding progress")) {
            if (UserUtils.currentUser() != null && UserUtils.currentUser()
                    .getUserStatistics() != null && UserUtils.currentUser()
                    .getUserStatistics().getRatings_count() != null && UserUtils.currentUser()
                    .getUserStatistics().getRatings_count() == 0
            ) {
                AppUtils.putBoolean2(preferences, "display onboarding progress", true)
            } else {
                AppUtils.putBoolean2(preferences, "display onboarding progress", false)
            }
        }
        // In progress mode ProfileOnboardingTask(this, 0) runs once and the category is BASIC.
        if (preferences.getBoolean("display onboarding progress", false)) {
            TaskExecutor.runOnce(
                ProfileOnboardingTask(
                    this,
                    0
                )
            )
            val behavior = bottomSheetBehavior
            // The onboarding group and bar stay hidden unless the comparison matches.
            if (behavior != null && BottomSheetBehavior.STATE_EXPANDED == behavior.state) {
                onboardingGroup!!.setVisibility(View.VISIBLE)
                onboardingProgressBar!!.setVisibility(View.VISIBLE)
            } else {
                onboardingGroup!!.setVisibility(View.GONE)
                onboardingProgressBar!!.setVisibility(View.GONE)
            }
            onboardingType = OnboardingHelper.OnboardingCategory.BASIC
            isOnboardingShowing = true
        } else {
            onboardingProgressBar!!.setVisibility(View.GONE)
            // The level-up key is stored true for a private user with ratings and either no
            // wishlist or no followings, for example 5 ratings and wishlist 0. It is stored false
            // when OnboardingHelper.shown is false and the user has ratings plus a wishlist or
            // followings. In every other case it stays unset and is decided again on the next
            // call.
            if (!preferences.contains("display onboarding level up")) {
                if (UserUtils.isPrivate()
                    && UserUtils.currentUser() != null
                    && UserUtils.currentUser().getUserStatistics() != null
                    && UserUtils.currentUser().getUserStatistics().getRatings_count() != null
                    && UserUtils.currentUser().getUserStatistics().getRatings_count() != 0
                    && (UserUtils.currentUser().getUserStatistics().getWishlist_count() != null
                            && UserUtils.currentUser().getUserStatistics()
                        .getWishlist_count() == 0
                            || UserUtils.currentUser().getUserStatistics().getFollowings_count() == 0)
                ) {
                    AppUtils.putBoolean2(preferences, "display onboarding level up", true)
                } else if (!OnboardingHelper.shown
                    && UserUtils.currentUser() != null
                    && UserUtils.currentUser().getUserStatistics() != null
                    && UserUtils.currentUser().getUserStatistics().getRatings_count() != null
                    && UserUtils.currentUser().getUserStatistics().getRatings_count() != 0
                    && (UserUtils.currentUser().getUserStatistics()
                        .getWishlist_count() != null && UserUtils.currentUser()
                        .getUserStatistics().getWishlist_count() != 0
                            || UserUtils.currentUser().getUserStatistics().getFollowings_count() != 0)
                ) {
                    AppUtils.putBoolean2(preferences, "display onboarding level up", false)
                }
            }
            // The level-up text replaces the percent text. Its show event is tracked on every call
            // that finds the flag set, not once per instance.
            if (preferences.getBoolean("display onboarding level up", false)) {
                onboardingPercentText!!.setText(R.string.profile_onboarding_level_up)
                val behavior = bottomSheetBehavior
                if (behavior != null && BottomSheetBehavior.STATE_EXPANDED == behavior.state) {
                    onboardingGroup!!.setVisibility(View.VISIBLE)
                } else {
                    onboardingGroup!!.setVisibility(View.GONE)
                }
                val levelUp = OnboardingHelper.OnboardingCategory.LEVEL_UP
                onboardingType = levelUp
                isOnboardingShowing = true
                analytics.track(
                    Analytics.AnalyticsEvent.PROFILE_ONBOARDING_SHOW,
                    "Type",
                    "Level up",
                    "Completed items",
                    OnboardingHelper.countCompleted(levelUp)
                )
            } else {
                // No onboarding: the group is hidden, and expandBottomSheet will not reveal it.
                onboardingGroup!!.setVisibility(View.GONE)
                isOnboardingShowing = false
            }
        }
    }

    /**
     * sessions and badges are the AdventureHelper's split of its user adventures. If no user
     * adventure is started or active, both feed lists are emptied. Otherwise another user's
     * profile gets badges then sessions in one list (2 badges and 1 session give 3 items, badges
     * first), while the own profile gets badges and sessions in separate lists. The unchecked
     * casts need every element to be a UserAdventure.
     */
    fun updateCards(sessions: ArrayList<Any?>, badges: ArrayList<Any?>) {
        if (feedAdapter == null) {
            return
        }
        // A finishing or missing activity leaves the adapters untouched.
        if (activity != null && !activity!!.isFinishing()) {
            val adventureHelper = AdventureHelper.getInstance()
            var activeAdventure = false
            synchronized(adventureHelper) {
                // The helper's list is scanned under its own lock; return@synchronized leaves the
                // block at the first started or active adventure.
                val iterator: Iterator<UserAdventure> = adventureHelper.userAdventures.iterator()
                while (iterator.hasNext()) {
                    val adventure = iterator.next()
                    if (Progress.ProgressStatus.STARTED == adventure.progress.status
                        || AdventureHelper.isActive(adventure)
                    ) {
                        activeAdventure = true
                        return@synchronized
                    }
                }
            }
            if (activeAdventure) {
                if (CoreApplication.getCurrentUserId() != userId) {
                    val size = badges.size
                    val capacity = sessions.size + size
                    val goalsAndBadges = ArrayList<Any?>(capacity)
                    goalsAndBadges.addAll(badges)
                    goalsAndBadges.addAll(sessions)
                    val adapter = feedAdapter!!
                    @Suppress("UNCHECKED_CAST")
                    adapter.adventures = goalsAndBadges as List<UserAdventure>
                    val badgesAdapter = adapter.adventuresAdapter
                    if (badgesAdapter != null) {
                        badgesAdapter.adventures = adapter.adventures
                        badgesAdapter.notifyDataSetChanged()
                        adapter.updateLayoutManager()
                    }
                } else {
                    val adapter = feedAdapter!!
                    @Suppress("UNCHECKED_CAST")
                    adapter.adventures = badges as List<UserAdventure>
                    val badgesAdapter = adapter.adventuresAdapter
                    if (badgesAdapter != null) {
                        badgesAdapter.adventures = adapter.adventures
                        badgesAdapter.notifyDataSetChanged()
                        adapter.updateLayoutManager()
                    }
                    val sessionsHolder = feedAdapter!!
                    @Suppress("UNCHECKED_CAST")
                    sessionsHolder.activeAdventures = sessions as List<UserAdventure>
                    val sessionsAdapter = sessionsHolder.activeAdapter
                    if (sessionsAdapter != null) {
                        sessionsAdapter.adventures = sessionsHolder.activeAdventures
                        sessionsAdapter.notifyDataSetChanged()
                    }
                }
            } else {
                val adapter = feedAdapter!!
                val empty: List<Any?> = Collections.emptyList()
                adapter.adventures = Collections.emptyList()
                val badgesAdapter = adapter.adventuresAdapter
                if (badgesAdapter != null) {
                    badgesAdapter.adventures = adapter.adventures
                    badgesAdapter.notifyDataSetChanged()
                    adapter.updateLayoutManager()
                }
                val sessionsHolder = feedAdapter!!
                sessionsHolder.activeAdventures = Collections.emptyList()
                val sessionsAdapter = sessionsHolder.activeAdapter
                if (sessionsAdapter != null) {
                    sessionsAdapter.adventures = sessionsHolder.activeAdventures
                    sessionsAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Request 3001 carries a local user vintage id; the loaded vintage is passed to
     * DeferredAction(18) when adventures are enabled. A null intent or extras, or a null row from
     * load assigned to the non-null type, throws and is caught, so such results are dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3001) {
            try {
                val localUserVintageId = data!!.getExtras()!!.getLong("LOCAL_USER_VINTAGE_ID")
                val userVintage: UserVintage =
                    DatabaseHelper.getUserVintageDao().load(localUserVintageId)
                if (AdventureHelper.isEnabled()) {
                    TaskExecutor.runOnce(
                        DeferredAction(
                            18,
                            this, userVintage
                        )
                    )
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A context that does not implement OnItemTouchListener throws ClassCastException, which
     * leaves touchListener null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            this.touchListener = context as RecyclerView.OnItemTouchListener
        } catch (e: ClassCastException) {
        }
    }

    /**
     * A DownloadUserWineDataWorker result reloads the profile data and shows the header's loading
     * state while the "progress" value, 0 when absent, is non-zero. A "queue_background_image"
     * result reruns populateUserViews on the own profile to show the new background.
     */
    override fun onChanged(workInfo: androidx.work.WorkInfo) {
        if (workInfo.tags.contains(DownloadUserWineDataWorker::class.java.getName())) {
            loadProfileData()
            val progress = workInfo.progress.getInt("progress", 0)
            profileHeader!!.loadingVisible = progress != 0
            scheduleHeaderUpdate()
        } else if (CoreApplication.getCurrentUserId() == userId && workInfo.tags.contains("queue_background_image")) {
            populateUserViews()
        }
    }

    /**
     * The ProfileViewModel is scoped to this fragment; when it has a club id, ClubSubscriptionTask
     * loads that club's subscription once. EventBus registration here must be matched by the
     * unregister in onDestroy, since EventBus rejects registering the same subscriber twice.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewModelHelper.getInstance()
        val model = ViewModelProvider(this).get(ProfileViewModel::class.java)
        profileViewModel = model
        val clubId = model.clubId
        if (clubId != null) {
            val id = clubId.toLong()
            TaskExecutor.runOnce(ClubSubscriptionTask(model, 1, id))
        }
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        val context = getContext()
        if (context != null) {
            // Two work sources feed this fragment as Observer: the latest success tagged
            // "queue_background_image", and each list of "queue_user_vintage" work, passed through
            // SuccessTimestampFilter.
            WorkInfoLoader(context).observeLatestSuccess("queue_background_image", this, this)
            val workInfoLoader = WorkInfoLoader(context)
            val data: LiveData<List<androidx.work.WorkInfo>> = androidx.work.WorkManager.getInstance(context).getWorkInfosByTagLiveData("queue_user_vintage")
            val filter = SuccessTimestampFilter(workInfoLoader, this)
            data.observe(this, Observer { workInfos -> filter.invoke(workInfos) })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false)
        val onboardingContainer: View =
            rootView.findViewById(R.id.onboarding_messages_fragment_container_view)
        // Once laid out, the collapsed sheet is as tall as the onboarding messages it shows.
        onboardingContainer.post {
            bottomSheetBehavior?.peekHeight = onboardingContainer.height
        }
        // Without arguments the fragment shows the signed-in user's own profile.
        val args: BaseBundle? = arguments
        if (args != null) {
            userId = args.getLong("arg_user_id")
            userSeo = args.getString("arg_user_seo")
            isPrivateUser = args.getBoolean("ARG_USER_PRIVATE")
        } else {
            userId = CoreApplication.getCurrentUserId()
        }
        progressContainer =
            rootView.findViewById(R.id.progressBarContainer)
        noWinesView = rootView.findViewById(R.id.no_wines)
        val nothingToScanLink: TextView =
            noWinesView.findViewById(R.id.nothing_to_scan_txt)
        nothingToScanLink.setText(
            Html.fromHtml(
                getString(R.string.nothing_to_scan_use_search_instead),
                Html.FROM_HTML_MODE_LEGACY
            )
        )
        val line: ImageView =
            noWinesView.findViewById(R.id.img_line_dashed)
        val src: Bitmap = BitmapFactory.decodeResource(
            getResources(),
            R.drawable.line_dashed_upwards
        )
        val dateFormat: SimpleDateFormat = DateFormats.dateFormat
        // Flip the upward dashed line vertically
        val m = Matrix()
        m.preScale(1.0f, -1.0f)
        val bitmap: Bitmap = Bitmap.createBitmap(
            src,
            0,
            0,
            src.getWidth(),
            src.getHeight(),
            m,
            true
        )
        src.recycle()
        line.setImageBitmap(bitmap)
        cardList = rootView.findViewById(R.id.profile_cards)
        backgroundImage =
            rootView.findViewById(R.id.user_background_image)
        bottomSheetBehavior =
            BottomSheetBehavior.from(rootView.findViewById<View>(R.id.bottom_sheet_container))
        // Only the own profile gets the shadow, chevron and onboarding views and the sheet
        // callback.
        if (CoreApplication.getCurrentUserId() == userId) {
            shadowView = rootView.findViewById(R.id.shadow)
            chevronImage = rootView.findViewById(R.id.chevron)
            chevronRotation = 0
            bottomSheetBehavior!!.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    this@ProfileFragment2.shadowView!!.setAlpha(slideOffset)
                }

                // Expanding tracks the action through expandBottomSheet(true) and turns the
                // chevron back to 0; collapsing turns it to 180.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    val fragment = this@ProfileFragment2
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        fragment.expandBottomSheet(true)
                        fragment.rotateChevron(false)
                    } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        fragment.rotateChevron(true)
                    }
                }
            })
            dragHandleGroup =
                rootView.findViewById(R.id.drag_handle_group)
            onboardingGroup =
                rootView.findViewById(R.id.profile_onboarding_group)
            onboardingProgressBackground =
                rootView.findViewById(R.id.profile_onboarding_progress_bar_background)
            onboardingPercentText =
                rootView.findViewById(R.id.profile_onboarding_percent)
            onboardingProgressBar =
                rootView.findViewById(R.id.profile_onboarding_percent_bar)
            onboardingProgressBackground!!.setOnClickListener(app.ui.listeners.ActionClickListener(this, 4))
            // The first visit by a signed-in user, once OnboardingHelper.shown is set and no
            // progress key is stored, starts BASIC onboarding in the collapsed sheet and stores
            // the key as true for updateOnboardingState. Every other case opens the sheet expanded
            // and undraggable.
            if (!ApiClient.isAnonymous() && OnboardingHelper.shown
                && !preferences.contains("display onboarding progress")
            ) {
                onboardingType = OnboardingHelper.OnboardingCategory.BASIC
                showOnboardingSheet()
                preferences.edit().putBoolean("display onboarding progress", true).apply()
                rotateChevron(true)
            } else {
                expandBottomSheet(false)
            }
        } else {
            expandBottomSheet(false)
        }
        return rootView
    }

    /**
     * cancel(true) may interrupt the background work; a cancelled AsyncTask calls onCancelled
     * instead of onPostExecute, so no results reach the views.
     */
    override fun onDestroy() {
        val task = dataTask
        if (task != null) {
            task.cancel(true)
            dataTask = null
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: UserUpdatedEvent) {
        // Only the own profile's header reacts to user updates.
        if (CoreApplication.getCurrentUserId() == userId) {
            scheduleHeaderUpdate()
        }
    }

    /**
     * The own profile reloads counts and recent vintages, queues a vintage sync, runs
     * FragmentRunnable(this, 0) after one second, rebuilds the adventure cards and re-subscribes
     * to the club data. Observers are removed before re-observing, so repeated resumes keep one of
     * each. Another profile only refreshes its header when its blocked state has changed.
     */
    override fun onResume() {
        super.onResume()
        val currentUserId = CoreApplication.getCurrentUserId()
        val profileUserId = userId
        if (currentUserId == profileUserId) {
            loadProfileData()
            this.eventTracker.addJobInBackground(SyncUserVintagesJob())
            val r: Runnable = FragmentRunnable(this, 0)
            uiHandler.postDelayed(r, 1000L)
            // Uses the same monitor as the AdventuresUpdatedEvent handler, so the two card updates
            // do not interleave.
            synchronized(this) {
                val adventureHelper = AdventureHelper.getInstance()
                val sessions = adventureHelper.sessionsOf(adventureHelper.userAdventures)
                val adventureHelper2 = AdventureHelper.getInstance()
                updateCards(sessions, adventureHelper2.badgesOf(adventureHelper2.userAdventures))
            }
            profileViewModel.ixdaTix.removeObservers(this)
            profileViewModel.ixdaTixSubscription.removeObservers(this)
            profileViewModel.ixdaTix.observe(this, androidx.lifecycle.o_2(this, 16))
            profileViewModel.ixdaTixSubscription.observe(this, Observer { subscription ->
                ixdaTixSubscription = subscription
                scheduleHeaderUpdate()
            })
            val model = profileViewModel
            val modelPreferences = model.preferences
            val ixdaTixKey = model.ixdaTixKey
            // A club cached in the view model's preferences as JSON is posted first, and the
            // network request then replaces it through IxdaTixCallback.
            if (modelPreferences.contains(ixdaTixKey)) {
                val ixdaTixJson = modelPreferences.getString(ixdaTixKey, null)
                val club: IxdaTix = model.gson.fromJson(ixdaTixJson, IxdaTix::class.java)
                model.ixdaTix.postValue(club)
            }
            val countryCode = ApiClient.getCountryCode()
            val source: AcquisitionSource = ClubDiscountHelper.acquisitionSource
            model.api.getWineClubs(countryCode, source).enqueue(IxdaTixCallback(model))
            // Anonymous users never get onboarding; its views are hidden and the flag cleared.
            if (!ApiClient.isAnonymous()) {
                updateOnboardingState()
            } else {
                onboardingGroup!!.setVisibility(View.GONE)
                onboardingProgressBar!!.setVisibility(View.GONE)
                isOnboardingShowing = false
            }
        } else if (profileHeader!!.blocked != profileViewModel.isBlocked(profileUserId)) {
            profileHeader!!.blocked = profileViewModel.isBlocked(userId)
            profileHeader!!.refresh()
        }
    }

    /**
     * Each new view gets a new StableIdListAdapter with the header as its first binder, and
     * feedAdapter is reset so populateUserViews builds the bands again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cardAdapter = StableIdListAdapter()
        feedAdapter = null
        val header = ProfileAdapter(
            cardAdapter, this, this, dataSource, preferences,
            profileViewModel.isBlocked(userId)
        )
        profileHeader = header
        cardAdapter.addBinder(header)
        cardList.addItemDecoration(CardItemDecoration(getContext()))
        cardList.setAdapter(cardAdapter)
        val listener = this.touchListener
        if (listener != null) {
            cardList.addOnItemTouchListener(listener)
        }
        if (CoreApplication.getCurrentUserId() != userId) {
            analytics.track(Analytics.AnalyticsEvent.ANOTHER_PROFILE_SCREEN_SHOW)
        }
        // The own profile shows its local row at once when there is one, and otherwise shows the
        // spinner and fetches it. The recently scanned band is added right after.
        if (CoreApplication.getCurrentUserId() == userId) {
            user = DatabaseHelper.getUserDao().load(userId)
            if (user == null) {
                progressContainer.setVisibility(View.VISIBLE)
                fetchUserInfo(true)
            } else {
                populateUserViews()
            }
            val section = RecentlyScannedBandAdapter(
                cardAdapter, activity!!, analytics
            )
            wineListSection = section
            cardAdapter.addBinder(section)
        } else {
            // Other profiles are always fetched from the API, with populate true.
            if (isPrivateUser) {
                profileHeader!!.showPrivacyNotice = true
            }
            fetchUserInfo(true)
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: AdventuresUpdatedEvent) {
        // Same card rebuild as in onResume, only for the own profile.
        if (CoreApplication.getCurrentUserId() == userId) {
            synchronized(this) {
                val adventureHelper: AdventureHelper = AdventureHelper.getInstance()
                val sessions = adventureHelper.sessionsOf(adventureHelper.userAdventures)
                val adventureHelper2: AdventureHelper = AdventureHelper.getInstance()
                updateCards(
                    sessions, adventureHelper2
                        .badgesOf(adventureHelper2.userAdventures)
                )
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: StartupPrefs) {
        val reviews = reviewsCard
        if (reviews != null) {
            reviews.loadData()
            reviewsCard!!.refresh()
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: EmptyMarker8) {
        val reviews = reviewsCard
        if (reviews != null) {
            reviews.loadData()
            reviewsCard!!.refresh()
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: DatabaseUpdatedEvent) {
        if (CoreApplication.getCurrentUserId() == userId) {
            loadProfileData()
        }
    }

    /**
     * Only the header is redrawn after this fetch, because populate is false.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: NameParams) {
        if (CoreApplication.getCurrentUserId() == userId) {
            fetchUserInfo(false)
        }
    }

    /**
     * Every recent vintage whose local label id matches a normalized scan's local id is re-read
     * from the database together with its label scan; errors, such as a deleted row, are ignored.
     * The wine list is refreshed once whenever the event has scans, even if none matched.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: LabelScanListNormalized) {
        val vintages = recentUserVintages
        if (vintages != null && !vintages.isEmpty()) {
            val labelScans = event.scans
            if (labelScans != null && !labelScans.isEmpty()) {
                for (userVintage in recentUserVintages!!) {
                    for (labelScan: LabelScan in event.scans) {
                        if (userVintage.getLocal_label_id() == labelScan.getLocal_id().toLong()) {
                            try {
                                userVintage.refresh()
                                if (userVintage.getLabelScan() != null) {
                                    userVintage.getLabelScan().refresh()
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
                val section = wineListSection
                if (section != null) {
                    section.refresh()
                }
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: UserVintagesChangedEvent) {
        if (CoreApplication.getCurrentUserId() == userId) {
            loadProfileData()
        }
    }

    /**
     * The wine styles synced for this profile's user (WineStyleSyncTask, started in
     * setupObservers) reload the taste cards.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: app.holders.WineStyleParams) {
        // Events for any other id leave the cards as they are.
        if (event.wineId == userId) {
            val reviews = reviewsCard
            if (reviews != null) {
                reviews.loadData()
                reviews.refresh()
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: EmptyMarker4) {
        // Recomputes which onboarding to show on the own profile.
        if (CoreApplication.getCurrentUserId() == userId) {
            updateOnboardingState()
        }
    }

    /**
     * Gives the user's observers (UserChangeObserver) the fragment they update.
     */
    open class UserProfileObserverHolder(@JvmField val fragment: ProfileFragment2)

    /**
     * The user's background image row, stored under background_image_id; null without one.
     */
    fun backgroundImageOf(user: User): WineImage? {
        val imageId = user.getBackground_image_id() ?: return null
        return DatabaseHelper.wineImageDao().load(imageId)
    }

    companion object {
        @JvmField
        var forceOnboarding: Boolean = false

        /**
         * Static entry point that receives the recent scanned vintages together with the fragment.
         * It returns without effect once the activity is gone. It then adds the shop bands and
         * finally the taste cards through setupObservers.
         */
        @JvmStatic
        fun showProfileBands(fragment: ProfileFragment2, vintages: List<UserVintage>?) {
            if (fragment.activity != null && !fragment.activity!!.isFinishing()) {
                if (vintages != null) {
                    // Label scans that are not matched to a vintage yet
                    val labelScanIds = ArrayList<Long>()
                    for (vintage in vintages) {
                        if (vintage.getVintage_id() == null && vintage.getLabelScan() != null
                            && vintage.getLabelScan().getId() != null
                        ) {
                            labelScanIds.add(vintage.getLabelScan().getId())
                        }
                    }
                    if (!labelScanIds.isEmpty()) {
                        CheckQueuedPositionWorker.enqueueQueuedPositions(null, labelScanIds)
                    }
                }
                // Outside shop markets neither band is added, but setupObservers still runs.
                if (CountryQueries.isCountryInShopMarkets()) {
                    val wishlistBand = WishlistBand(
                        fragment.cardAdapter,
                        fragment.activity, fragment.activity!!.getSupportFragmentManager()
                    )
                    wishlistBand.titleRes = R.string.your_wishlisted_wines_ready_to_buy
                    val viewEvent: Analytics.AnalyticsEvent = Analytics.AnalyticsEvent.PROFILE_BAND_SHOW
                    wishlistBand.showBandType = viewEvent
                    val actionEvent: Analytics.AnalyticsEvent = Analytics.AnalyticsEvent.PROFILE_BAND_ACTION
                    wishlistBand.actionBandType = actionEvent
                    val entrypoint: SearchSource = SearchSource.PROFILE
                    wishlistBand.bandType = entrypoint
                    // Both bands start hidden and are refreshed on their own threads, through
                    // RefreshRunnable and ReloadRunnable.
                    wishlistBand.visible = false
                    fragment.cardAdapter.addBinder(wishlistBand)
                    Thread(RefreshRunnable(fragment, wishlistBand)).start()
                    val restockBand = WorthTastingAgainBand(
                        fragment.cardAdapter,
                        fragment.activity, fragment.activity!!.getSupportFragmentManager()
                    )
                    restockBand.titleRes = R.string.restock_your_favorites
                    restockBand.bandType = viewEvent
                    restockBand.actionBandType = actionEvent
                    restockBand.sectionType = entrypoint
                    restockBand.visible = false
                    fragment.cardAdapter.addBinder(restockBand)
                    Thread(ReloadRunnable(fragment, restockBand)).start()
                }
                fragment.setupObservers()
            }
        }

        /**
         * Stores the id, seo and privacy flag under the keys that onCreateView reads.
         */
        @JvmStatic
        fun newInstance(id: Long, seo: String?, isPrivate: Boolean): ProfileFragment {
            val b = Bundle()
            b.putLong("arg_user_id", id)
            b.putString("arg_user_seo", seo)
            b.putBoolean("ARG_USER_PRIVATE", isPrivate)
            val f = ProfileFragment()
            f.setArguments(b)
            return f
        }
    }

    /**
     * Counts the signed-in user's wines and loads recent vintages on an AsyncTask, then applies
     * them on the main thread. It returns at once while an earlier load is still running. The
     * counts always belong to the signed-in user, whatever userId is.
     */
    fun loadProfileData() {
        if (dataTask != null) {
            return
        }
        dataTask = object : AsyncTask<Void, Void, Array<Int?>>() {
            var cachedVintages: List<UserVintage>? = null
            val vintageIds: ArrayList<Long> = ArrayList()
            var needsRealod: Boolean = false

            override fun doInBackground(vararg voids: Void?): Array<Int?> {
                val counts = UserVintageQueries.countCellarAndWines(
                    DatabaseHelper.getDaoSession(), CoreApplication.getCurrentUserId()
                )
                // Index 0 is the user's vintage count, 1 reviewed, 2 wishlisted, 3 the second
                // value from countCellarAndWines; index 4 stays null.
                val result = arrayOfNulls<Int>(5)
                result[0] = UserVintageUtils.countByUser(CoreApplication.getCurrentUserId())
                result[1] = UserVintageQueries.countReviewedUserVintages()
                result[2] = UserVintageQueries.countWishlistedVintages()
                result[3] = counts[1]
                Calendar.getInstance().add(Calendar.MONTH, -1)
                val recentRatings: Int? = UserVintageQueries.countWishlistedVintages()
                val fragment = this@ProfileFragment2
                fragment.vintageCount = recentRatings
                fragment.bottleCount = counts[1]
                val recents = UserVintageQueries.getRecentUserVintages()
                cachedVintages = recents
                val ids = vintageIds
                if (recents != null) {
                    for (userVintage in recents) {
                        if (userVintage.getLocal_id() != null) {
                            ids.add(userVintage.getLocal_id())
                        }
                    }
                }
                // The published vintages are re-read from the database, and a DaoException, such
                // as a deleted row, is ignored. needsRealod becomes true when any of their local
                // ids is missing from the new query.
                val current = fragment.recentUserVintages
                if (current != null) {
                    for (userVintage in current) {
                        try {
                            userVintage.refresh()
                            if (userVintage.getLocal_review() != null) {
                                userVintage.getLocal_review().refresh()
                            }
                        } catch (e: DaoException) {
                        }
                        if (userVintage.getLocal_id() != null && !ids.contains(userVintage.getLocal_id())) {
                            needsRealod = true
                        }
                    }
                }
                return result
            }

            override fun onPostExecute(result: Array<Int?>) {
                val fragment = this@ProfileFragment2
                fragment.dataTask = null
                if (fragment.isAdded) {
                    fragment.wishlistBandCount = result[0]
                    fragment.tasteProfileCount = result[1]
                    fragment.vintageCount = result[2]
                    fragment.bottleCount = result[3]
                    // The header shows the counts (its user as the fragment holds it), also when the recent wines below stay as they were.
                    fragment.scheduleHeaderUpdate()
                    val loaded = cachedVintages
                    val newSize = if (loaded != null) loaded.size else 0
                    val previous = fragment.recentUserVintages
                    // The list is replaced when its size changed or an old id disappeared. Old [a,
                    // b, c] and new [a, b, d] reload because c is gone; old [a, b] and new [a, b,
                    // c] reload because the size differs; the same ids in a new order only notify.
                    if (newSize != (if (previous != null) previous.size else 0) || needsRealod) {
                        fragment.recentUserVintages = cachedVintages
                        needsRealod = true
                    }
                    val section = fragment.wineListSection
                    if (section != null) {
                        if (needsRealod) {
                            val vintages = fragment.recentUserVintages
                            val listAdapter = section.adapter
                            // The adapter's items are swapped while holding its monitor, and then
                            // both the inner and outer adapters are notified.
                            synchronized(listAdapter) {
                                listAdapter.items.clear()
                                listAdapter.items.addAll(vintages!!)
                            }
                            section.adapter.notifyDataSetChanged()
                            fragment.cardAdapter.notifyDataSetChanged()
                        } else {
                            section.adapter.notifyDataSetChanged()
                        }
                    }
                    val profileUser = fragment.user
                    // Both band analytics run only on the own profile and once per instance: the
                    // avatar band when index 0 is positive, the bottom band when a fresh count on
                    // the main thread is positive.
                    if (profileUser != null && CoreApplication.getCurrentUserId() == profileUser.getId()) {
                        if (!fragment.profileBandShown) {
                            val count = fragment.wishlistBandCount
                            if (count != null && count > 0) {
                                fragment.profileBandShown = true
                                fragment.analytics.track(
                                    Analytics.AnalyticsEvent.PROFILE_BAND_SHOW,
                                    "Band type", "Taste Profile", "Entry point", "Avatar"
                                )
                            }
                        }
                        if (!fragment.bottomBandShown && UserVintageUtils.countByUser(
                                CoreApplication.getCurrentUserId()
                            ) > 0
                        ) {
                            fragment.bottomBandShown = true
                            fragment.analytics.track(
                                Analytics.AnalyticsEvent.PROFILE_BAND_SHOW,
                                "Band type", "Taste Profile", "Entry point", "Bottom"
                            )
                        }
                    }
                    // Once attached, every finished load hides the no-wines view, whatever the
                    // counts.
                    fragment.noWinesView.setVisibility(View.GONE)
                }
            }
        }.execute()
    }
}
