/*
 * Runs one of many small, unrelated jobs chosen by an integer kind, using two untyped arguments
 * that each job casts to the types it expects. Callers build an instance with a kind and its pair
 * of objects and hand it to whatever runs Runnables, such as a handler, executor or view post.
 * Each case reads or changes only the objects it is given and their shared singletons, so the
 * cases share no state with each other. Some jobs block on network calls (8, 27) and return to the
 * UI thread with runOnUiThread, while others touch views directly. Any kind outside 1 to 27 falls
 * to the order-history branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch3

import app.ui.PopoverHostActivity

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.location.Address
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.recyclerview.widget.RecyclerView

import app.adapters.BasicUserInfo
import app.adapters.MentionUserAdapter
import app.social.SearchUsersAdapter

import app.holders.SignalParams

import app.minelor.ConditionalAdapter
import app.minelor.ReviewTabsAdapter
import app.minelor.WineRankingAdapter

import app.elbevik.ui.StyleBrowserActivity2

import app.orders.ExploreResultsAdapter

import app.fragments.MerchandizingListFragment

import app.campaign.OrderHistoryHelper

import app.fragments.callbacks.FindFriendsFragment2
import app.fragments.callbacks.SearchAllFragment

import app.checkout3.AddressFinderCallback

import app.checkout4.LocationSettingsHelper
import app.checkout.ValidateShippingLocationCoroutine

import com.google.firebase.perf.session.gauges.CpuGaugeCollector
import app.learn.SearchAdapter
import on.BandType
import app.listeners.CountryManagerListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import analytics.Analytics as AnalyticsManager

import com.facebook.R
import com.facebook.appevents.aam.MetadataViewObserver
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.util.Timer
import com.squareup.picasso.Picasso
import com.stripe.android.SetupIntentResult
import com.stripe.android.model.StripeIntent
import com.soltator.CoreApplication
import com.soltator.activities.CreateNewAccountActivity
import com.soltator.activities.PostUserStoryActivity
import com.soltator.activities.SplashActivity
import com.soltator.activities.UnmatchedPreviewActivity
import com.soltator.activities.UnmatchedPreviewActivity.ImageLoadCallback
import com.soltator.activities.LauncherActivity
import com.soltator.checkout.activities.AddressFinderActivity
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity
import com.soltator.checkout.activities.OrderSummaryCallback
import com.soltator.databasemanager.othermodels.Statistics
import com.soltator.firebase.FcmListenerService
import com.soltator.fragments.DecimalReviewFragment
import com.soltator.fragments.MentionsFragment
import com.soltator.jsonModels.BasicUser
import com.soltator.jsonModels.BoxPreview
import com.soltator.jsonModels.CountryManager
import com.soltator.jsonModels.SignalType
import com.soltator.jsonModels.WebSocketSearchResponse
import com.soltator.jsonModels.IxdaTixBody
import com.soltator.jsonModels.IxdaTixItem
import com.soltator.jsonModels.IxdaTixSubscriptionInfo
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2
import com.soltator.restmanager.jsonModels.EmailValidityCheckModel
import com.soltator.restmanager.jsonModels.OAuth
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse
import com.soltator.retrofit.SoltatorGoRestInterface
import com.soltator.views.PicassoHelper
import com.soltator.views.Util
import com.soltator.views.WineRankingStatsCard
import com.soltator.workers.LoadUserSettingsWorker

import java.io.IOException
import java.util.Locale
import java.util.Random

import app.ui2.PriceAvailabilityHelper
import app.ui2.CartManager
import app.ui2.SearchResultCallback

/**
 * A kind and its two arguments must match: passing objects of other types for a kind fails with a
 * ClassCastException at that case's first cast, thrown out of run.
 */
class DispatchTask(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Runnable {
    /**
     * A single when on kind picks the job. A return inside any case leaves run at once, so nothing
     * after that point in the case runs.
     */
    override fun run() {
        when (kind) {
            // Schedules the profile write on the main looper, a few seconds after this job runs;
            // second carries the Context and first is unused.
            1 -> {
                val context = second as Context
                // From API 28 the handler is asynchronous, so its messages are not held back by
                // sync barriers; older releases get a plain main-looper handler.
                val handler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Handler.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // Math.max(1000, 1) is always 1000, so extra is 0 to 999 and the delay is 5000 to
                // 5999 ms; for example, extra 250 gives a 5250 ms delay.
                val extra = Random().nextInt(Math.max(1000, 1))
                // The profile is written on a background thread, as the initializer's own write does.
                handler.postDelayed({ Thread { androidx.profileinstaller.ProfileInstaller.writeProfile(context) }.start() }, (extra + 5000).toLong())
            }
            // The receiver passed to invoke is null because the target is a static synthetic
            // method. If that name is not found, getDeclaredMethod throws NoSuchMethodException
            // out of run.
            2 -> {
                // The observer's own private step for a focused view, reached by reflection.
                MetadataViewObserver::class.java.getDeclaredMethod("process\$lambda-0", View::class.java, MetadataViewObserver::class.java)
                    .apply { isAccessible = true }
                    .invoke(null, first as View, second as MetadataViewObserver)
            }
            // Same reflective pattern as kind 2: a static method invoked with a null receiver,
            // taking the wrapper and a Runnable in that order.
            3 -> {
                // The wrapper's own private purchase-history step, reached by reflection.
                InAppPurchaseBillingClientWrapper::class.java.getDeclaredMethod("queryPurchaseHistory\$lambda-0", InAppPurchaseBillingClientWrapper::class.java, Runnable::class.java)
                    .apply { isAccessible = true }
                    .invoke(null, first as InAppPurchaseBillingClientWrapper, second as Runnable)
            }
            4 -> {
                // Play services' Tasks.call step: the callable's value completes the task, and
                // whatever it throws fails it.
                val task = first as java.util.concurrent.Callable<*>
                // The cast cannot check the type argument at runtime, so a completion source of
                // any value type is accepted and receives the callable's result unchanged.
                @Suppress("UNCHECKED_CAST")
                val callback = second as com.google.android.gms.tasks.TaskCompletionSource<Any?>
                try {
                    // setResult sits inside the try, so an exception thrown while completing is
                    // also reported as the failure.
                    callback.setResult(task.call())
                } catch (e: Exception) {
                    // Only Exception is caught; an Error thrown by the callable leaves run without
                    // completing the task.
                    callback.setException(e)
                }
            }
            5 -> {
                // The collector takes one CPU sample stamped with the given timer.
                val collector = first as CpuGaugeCollector
                val tm = second as Timer
                val reading = collector.syncCollectCpuMetric(tm)
                // Null readings are skipped, so cpuMetricReadings only ever gains non-null entries.
                if (reading != null) {
                    collector.cpuMetricReadings.add(reading)
                }
            }
            // Shows the error text carried by the email validity result on the account-creation
            // screen.
            6 -> {
                val activity = first as CreateNewAccountActivity
                activity.showErrorMessage((second as EmailValidityCheckModel).error)
            }
            7 -> {
                val activity = first as PostUserStoryActivity
                val behavior = second as BottomSheetBehavior<*>
                // The sheet is expanded only when the review note wraps past two lines. For
                // example, 3 lines expands it, while 2 leaves the state as it was. A TextView that
                // has no layout yet reports 0 lines.
                if (activity.binderView.reviewNote.lineCount > 2) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            8 -> {
                val activity = first as SplashActivity
                // The token may be null and is passed as is to the login request and to the
                // analytics events.
                val token = second as String?
                try {
                    FirebaseCrashlytics.getInstance()
                        .log("Identify registered users that was logged out and haven't logged back in yet and recover there previous session - one time only!")
                    val restInterface: SoltatorGoRestInterface = activity.apiService
                    // execute() is Retrofit's synchronous call, so this blocks the calling thread
                    // until the server answers or the call throws.
                    val response = restInterface.requestOAuthTokenLogin(
                        "session_recovery", token, "",
                        "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET"
                    ).execute()
                    // A successful response returns early. Failure tracking and the normal startup
                    // below therefore run only for a non-successful response or a caught
                    // exception.
                    if (response.isSuccessful) {
                        activity.analytics.track(
                            AnalyticsManager.Event.APP_LOGIN_FIX, "Flow", "Registered", "result", "Success",
                            "email", token, "grantType", "session_recovery"
                        )
                        // Writes false under this key, so a later read of the preference sees the
                        // recovery as no longer pending.
                        activity.preferences.edit().putBoolean("check_oauth_chaos_registered", false).apply()
                        // The session is reset before the returned token is stored, then user
                        // settings are queued for loading with the application context.
                        network2.ApiClient.resetSession(null)
                        network2.ApiClient.saveOAuth(response.body() as OAuth?)
                        LoadUserSettingsWorker.enqueueLoad(activity.applicationContext)
                        // The recovery callback is moved to the UI thread because this job runs
                        // wherever it was dispatched, possibly a background thread.
                        activity.runOnUiThread { activity.onSessionRecovered() }
                        return
                    }
                } catch (e: Exception) {
                    Log.e("SplashActivity", "Exception: $e")
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                // Reached on a non-successful response or after any caught exception, both
                // reported as "Failure".
                activity.analytics.track(
                    AnalyticsManager.Event.APP_LOGIN_FIX, "Flow", "Registered", "result", "Failure",
                    "email", token, "grantType", "session_recovery"
                )
                // The recovering flag is cleared before startup continues, so continueStartup sees
                // recovery as finished.
                activity.recoveringSession = false
                activity.continueStartup()
            }
            9 -> {
                // Shows a finished translation: the progress bar is hidden and second, the
                // translated text, may be null.
                val activity = first as PopoverHostActivity
                activity.findViewById<View>(R.id.progress_bar).visibility = View.GONE
                activity.translatedTextView.text = second as String?

                val stringExtra = activity.intent.getStringExtra("BUNDLE_KEY_FROM")
                // Fall back to English when the source language is not given
                val language = if (TextUtils.isEmpty(stringExtra)) Locale.ENGLISH.language else stringExtra
                // The language code is shown by its display name in the device's locale. For
                // example, "fr" gives "French" on an English device, and a missing code gives
                // "English".
                activity.translatedFromView.text = String.format(
                    activity.resources.getString(soltator.web.app.R.string.translated_from_language_by),
                    Locale(language).displayLanguage
                )
            }
            10 -> {
                val activity = first as UnmatchedPreviewActivity
                val uri = second as Uri
                // Loads the image with five-unit rounded corners. The callback is told both the
                // activity and the same uri, so it can tell which image finished.
                val request1 = Picasso.get().load(uri)
                request1.transform(PicassoHelper.transformationCornerRadiusFive)
                request1.into(activity.userImage, ImageLoadCallback(activity, uri))
            }
            11 -> {
                val activity = first as LauncherActivity
                val adapter = second as ConditionalAdapter<*>

                // The breadcrumb is logged before the refresh, so a crash report names the adapter
                // involved.
                FirebaseCrashlytics.getInstance().log("notifyItemChanged: " + adapter.javaClass.simpleName)
                val homeAdapter = activity.homeAdapter
                try {
                    // Any exception from finding the position or notifying is swallowed, so a
                    // failed refresh leaves the list as it was.
                    homeAdapter.notifyItemChanged(homeAdapter.getPosition(adapter, 0))
                } catch (e: Exception) {
                }
            }
            12 -> {
                var activity = first as LauncherActivity
                var statistics = second as Statistics
                // The average picks one of four comments by fixed bounds. For example, 3.0 gives
                // below average, 3.5 above average, 4.1 pretty good, and 4.2 very rare.
                var avgRating = statistics.ratingsAverage
                activity.eventTracker.track(
                    AnalyticsManager.Event.REMINDERS_GUIDE_SHOW,
                    "Guide",
                    "Avr rating explainer"
                )

                // Values up to and including 3 count as below average. The next band runs from
                // just above 3 to just below 3.8.
                if (avgRating <= 3) {
                    activity.ratingComment.setText(soltator.web.app.R.string.thats_below_average)
                } else {
                    if (avgRating < 3.8f) {
                        activity.ratingComment.setText(soltator.web.app.R.string.thats_above_average)
                    } else {
                        // 3.8 through 4.1 inclusive are pretty good; only averages above 4.1 are
                        // very rare.
                        if (avgRating <= 4.1f) {
                            activity.ratingComment.setText(soltator.web.app.R.string.thats_pretty_good)
                        } else {
                            activity.ratingComment.setText(soltator.web.app.R.string.thats_very_rare)
                        }
                    }
                }

                activity.ratingComment.visibility = View.VISIBLE
                // The slide-up is a view animation and runs alongside the alpha fade started
                // below, so the comment slides in while fading in.
                val slideUp = AnimationUtils.loadAnimation(
                    activity.baseContext,
                    soltator.web.app.R.anim.in_from_bottom
                )
                activity.ratingComment.startAnimation(slideUp)

                // Alpha is set to 0 just before the property animation, so the fade always starts
                // from fully transparent whatever the view showed before.
                activity.ratingComment.alpha = 0f
                activity.ratingComment.visibility = View.VISIBLE
                activity
                    .ratingComment.animate()
                    .alpha(1f)
                    .setDuration(activity.resources.getInteger(android.R.integer.config_longAnimTime)
                        .toLong()).start()
            }
            13 -> {
                var adapter = first as WineRankingAdapter
                var holder = second as WineRankingAdapter.RankingViewHolder
                val card: WineRankingStatsCard = holder.card
                // Each rank is set only when that ranking is present; a missing ranking leaves the
                // card's earlier value in place.
                if (adapter.globalRanking != null) {
                    val ranking = adapter.globalRanking!!.rank
                    card.setValueWorldRank(ranking)
                }
                if (adapter.regionRanking != null) {
                    val ranking = adapter.regionRanking!!.rank
                    card.setValueRegionRank(ranking)
                }
            }
            14 -> {
                var signalTest = first as ReviewTabsAdapter
                var pager = second as ReviewTabsAdapter.ReviewTabsViewHolder
                // The initialized flag is set before the refresh is posted, so the adapter already
                // sees it when rebinding.
                signalTest.initialized = true

                var view: RecyclerView = pager.binding.subtitle as RecyclerView
                // Posting defers notifyDataSetChanged until the view's current work has finished,
                // rather than changing the data in the middle of a bind.
                view.post(Runnable {
                    signalTest.notifyDataSetChanged()
                })
            }
            15 -> {
                // Handles the Stripe setup result for a subscription order. Only the Succeeded and
                // RequiresPaymentMethod statuses are handled; any other status does nothing here.
                var callback = first as IxdaTixOrderSummaryActivity.PaymentMethodResultCallback
                var result = second as SetupIntentResult
                Log.e("IxdaTixOrderSummaryActivity", "onSuccess")
                val activity: IxdaTixOrderSummaryActivity = callback.activity

                val intent = result.intent
                val status = intent.status
                if (status == StripeIntent.Status.Succeeded) {
                    // These !! reads require the payment, the address form and the subscription to
                    // be set by this point; otherwise a NullPointerException leaves run.
                    val paymentMethodId = activity.ixdaTixPayment!!.paymentId
                    val setupIntentId = intent.id
                    val shippingAddress = activity.addressFormat!!.prefill.getShipping().address
                    val billingAddress = activity.addressFormat!!.prefill.getBilling().address
                    val ixdaTixOptions = activity.selectedOption
                    val loadedCartBackend = activity.mixedCase
                    // The box preview is null when there is no mixed case or it has no contents.
                    // Otherwise each content line becomes one item with its price id and quantity,
                    // so 2 lines give 2 items.
                    val body = IxdaTixBody(
                        paymentMethodId, setupIntentId,
                        shippingAddress, billingAddress, ixdaTixOptions,
                        loadedCartBackend?.takeIf { it.contents != null }?.let {
                            val boxPreview = BoxPreview()
                            boxPreview.items = ArrayList<IxdaTixItem>(it.contents.size)
                            boxPreview.merchantId = it.merchantId
                            for (content in it.contents) {
                                val ixdaTixItem: IxdaTixItem = IxdaTixItem(content.item.price.id, content.quantity)
                                boxPreview.items.add(ixdaTixItem)
                            }
                            boxPreview
                        })
                    // The subscribe call is queued asynchronously, and its outcome goes to an
                    // OrderSummaryCallback that wraps the same payment callback.
                    network2.ApiClient.getApi().subscribeToIxdaTix(activity.ixdaTix!!.id, body)
                        .enqueue(OrderSummaryCallback(callback))
                } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                    // Setup failed – allow retrying
                    Log.w("IxdaTixOrderSummaryActivity", "Setup failed – allow retrying")
                    activity.onLoadingFinished()
                    // A missing setup error makes !! throw, which is caught so the generic error
                    // string is shown instead.
                    try {
                        CoreApplication.showToast(intent.lastSetupError!!.message)
                    } catch (e3: Exception) {
                        CoreApplication.showToastRes(com.soltator.checkout.R.string.error)
                    }
                }
            }
            16 -> {
                // Posted by the location lookup: the first value is the location helper whose host
                // is the address finder, the second the address found.
                val callback = (first as LocationSettingsHelper).host as AddressFinderCallback
                var address = second as Address
                var activity: AddressFinderActivity = callback.activity
                // The country check runs only when a cart exists and the address has a country
                // code that differs from its shipping country. The comparison ignores case, so
                // "us" and "US" count as the same country.
                val cart = activity.cart
                if (cart != null &&
                    !TextUtils.isEmpty(address.getCountryCode()) &&
                    !address.getCountryCode()
                        .equals(cart.shipping_country, ignoreCase = true)
                ) {
                    // The picked address is in another country: check it against the merchant first
                    activity.setLoading(true)
                    // The merchant id and the address's country code are what the shipping check
                    // is run against.
                    val viewModel = activity.viewModel
                    val merchantId = cart.merchant_id
                    val countryCode = address.getCountryCode()
                    // The merchant's valid shipping locations decide; the answer arrives in
                    // countrySupportResult. The observer of an earlier pick is dropped, and the
                    // result it left, which LiveData hands a new observer at once, is skipped.
                    ValidateShippingLocationCoroutine(merchantId, countryCode, viewModel, address).execute()
                    val earlier = viewModel.countrySupportResult.value
                    viewModel.countrySupportResult.removeObservers(activity)
                    viewModel.countrySupportResult.observe(activity) { result ->
                        if (result !== earlier) {
                            activity.setLoading(false)
                            activity.onShippingCountryChecked(result, address)
                        }
                    }
                } else {
                    // Reached when there is no cart, the address has no country code, or the code
                    // matches the cart's shipping country. The fields are filled straight away and
                    // loading is cleared.
                    AddressFinderActivity.fillAddressFields(activity, address)
                    activity.setLoading(false)
                }
            }
            17 -> {
                val service = first as FcmListenerService
                val remoteMessage = second as RemoteMessage
                var message: String? = null

                val data = remoteMessage.data
                // The data payload's "message" wins whenever the key exists. If that key maps to
                // null, the notification body is not tried and nothing is shown.
                if (data.containsKey(("message"))) {
                    message = data["message"]
                } else {
                    message = remoteMessage.notification?.body
                }

                // No notification is shown when neither source gives a message; the whole data map
                // goes along with the text.
                message?.let {
                    FcmListenerService.showNotification(
                        service.getBaseContext(),
                        it, data
                    )
                }
            }
            18 -> {
                val listener = first as FindFriendsFragment2.SearchResultsListener
                val response = second as List<BasicUser>?
                val fragment = listener.fragment
                // The loading row is hidden and the request marked finished before the results are
                // applied, whether or not the page had users.
                fragment.friendsAdapter.loadingAdapter.hide()
                FindFriendsFragment2.finishRequest(fragment)

                // clear is read before the offset moves, so setItems gets true only for the page
                // fetched at offset 0.
                val clear = fragment.searchOffset == 0

                if (fragment.friendsAdapter != null) {
                    val list: ArrayList<SearchUsersAdapter.SearchUserItem> = ArrayList()
                    // A null or empty response gives an empty list, which is still passed to
                    // setItems.
                    if (response != null && !response.isEmpty()) {
                        for (user in response) {
                            list.add(BasicUserInfo(user))
                        }
                    }
                    fragment.friendsAdapter.setItems(list, clear)
                }

                if (response != null && !response.isEmpty()) {
                    // The offset advances by 20 for each non-empty page (0, 20, 40...). The
                    // next page may be asked for once the new items are laid out.
                    fragment.searchOffset += 20
                    fragment.friendsRecyclerView.post { fragment.connectivity.reset() }
                } else {
                    // An empty page stops further paging. The empty state appears only when
                    // nothing was ever loaded, for example when the very first search finds no
                    // one.
                    fragment.endReached = true
                    if (fragment.searchOffset == 0) {
                        fragment.friendsAdapter.setEmptyVisible(true)
                    }
                }
            }
            19 -> {
                val fragment = first as MentionsFragment
                val users = second as List<BasicUser>?
                if (fragment.adapter != null) {
                    // The adapter is given the list even when it is null; the list and the empty
                    // label are then shown or hidden depending on whether any users came back.
                    fragment.adapter.setUsers(users)
                    if (users != null && !users.isEmpty()) {
                        fragment.binding.mentionsRecyclerView.setVisibility(View.VISIBLE)
                        fragment.binding.noUsersFound.setVisibility(View.GONE)
                    } else {
                        fragment.binding.mentionsRecyclerView.setVisibility(View.GONE)
                        fragment.binding.noUsersFound.setVisibility(View.VISIBLE)
                    }
                }
                // The mentions panel is collapsed in every case, even when the adapter is missing.
                fragment.setExpanded(false)
            }
            20 -> {
                val fragment = first as SearchAllFragment
                val viewType = second as SearchAdapter.SearchViewType
                val searchAdapter = fragment.searchAdapter
                if (searchAdapter != null) {
                    // The type change holds the adapter's lock, so other code that synchronizes on
                    // the same adapter cannot run in between.
                    synchronized(searchAdapter) { searchAdapter.setType(viewType, false) }
                }
            }
            21 -> {
                var callback = first as SearchResultCallback
                var response = second as WebSocketSearchResponse?

                val searcher = callback.searcher
                // Any missing level of the response, or an empty user list, counts as no results.
                if (response == null ||
                    response.payload == null ||
                    response.payload.users == null ||
                    response.payload.users.isEmpty()
                ) {
                    if (searcher.mentionListener == null) {
                        searcher.dismissPopup()
                    } else {
                        val review: DecimalReviewFragment =
                            (searcher.mentionListener as DecimalReviewFragment.MentionSearchListener).fragment
                        if (review.isAdded()) {
                            review.mentionsFragment.setMentions(null)
                            // After clearing the mentions, the panel is expanded only when the
                            // last query is exactly "@", that is, a bare mention with no letters
                            // typed yet.
                            val existingText = "@"
                            if (existingText == review.mentionsHelper.lastQuery) {
                                review.mentionsFragment.setExpanded(true)
                            }
                        }
                    }
                    return
                }

                // Without a mention listener the suggestions are shown in a popup below the cursor
                if (searcher.mentionListener == null) {
                    val users: List<BasicUser>? = response.payload.users
                    val activity = searcher.activity
                    // The popup is created once and reused. retryCount then holds the popup's base
                    // width in pixels: the dimension if it exists, otherwise the full screen
                    // width.
                    if (searcher.popup == null) {
                        searcher.popup = ListPopupWindow(activity)
                        try {
                            searcher.retryCount = activity.resources
                                .getDimension(com.soltator.views.R.dimen.scrollview_width).toInt()
                        } catch (e: Resources.NotFoundException) {
                            searcher.retryCount = activity.resources.displayMetrics.widthPixels
                        }
                    }
                    if (users != null) {
                        val entity = searcher.editText
                        val cursorPos: Int = entity.selectionStart
                        val currentLayout: Layout? = entity.layout
                        if (currentLayout != null) {
                            val cursorLine: Int = currentLayout.getLineForOffset(cursorPos)
                            // Adding the ascent, which is negative, to the baseline gives the top
                            // of the cursor's line. For example, baseline 60 and ascent -45 give y
                            // 15.
                            var y = currentLayout.getLineBaseline(cursorLine)
                            y += currentLayout.getLineAscent(cursorLine)

                            // Reconfigure and show the popup when it is hidden or the result count crosses three
                            if (!searcher.popup.isShowing || searcher.suggestionAdapter != null && searcher.suggestionAdapter.getCount() < 3 && users.size >= 3 || searcher.suggestionAdapter != null && searcher.suggestionAdapter.getCount() >= 3 && users.size < 3) {
                                searcher.popup.anchorView = searcher.anchorView
                                var verticalOffset = 0
                                // The popup is moved down to the cursor line only when
                                // searchActive is false; otherwise it sits directly at the anchor.
                                if (!searcher.searchActive) {
                                    verticalOffset = y
                                }
                                searcher.popup.verticalOffset = verticalOffset
                                searcher.popup.width = searcher.retryCount - Util.dpToPx(activity, 30f)

                                // Each row is 50 dp, capped at three rows. For example, 1 user
                                // gives 50 dp and 5 users give 150 dp.
                                val height = Util.dpToPx(activity, (Math.min(Math.min(users.size, 3), 3) * 50).toFloat())
                                searcher.popup.height = height

                                //eat bad token exceptions
                                try {
                                    searcher.popup.show()
                                } catch (e3: WindowManager.BadTokenException) {
                                }
                            }

                            // The new adapter replaces the old one only after the count comparison
                            // above, so that comparison always uses the previous result's count.
                            searcher.suggestionAdapter = MentionUserAdapter(activity, app.dispatch.CallbackDispatcher(searcher, 21), users)
                            searcher.popup.setAdapter(searcher.suggestionAdapter)
                        }
                    }
                } else {
                    val suggestions: List<BasicUser>? = response.payload.users
                    val reviewCallback = searcher.mentionListener as DecimalReviewFragment.MentionSearchListener
                    val review = reviewCallback.fragment
                    // Results are dropped when either fragment is detached, because setMentions
                    // would work on a fragment that is not attached.
                    if (!review.isAdded() || !review.mentionsFragment.isAdded()) return
                    review.mentionsFragment.setMentions(suggestions)
                }
            }

            22 -> {
                // Forwards the price availability response, which may be null, to the helper's
                // callback unchanged.
                val callback = first as PriceAvailabilityHelper.PriceAvailabilityCallback
                val priceAvailability = second as PriceAvailabilityResponse?
                callback.onPriceAvailabilityLoaded(priceAvailability)
            }
            23 -> {
                var errorCallback = first as CartManager.ErrorListener
                var error = second as String?
                errorCallback.onResult("update user failed", error)
            }
            24 -> {
                val fragment = first as MerchandizingListFragment

                val signal = second as SignalParams
                // A UWP_WINE_POS signal resets every section that exists. Any other signal
                // replaces the single item whose key matches the signal's value.
                if (SignalType.Name.UWP_WINE_POS.equals(signal.signalName)) {
                    // The adapter's lock is held across all the resets, so no other code locked on
                    // it sees some sections reset and others not.
                    synchronized(fragment.adapter) {
                        if (fragment.adapter.mixedCases != null) {
                            fragment.adapter.mixedCases.reset()
                        }
                        if (fragment.adapter.featuredSection != null) {
                            fragment.adapter.featuredSection.reset()
                        }
                        if (fragment.adapter.offersSection != null) {
                            fragment.adapter.offersSection.reset()
                        }
                        if (fragment.adapter.popularSection != null) {
                            fragment.adapter.popularSection.reset()
                        }
                        if (fragment.adapter.topRatedSection != null) {
                            fragment.adapter.topRatedSection.reset()
                        }
                        if (fragment.adapter.newArrivalsSection != null) {
                            fragment.adapter.newArrivalsSection.reset()
                        }
                        if (fragment.adapter.recommendedSection != null) {
                            fragment.adapter.recommendedSection.reset()
                        }
                    }
                } else {
                    val list = fragment.adapter
                    val key = signal.value
                    synchronized(list) {
                        val removeIndex: Int = list.findPositionByKey(key)
                        // With no item for the key, run returns here and the list is left
                        // unchanged.
                        if (removeIndex == -1) {
                            return
                        }
                        // The inner lock is on the same object already held; Java monitors are
                        // reentrant, so this does not block.
                        synchronized(list) {
                            try {
                                // If the removal throws, the error is ignored, and the thanks
                                // section is still inserted at the same index and that position
                                // refreshed.
                                list.items.removeAt(removeIndex)
                            } catch (e: Exception) {
                                // ignored
                            }
                        }
                        list.addSection(removeIndex, BandType.THANKS_FOR_YOUR_FEEDBACK, null)
                        list.notifyItemChanged(removeIndex)
                    }
                }
            }
            25 -> {
                val activity = first as StyleBrowserActivity2
                val intent = second as Intent?
                activity.startActivity(intent)
            }
            26 -> {
                val activity = first as IxdaTixSubscriptionManagementActivity2
                val info = second as IxdaTixSubscriptionInfo?
                if (info != null) {
                    activity.subscriptionInfo = info
                    activity.adapter.updateSubscription(info)
                } else {
                    activity.supportFinishAfterTransition()
                }
            }
            27 -> {
                val exploreAdapter = first as ExploreResultsAdapter
                val listener = second as CountryManagerListener
                // The country defaults to an empty string and the state to null. With no country
                // stored, no request is made at all.
                val country = CoreApplication.instance.getPreferences().getString("pref_key_country", "")
                val state = CoreApplication.instance.getPreferences().getString("pref_key_state", null)
                val activity: FragmentActivity = exploreAdapter.activity
                val stateCode = com.soltator.databasemanager.othermodels.Address.getStateCode(state, activity.resources)
                if (!TextUtils.isEmpty(country)) {
                    try {
                        // A synchronous request, passing the country for two parameters along with
                        // the state code derived from the stored state.
                        val response = network2.ApiClient.getApi()
                            .getCountryManager(country, country, stateCode).execute()
                        if (response != null && response.isSuccessful) {
                            val countryManager = response.body() as CountryManager?
                            if (countryManager != null) {
                                val user = countryManager.user
                                // The listener is called on the UI thread only when the manager's
                                // user has an alias and the activity is not finishing.
                                if (user != null && user.getAlias() != null && !activity.isFinishing()) {
                                    activity.runOnUiThread(Runnable {
                                        listener.onCountryManagerLoaded(countryManager)
                                    })
                                }
                            }
                        }
                    } catch (ex: IOException) {
                    }
                }
            }
            else -> {
                // Reached for any kind not listed above. The cache is updated with the list before
                // the optional listener is told it is complete.
                val bookmarks = first as List<*>
                var listener: OrderHistoryHelper.OrderHistoryListener? =
                    second as OrderHistoryHelper.OrderHistoryListener?
                OrderHistoryHelper.updateCache(bookmarks)
                listener?.onCompleted()
            }
        }
    }
}
