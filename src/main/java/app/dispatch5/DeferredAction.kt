/*
 * Runs one of many small deferred tasks, chosen by an integer kind, so that a single Runnable type
 * can be posted to handlers, executors or runOnUiThread. Each instance captures a target and an
 * argument when it is built. run() casts both to the types its kind expects and calls platform,
 * library or app code with them. Several kinds do storage or network work first, then hand their
 * results to the UI thread by building another runnable with a new kind and the same target.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch5

import retrofit2.Response
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.room.m_2
import pritaro.AdventureHelper
import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.facebook.appevents.codeless.ViewIndexer
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.facebook.login.LoginLogger
import com.google.firebase.perf.util.Timer
import com.soltator.activities.VintageDetailsActivity
import com.soltator.activities.BaseWineListActivity
import com.soltator.activities.CreateNewAccountActivity
import com.soltator.activities.EditorNoteActivity
import com.soltator.activities.SearchWineActivity
import com.soltator.checkout.R.string
import com.soltator.checkout.activities.AddressFinderActivity
import com.soltator.databasemanager.othermodels.Challenge
import com.soltator.databasemanager.vivinomodels.TopListDao
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.fragments.MerchantViewModel
import com.soltator.fragments.ProfileFragment2
import com.soltator.jsonModels.IxdaTixSubscriptionInfo
import com.soltator.elbevik.R.drawable
import com.soltator.restmanager.jsonModels.EmailValidityCheckModel
import com.soltator.restmanager.vivinomodels.ExploreResult
import com.soltator.restmanager.vivinomodels.MerchantBackend
import com.soltator.restmanager.vivinomodels.RegionBackend
import com.soltator.restmanager.vivinomodels.TopListBackend
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.viewModels.VintageDetailsViewModel
import com.soltator.views.CustomHorizontalScroll
import com.soltator.views.PicassoHelper
import soltator.database.DatabaseHelper
import app.ui.binding.FragmentUserLandingBinding
import model.MerchantUtils as MerchantHelper
import helpers.RegionHelper
import helpers.TopListHelper
import com.google.firebase.perf.config.DeviceCacheManager
import com.google.firebase.perf.session.gauges.CpuGaugeCollector
import com.google.firebase.perf.transport.PendingPerfEvent
import com.google.firebase.perf.transport.TransportManager
import network2.ApiClient
import com.soltator.CoreApplication
import model.VintageUtils
import marketui.RegionCallbacks
import marketui.TopListsCallbacks
import tasks.VintageRefreshTask
import user.util.UserUtils
import com.squareup.picasso.Picasso
import java.io.IOException
import java.util.Collections
import java.util.TimerTask
import java.util.concurrent.ScheduledFuture
import java.util.stream.Collectors

/**
 * The three fields are fixed at construction and read only by run(). Nothing checks them early: a
 * target or argument of the wrong type for its kind fails only when run() executes, with a
 * ClassCastException.
 */
class DeferredAction(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    // Each kind runs one deferred task on the captured target and argument.
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // The kind alone picks the branch. Values 0 to 27 each have their own case, and every
        // other value, negative ones included, falls to the else branch.
        when (kind) {
            0 -> {
                // A font callback's posted success: the retrieved typeface is handed on.
                (target as androidx.core.content.res.ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
            }
            // The argument is cast to AccessToken.AccessTokenRefreshCallback, so a null argument
            // fails the cast before the refresh is reached.
            1 -> {
                // Posted to the main thread, where the public refresh runs the refresh at once.
                (target as AccessTokenManager).refreshCurrentAccessToken(argument as AccessToken.AccessTokenRefreshCallback)
            }
            // The lambda method is invoked with a null receiver, so the indexer instance goes in
            // as its first argument. If no method by that name exists, getDeclaredMethod throws
            // and the task does nothing else.
            2 -> {
                // The indexer's own private scheduling step, reached by reflection.
                ViewIndexer::class.java.getDeclaredMethod("schedule\$lambda-0", ViewIndexer::class.java, TimerTask::class.java)
                    .apply { isAccessible = true }
                    .invoke(null, target as ViewIndexer, argument as TimerTask)
            }
            // cancel(true) may interrupt the scheduled work if it is already running.
            // trySetCancelled leaves an already finished task unchanged instead of throwing.
            3 -> {
                // A cancelled delay: the scheduled completion is cancelled and so is the task.
                (target as ScheduledFuture<*>).cancel(true)
                (argument as TaskCompletionSource<Void?>).trySetCancelled()
            }
            // As in kind 2, the logger instance is passed as the first argument because the
            // receiver is null.
            4 -> {
                // The logger's own private heartbeat step, reached by reflection.
                LoginLogger::class.java.getDeclaredMethod("logHeartbeatEvent\$lambda-0", LoginLogger::class.java, Bundle::class.java)
                    .apply { isAccessible = true }
                    .invoke(null, target as LoginLogger, argument as Bundle)
            }
            // The ResolvableFuture tracks a plain Runnable: it resolves to null on success or
            // holds the thrown Exception. An Error is not an Exception, so it escapes run() and
            // leaves the future unresolved.
            5 -> {
                val runnable = target as Runnable
                val future = argument as androidx.concurrent.futures.ResolvableFuture<Any?>
                try {
                    runnable.run()
                    // Mark the future as done once the task has run.
                    future.set(null)
                } catch (e: Exception) {
                    future.setException(e)
                }
            }
            // requireNotNull throws IllegalArgumentException for a null target, even though the
            // target is not otherwise used here.
            6 -> {
                // The messaging lifecycle callbacks' step for an activity opened from a
                // notification (the callbacks object is the target): the open is logged when the
                // notification's extras ask for analytics.
                requireNotNull(target)
                // An Intent without extras skips logging entirely.
                val extras = (argument as Intent).extras
                if (extras != null && com.google.firebase.messaging.MessagingAnalytics.shouldUploadScionMetrics(extras)) {
                    com.google.firebase.messaging.MessagingAnalytics.logNotificationOpen(extras)
                }
            }
            // The shared preferences are created lazily, only once. If the context is null,
            // sharedPref stays null, so a later run with a context can still fill it.
            7 -> {
                val prefsHolder = target as DeviceCacheManager
                val context = argument as Context?
                if (prefsHolder.sharedPref == null && context != null) {
                    prefsHolder.sharedPref = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE)
                }
            }
            // The CPU reading is taken synchronously against the given timer, so it must run on a
            // worker thread owned by the collector.
            8 -> {
                val collector = target as CpuGaugeCollector
                val timer = argument as Timer
                val metric = collector.syncCollectCpuMetric(timer)
                // A null metric from syncCollectCpuMetric(timer) is dropped instead of being added
                // to the list.
                if (metric != null) {
                    collector.cpuMetricReadings.add(metric)
                }
            }
            // The pending event carries the metric builder and the app state that was captured
            // when it was queued. Both go to syncLog together.
            9 -> {
                val transportManager = target as TransportManager
                val pendingEvent = argument as PendingPerfEvent
                transportManager.syncLog(pendingEvent.perfMetricBuilder, pendingEvent.appState)
            }
            10 -> {
                // The kit's posted success: the value goes to the callback as a result with no HTTP
                // response.
                val callback = target as com.twitter.sdk.android.core.Callback<Any?>
                callback.success(com.twitter.sdk.android.core.Result<Any?>(argument, null))
            }
            // The query is stored on both the activity and its list fragment before filtering, so
            // a screen rebuilt later can filter again with the same query. A null query is passed
            // on to the filter as is.
            11 -> {
                val baseWineListActivity = target as BaseWineListActivity
                val query = argument as String?
                baseWineListActivity.searchQuery = query
                val wineListFragment = baseWineListActivity.wineListFragment
                wineListFragment.query = query
                wineListFragment.adapter.filter.filter(query)
            }
            // The error message comes from the suggestion model, and the next button is enabled
            // again so the user can retry after the check.
            12 -> {
                val createNewAccountActivity = target as CreateNewAccountActivity
                val emailValidityCheckModel = argument as EmailValidityCheckModel
                createNewAccountActivity.showErrorMessage(emailValidityCheckModel.suggestionModel.message)
                createNewAccountActivity.nextMenuItem.setEnabled(true)
            }
            // Only the toolbar's elevation is read from the binding. The status bar colour comes
            // from a transparent colour resolved through the EditorNoteActivity argument.
            13 -> {
                val binding = target as FragmentUserLandingBinding
                val editorNoteActivity = argument as EditorNoteActivity
                val toolbar = binding.toolbar as Toolbar
                androidx.core.view.ViewCompat.setElevation(toolbar, 0.0f)
                val color = androidx.core.content.ContextCompat.getColor(editorNoteActivity, android.R.color.transparent)
                editorNoteActivity.window.setStatusBarColor(color)
            }
            // At most one view remains in longPressedViews afterwards: the argument view. Every
            // other stored view is scrolled and disabled. For example, stored [a, b] with view b
            // scrolls and disables a and leaves [b]. A null view empties the list.
            14 -> {
                val searchWineActivity = target as SearchWineActivity
                val view = argument as View?
                val longPressedViews = searchWineActivity.longPressedViews
                for (pressedView in longPressedViews) {
                    if (pressedView != null && pressedView !== view) {
                        val scroll = pressedView as CustomHorizontalScroll
                        scroll.fullScroll(17)
                        scroll.setDisableStatus(true)
                    }
                }
                longPressedViews.clear()
                if (view != null) {
                    longPressedViews.add(view)
                }
            }
            // Kind 15 loads the URI into the details image without a fade, fitted and centred
            // inside the view.
            15 -> {
                val screen = target as VintageDetailsActivity
                val uri = argument as Uri?
                val request = Picasso.get().load(uri)
                // The image already shown stays as the placeholder while the new one loads.
                val current = screen.imageView.drawable
                if (current != null) {
                    request.placeholder(current)
                }
                request.noFade()
                request.fit()
                request.centerInside()
                request.into(screen.imageView, null)
            }
            // The map of address fields is opened with the flag set to true.
            16 -> {
                val addressFinderActivity = target as AddressFinderActivity
                addressFinderActivity.openAddressResult(argument as Map<String, String?>, true)
            }
            // Kind 15 turns string ids into longs, fetches merchants only for ids not already
            // selected, saves them and then publishes them. A string that is not a number makes
            // parseLong throw out of run(). For example, ["5","7"] with 5 already selected gives
            // newIds [7].
            17 -> {
                val merchantViewModel = target as MerchantViewModel
                val list = argument as List<String>
                val parsedIds = list.stream().map { java.lang.Long.parseLong(it) }.collect(Collectors.toList())
                val newIds = parsedIds.stream().filter { !merchantViewModel.selectedIds.contains(it) }.collect(Collectors.toList())
                if (!newIds.isEmpty()) {
                    val selectedIds = merchantViewModel.selectedIds
                    // The ids are marked selected before the request, so a second run with the
                    // same ids does not fetch them again while this one is still in progress.
                    selectedIds.addAll(newIds)
                    val response = try {
                        ApiClient.getInstance()
                        // execute() is a blocking call, so this kind must not run on the main
                        // thread.
                        ApiClient.getService().getMerchants(newIds).execute()
                    } catch (e: IOException) {
                        null
                    }
                    if (response != null && response.isSuccessful) {
                        // An empty or null body keeps newIds selected even though nothing was
                        // saved or posted.
                        val merchants = response.body() as List<MerchantBackend>?
                        if (merchants != null && !merchants.isEmpty()) {
                            for (merchantBackend in merchants) {
                                MerchantHelper.saveMerchant(merchantBackend)
                            }
                            merchantViewModel.executor.execute {
                                // The saved merchants are read back by id and added to the map
                                // that observers get.
                                val map = HashMap<Long, com.soltator.databasemanager.vivinomodels.Merchant>(merchantViewModel.merchants.value ?: emptyMap())
                                for (id in newIds) {
                                    val merchant = DatabaseHelper.getMerchantDao().load(id)
                                    if (merchant != null) {
                                        map[id] = merchant
                                    }
                                }
                                merchantViewModel.merchants.postValue(map)
                            }
                        }
                    } else {
                        // On an IOException or an unsuccessful response, this removes only newIds,
                        // keeping ids selected earlier.
                        selectedIds.removeAll(newIds)
                    }
                }
            }
            // Only challenges for the RATE action are looked up. activity!! throws if the fragment
            // is no longer attached when this runs.
            18 -> {
                val profileFragment2 = target as ProfileFragment2
                val userVintage = argument as UserVintage
                val challenges = AdventureHelper.getInstance().findChallenges(userVintage, Challenge.Action.RATE)
                profileFragment2.activity!!.runOnUiThread(androidx.lifecycle.DispatchRunnable(20, profileFragment2, challenges))
            }
            // The spinner is turned off first. Because the literal string is not empty, the toast
            // shows that literal rather than the string resource.
            19 -> {
                val addressCartCallback = target as app.checkout3.ShippingAddressResultCallback
                val activity = addressCartCallback.activity
                activity.setLoading(false)
                CoreApplication.showToast(
                    if (TextUtils.isEmpty("update cart failed")) activity.getString(string.error) else "update cart failed"
                )
            }
            // Matches are saved in one transaction. If any save or load throws, endTransaction
            // runs without the success flag, so the transaction is not committed and no UI handoff
            // happens. The vintages keep the order of result.matches.
            20 -> {
                val handler = target as app.elbevik.ui.ExploreResultCallback
                val result = argument as ExploreResult
                val vintages = ArrayList<Vintage>()
                DatabaseHelper.beginTransaction()
                try {
                    for (match in result.matches) {
                        VintageUtils.saveVintage(match.vintage, false)
                        // The freshly saved row is loaded back as Vintage. A null load fails this
                        // cast.
                        vintages.add(DatabaseHelper.getVintageDao().load(match.vintage.id) as Vintage)
                    }
                    DatabaseHelper.setTransactionSuccessful()
                } finally {
                    DatabaseHelper.endTransaction()
                }
                app.ui2.PriceAvailabilityHelper.parseSearchResult(result, true)
                // The vintages are handed to the UI thread under kind 22 with the same handler.
                handler.activity.runOnUiThread(m_2(22, handler, vintages))
            }
            // The region from the response body is stored first. That same body, which may be
            // null, is then passed to the UI thread under kind 23.
            21 -> {
                val regionCallback = target as RegionCallbacks.RegionListener
                val response = argument as Response<*>
                val regionBackend = response.body() as RegionBackend?
                RegionHelper.saveRegion(regionBackend, null, null)
                regionCallback.`this$0`.runOnUiThread(m_2(23, regionCallback, regionBackend))
            }
            // Only the top lists just received are read back, by matching their ids, and their
            // order is randomised before they go to the UI thread under kind 26.
            22 -> {
                val topListsCallback = target as TopListsCallbacks.TopListListener
                val topListBackendList = argument as List<TopListBackend>
                TopListHelper.saveTopLists(topListBackendList)
                val ids = ArrayList<Any?>()
                for (topListBackend in topListBackendList) {
                    ids.add(topListBackend.id)
                }
                val queryBuilder = DatabaseHelper.getTopListDao().queryBuilder()
                val idProperty = TopListDao.Properties.Id
                val condition = idProperty.`in`(ids)
                queryBuilder.where(condition)
                val topLists = queryBuilder.list()
                Collections.shuffle(topLists)
                topListsCallback.`this$0`.runOnUiThread(m_2(26, topListsCallback, topLists))
            }
            // The progress bar is hidden in both outcomes. Missing subscription info closes the
            // screen instead of updating the adapter.
            23 -> {
                val subscriptionInfoCallback = target as app.elbevik.ui.SignalSendCallback
                val ixdaTixSubscriptionInfo = argument as IxdaTixSubscriptionInfo?
                val ixdaTixRenewalActivity = subscriptionInfoCallback.activity
                ixdaTixRenewalActivity.progressBar.setVisibility(View.GONE)
                if (ixdaTixSubscriptionInfo != null) {
                    ixdaTixRenewalActivity.subscriptionInfo = ixdaTixSubscriptionInfo
                    ixdaTixRenewalActivity.adapter.updateSubscription(ixdaTixSubscriptionInfo)
                } else {
                    ixdaTixRenewalActivity.supportFinishAfterTransition()
                }
            }
            // Kind 24 loads the vintage image, cropped to fill the view, framed by the shared
            // white border transformation, and showing the placeholder thumbnail if loading fails.
            24 -> {
                val vintage = target as Vintage
                val imageView = argument as ImageView
                val request = Picasso.get().load(VintageUtils.getVintageImageUri(vintage))
                request.error(drawable.thumbnail_placeholder)
                request.noFade()
                request.fit()
                request.centerCrop()
                val whiteBorderTransformation = PicassoHelper.whiteBorderTransformation
                request.transform(whiteBorderTransformation)
                request.into(imageView, null)
            }
            // Kind 25 uses the same request as kind 24, built from the backend model instead of
            // the stored vintage.
            25 -> {
                val vintageBackend = target as VintageBackendAlias
                val imageView = argument as ImageView
                val request = Picasso.get().load(VintageUtils.getVintageImageUri(vintageBackend))
                request.error(drawable.thumbnail_placeholder)
                request.noFade()
                request.fit()
                request.centerCrop()
                val whiteBorderTransformation = PicassoHelper.whiteBorderTransformation
                request.transform(whiteBorderTransformation)
                request.into(imageView, null)
            }
            // The user is synced first. postValue then publishes the result, and it can be called
            // from a background thread.
            26 -> {
                val userLiveData = target as UserUtils.UserLiveData
                val userBackend = argument as UserBackend
                userLiveData.postValue(UserUtils.syncUser(userBackend))
            }
            // Kind 27 blurs the activity's content onto the given view group.
            27 -> {
                val activity = target as FragmentActivity
                val viewGroup = argument as ViewGroup
                try {
                    // The screen behind is blurred in the background (radius 10, sampling 2) and
                    // faded in.
                    // Any exception while building the blur is dropped, leaving viewGroup
                    // untouched.
                    jp.wasabeef.blurry.Blurry.with(activity)
                        .radius(10)
                        .sampling(2)
                        .async()
                        .animate()
                        .onto(viewGroup)
                } catch (e: Exception) {
                }
            }
            else -> {
                // The else branch refreshes the vintage by id. Any Throwable from the refresh is
                // only logged, so the latch is counted down in every case that reaches the
                // refresh, and a thread waiting on loadLatch is released even when the refresh
                // fails.
                val vintageDetailsViewModel = target as VintageDetailsViewModel
                val vintage = argument as Vintage
                val id = vintage.id
                try {
                    VintageRefreshTask(id).execute()
                } catch (th: Throwable) {
                    Log.e("VintageDetailsViewModel", "Throwable", th)
                }
                vintageDetailsViewModel.loadLatch.countDown()
            }
        }
    }
}

/**
 * This alias gives kind 25 a short name for the backend vintage type, and it is visible only in
 * this file.
 */
private typealias VintageBackendAlias = com.soltator.restmanager.vivinomodels.VintageBackend
