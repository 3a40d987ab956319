/*
 * Routes callbacks from many listener interfaces to one object held in target, so a single class
 * can be registered for app UI events, payment results, Firebase hooks, Play services tasks and
 * support-case setup. Most overrides cast target to the type they expect and forward the event to
 * it. Where one interface serves several uses, the kind number given at construction picks the
 * branch, and any kind without its own branch falls into the else case. Target and kind are fixed
 * together, so an instance must only be registered for a callback whose branch casts target to the
 * type it actually holds. The file-level suppression lets the code reach library members not
 * normally visible from this module, and a few branches go further by calling private methods
 * through reflection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch6

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.stripe.android.link.LinkActivityResult
import com.stripe.android.payments.PaymentFlowResult
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionActivity
import com.stripe.android.paymentsheet.DefaultPaymentSheetLauncher
import com.stripe.android.paymentsheet.PaymentSheetResult
import com.stripe.android.paymentsheet.PaymentSheetResultCallback
import com.stripe.android.paymentsheet.flowcontroller.DefaultFlowController
import com.stripe.android.stripecardscan.cardscan.CardScanSheet
import com.stripe.android.stripecardscan.cardscan.CardScanSheetResult
import com.stripe.android.view.AddPaymentMethodActivityStarter
import com.stripe.android.view.PaymentMethodsActivity
import com.soltator.activities.BaseWineListActivity
import com.soltator.activities.CropPhotoActivity
import com.soltator.activities.NotificationsActivity
import com.soltator.checkout.R
import com.soltator.checkout.activities.AddressFinderActivity
import com.soltator.checkout.activities.OrderConfirmationActivity
import com.soltator.databasemanager.vivinomodels.UsersFbFriends
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.databasemanager.vivinomodels.MelraRoHistory
import com.soltator.fragments.BubbleGameFragment
import com.soltator.fragments.DecimalRatingFragment
import com.soltator.fragments.ProfileAdapter
import com.soltator.fragments.ProfileFragment2
import com.soltator.jsonModels.PurchaseOrderFull
import com.soltator.elbevik.activities.BoxedContentActivity
import com.soltator.elbevik.activities.IxdaTixPreviewBaseActivity
import com.soltator.retrofit.TopListInclude
import com.soltator.views.BubblesGameTextureView
import com.soltator.views.KenBurnsButton
import com.soltator.views.PagingScrollHelper
import com.soltator.workers.SendFriendActionWorker
import app.ui.WineListScanActivity
import app.adapters.UserListAdapter
import app.friends.adapters.FollowersItemAdapter
import app.fragments.callbacks.SearchAllFragment
import app.fragments.callbacks.VintageCallback
import app.checkout4.LocationSettingsHelper
import app.checkout3.OrderConfirmationCallback
import app.checkout3.AddressFinderCallback
import app.chat.launch.SalesforceCaseHelper
import app.chat.launch.ActionResultHandler
import app.dispatch3.DispatchTask
import app.dispatch5.DeferredAction
import activityfeed.ActivityFeedAdapter
import app.ui2.SortableItemList
import app.ui2.LocationCallbacks
import app.orders.SearchResultsAdapter
import app.ui2.GuestRegistrationGate
import app.ui2.Debouncer
import app.tallelia.holders.UserViewHolder
import pritaro.AdventureHelper
import analytics.Analytics
import app.search.VintageSearch
import search.ProfileSearchHelper
import app.signup.SignupPrompt
import app.results.ResultPresenter
import com.salesforce.android.cases.core.CaseConfiguration as SupportCaseRequest
import com.salesforce.android.cases.ui.CaseUI as SupportClient
import com.salesforce.android.cases.ui.CaseUIConfiguration as RequestWrapper
import network2.ApiClient
import soltator.database.DatabaseHelper
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException

/**
 * Holds the object every callback acts on and the number that selects among branches; a mismatched
 * pair fails with a ClassCastException at the first cast.
 */
class MultiTypeCallback(val target: Any, val kind: Int) :
    com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection<Any?>,
    com.google.firebase.inject.Deferred.DeferredHandler<Any?>,
    com.google.android.gms.tasks.Continuation<Any?, Any?>,
    ActivityResultCallback<Any?>,
    SortableItemList.ItemListener,
    ActivityFeedAdapter.FeedListener,
    SwipeRefreshLayout.OnRefreshListener,
    com.google.android.gms.tasks.OnFailureListener,
    LocationCallbacks.ItemListener,
    SignupPrompt.SignupListener,
    com.google.android.gms.tasks.OnSuccessListener<Any?>,
    BubblesGameTextureView.GameStatusCallback,
    AdventureHelper.Callback,
    ResultPresenter.ResultListener,
    SearchResultsAdapter.SearchListener,
    GuestRegistrationGate.GateCallback,
    SalesforceCaseHelper.FieldsCallback,
    UserViewHolder.FollowChangeListener,
    VintageSearch,
    Debouncer.Callback,
    app.ui2.WindowFocusTracker.Listener {
    /**
     * Kind 16 refreshes a UserListAdapter through notifyDataSetChanged; every other kind treats
     * target as a ProfileAdapter and calls its refresh.
     */
    override fun onFollowChanged() {
        when (kind) {
            16 -> {
                val adapter = target as UserListAdapter
                adapter.notifyDataSetChanged()
            }
            else -> {
                val adapter = target as ProfileAdapter
                adapter.refresh()
            }
        }
    }

    /**
     * Kind 10 posts a DeferredAction built with 11, the activity and the text onto the UI thread
     * rather than running it here; any other kind only marks the fragment's bottom sheet as
     * touched by the user, and the text is unused there.
     */
    override fun onFire(text: String?) {
        when (kind) {
            10 -> {
                val activity = target as BaseWineListActivity
                activity.runOnUiThread(DeferredAction(11, activity, text))
            }
            else -> {
                val fr = target as DecimalRatingFragment
                fr.bottomSheetBehavior.userInteracted = true
            }
        }
    }

    /** The uploader's clean-up step: drops stored events that are too old to send. */
    override fun execute(): Any? {
        return (target as com.google.android.datatransport.runtime.scheduling.persistence.EventStore).cleanUp()
    }

    /**
     * Records the fragment's current query as search history once, guarded by the busy flag, which
     * is set here and not cleared. It then answers from the local vintage table when possible and
     * goes to the network otherwise.
     */
    override fun loadVintage(callback: ProfileSearchHelper.ProfileSearchCallback, vintageId: Long?, extended: Boolean) {
        val fragment = target as SearchAllFragment
        if (!fragment.busy) {
            fragment.busy = true
            val history = MelraRoHistory()
            history.text = fragment.searchQuery
            DatabaseHelper.getDaoSession().melraRoHistoryDao.insertOrReplace(history)
        }
        // A cached vintage counts as usable only if it has an image id; a missing row or a null
        // image id both lead to a network fetch.
        val vintage: Vintage? = DatabaseHelper.getVintageDao2().load(vintageId)
        if (vintage == null || vintage.image_id == null) {
            // The search host shows its loading state while the vintage is fetched.
            fragment.host.showLoading()
            // The two requests match except that the extended form passes one more trailing true;
            // both report back through a VintageCallback holding the fragment and the caller's
            // callback.
            if (extended) {
                fragment.restApi.getVintageDetails(
                    vintageId.toString(),
                    true,
                    TopListInclude.reference,
                    true,
                    null,
                    null,
                    fragment.prefs.getString("pref_key_state", null),
                    true,
                ).enqueue(VintageCallback(fragment, callback))
            } else {
                fragment.restApi.getVintageDetails(
                    vintageId.toString(),
                    true,
                    TopListInclude.reference,
                    true,
                    null,
                    null,
                    fragment.prefs.getString("pref_key_state", null),
                ).enqueue(VintageCallback(fragment, callback))
            }
        } else {
            // The vintage is already stored with an image, so the caller gets false right away and
            // no request is made.
            callback.onResult(false)
        }
    }

    /**
     * Builds a support-case configuration around the collected form fields, installs it on the
     * shared client, and then opens the case UI.
     */
    override fun onFieldsReady(fields: HashMap<String, String?>) {
        val activity = target as Activity
        // CallbackDispatcher is given the fields with selector 27, and the configuration is given
        // a lifetime of one day in seconds (86400).
        val callback = CallbackDispatcher(fields, 27)
        val requestInstance =
            SupportCaseRequest("https://helpdesk.example/support", "New_App_Form_Case",
                TimeUnit.DAYS.toSeconds(1),
                callback)
        // The client is a shared instance created lazily from this activity; later calls reuse it
        // even when a different activity is the target.
        if (SupportClient.instance == null) {
            SupportClient.instance = SupportClient(activity)
        }
        val supportClient = SupportClient.instance
        supportClient.request = RequestWrapper(requestInstance)
        // Close any session left open from an earlier request
        val session = supportClient.activeSession
        // The new request takes effect only after the old session is closed and cleared, so the
        // next session is built from it.
        if (session != null) {
            session.close()
            supportClient.activeSession = null
        }
        // Both Exception and Error are caught and only logged, so a failure to open the case UI
        // never reaches the caller.
        try {
            if (SupportClient.instance == null) {
                SupportClient.instance = SupportClient(activity)
            }
            SupportClient.instance.uiClient().addSuccessListener(ActionResultHandler(activity, 0))
        } catch (e: java.lang.Exception) {
            Log.e("h", "Exception|Error", e)
        } catch (e: java.lang.Error) {
            Log.e("h", "Exception|Error", e)
        }
    }

    /**
     * Keeps the Crashlytics native component once it is available: the deferred proxy's own
     * private step, reached by reflection.
     */
    override fun handle(provider: com.google.firebase.inject.Provider<Any?>) {
        val method = com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy::class.java
            .getDeclaredMethod("lambda\$new\$0", com.google.firebase.inject.Provider::class.java)
        method.isAccessible = true
        try {
            method.invoke(target, provider)
        } catch (e: java.lang.reflect.InvocationTargetException) {
            // Unwraps the reflection wrapper so callers see the handler's own failure as the cause
            // of the RuntimeException.
            throw RuntimeException(e.cause)
        }
    }

    /**
     * Both the cards and the bands are built from the same item list by the shared helper before
     * the fragment gets them in one update.
     */
    override fun applyItems(items: List<*>) {
        val fragment = target as ProfileFragment2
        fragment.updateCards(AdventureHelper.getInstance().buildCards(items),
            AdventureHelper.getInstance().buildBands(items))
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            // Kinds 5 and 7 hand the result to the library class's own private handler.
            5 -> return callOwnHandler(target as Stripe3ds2TransactionActivity, "finishWithResult",
                PaymentFlowResult.Unvalidated::class.java, result as PaymentFlowResult.Unvalidated)
            6 -> return (target as PaymentSheetResultCallback).onPaymentSheetResult(result as PaymentSheetResult)
            7 -> return callOwnHandler(target as DefaultFlowController, "onLinkActivityResult",
                LinkActivityResult::class.java, result as LinkActivityResult)
            8 -> return (target as CardScanSheet.CardScanResultCallback)
                .onCardScanSheetResult(result as CardScanSheetResult)
            9 -> return (target as PaymentMethodsActivity)
                .onAddPaymentMethodResult(result as AddPaymentMethodActivityStarter.Result)
            // Kind 12: OK finishes the crop screen with OK after its transition, a cancel rebuilds
            // the activity, and any other code is ignored.
            12 -> {
                val activity = target as CropPhotoActivity
                val result = result as ActivityResult
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        activity.setResult(Activity.RESULT_OK)
                        activity.supportFinishAfterTransition()
                    }
                    Activity.RESULT_CANCELED -> activity.recreate()
                }
            }
            // Kind 17: on OK the progress layout is shown and the order is reloaded, but only when
            // an order with a non-empty id exists; otherwise the progress stays visible and no
            // request is made.
            17 -> {
                val activity = target as OrderConfirmationActivity
                val result2 = result as ActivityResult
                if (result2.resultCode == Activity.RESULT_OK) {
                    (activity.binding.progressLayout as ConstraintLayout).visibility = View.VISIBLE
                    val order: PurchaseOrderFull? = activity.purchaseOrder
                    if (order != null && !TextUtils.isEmpty(order.id)) {
                        network2.ApiClient.getApi().getPurchaseOrder(activity.purchaseOrder.id)
                            .enqueue(OrderConfirmationCallback(activity))
                    }
                }
            }
            // Kind 26: OK without data returns without finishing; otherwise only the
            // preferences_updated flag is passed back, read as false when absent.
            26 -> {
                val activity = target as BoxedContentActivity
                val result = result as ActivityResult
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        val data = result.data
                        if (data == null) {
                            return
                        }
                        val intent = Intent()
                        intent.putExtra("preferences_updated",
                            data.getBooleanExtra("preferences_updated", false))
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.supportFinishAfterTransition()
                    }
                }
            }
            else -> {
                // Reacts only to OK results whose preferences_updated extra is present and true;
                // then the preview cache is emptied under its own lock before the view model gets
                // its current country code again with true.
                val activity = target as IxdaTixPreviewBaseActivity
                val result = result as ActivityResult
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        val data = result.data
                        if (data != null && data.hasExtra("preferences_updated") && data.getBooleanExtra("preferences_updated",
                                false)
                        ) {
                            val cache = activity.viewModel.previewCache
                            synchronized(cache) {
                                cache.clear()
                            }
                            activity.viewModel.setCountryCode(activity.viewModel.countryCode.value, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * A failed task shows match results with null, the same call used for showing results, so the
     * failure reaches the screen as an empty outcome.
     */
    override fun onFailure(e: Exception) {
        (target as WineListScanActivity).showMatchResults(null)
    }

    /**
     * Sends the score to analytics and then swaps the game view for the button and the score text;
     * the game view is set to GONE, not just hidden.
     */
    override fun onGameOver(score: Int) {
        val fragment = target as BubbleGameFragment
        Analytics.getInstance()
            .track(Analytics.AnalyticsEvent.STORE_HOME_PAGE_EASTER_EGG,
            "easter egg",
            "project orange",
            "score",
            score)
        (fragment.binding.secondView as KenBurnsButton).visibility = View.VISIBLE
        val scoreView = fragment.binding.thirdView as TextView
        scoreView.visibility = View.VISIBLE
        scoreView.text = score.toString()
        (fragment.binding.firstView as BubblesGameTextureView).visibility = View.GONE
    }

    /**
     * Turns a found location into one address, reports which address parts were found, and hands
     * the address to the UI thread; every other outcome ends in the error path at the bottom.
     */
    override fun onSuccess(result: Any?) {
        val detector = target as LocationSettingsHelper
        val location = result as Location?
        val detectorHost = detector.host
        if (location != null) {
            try {
                // Geocoder lookup blocks the calling thread and asks for at most one match, so
                // only fromLocation[0] is ever used.
                val fromLocation = Geocoder((detectorHost as AddressFinderCallback).activity)
                    .getFromLocation(location.getLatitude(),
                    location.getLongitude(),
                    1)
                if (fromLocation != null && !fromLocation.isEmpty()) {
                    val address: Address = fromLocation[0]
                    // Builds a comma-separated list of the parts present; for example, with
                    // street, postal code and country it reads "street,zip code,country," and the
                    // trailing comma is then removed to give "[street,zip code,country]".
                    val sb = StringBuilder(100)
                    if (address.thoroughfare != null) sb.append("street,")
                    if (address.subLocality != null || address.locality != null) sb.append("city,")
                    if (address.adminArea != null) sb.append("state,")
                    if (address.postalCode != null) sb.append("zip code,")
                    if (address.countryCode != null) sb.append("country,")
                    // When no part is present the builder is empty, setLength(-1) throws, and the
                    // catch below sends control to the error path.
                    sb.setLength(sb.length - 1)
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.CHECKOUT_FLOW_SHIPPING_DETAILS_SCREEN_LOCATION_FOUND,
                        "Fields",
                        "[" + sb.toString() + "]")
                    (detectorHost as AddressFinderCallback).activity.runOnUiThread(DispatchTask(16, detector, address))
                    // Returning here skips the error handling; a null location, an empty result or
                    // any exception reaches the loading reset and error message below.
                    return
                }
            } catch (unused: Exception) {
            }
        }
        val activity: AddressFinderActivity = (detectorHost as AddressFinderCallback).activity
        activity.setLoading(false)
        detector.notifyResult(R.string.location_error)
    }

    /**
     * The paging state is reset before the first page is requested at 0, so the pull-to-refresh
     * starts the list from the beginning.
     */
    override fun onRefresh() {
        val notificationsActivity = target as NotificationsActivity
        val helper: PagingScrollHelper = notificationsActivity.pagingScrollHelper
        helper.reset()
        notificationsActivity.loadNextPage(0L)
    }

    @Throws(Exception::class)
    override fun then(task: com.google.android.gms.tasks.Task<Any?>): Any? {
        return when (kind) {
            // Kind 3 copies the task's outcome into the completion source and returns null; a
            // failed task without an exception makes requireNonNull throw a NullPointerException
            // here instead.
            3 -> {
                val source = target as com.google.android.gms.tasks.TaskCompletionSource<Any?>
                if (task.isSuccessful()) {
                    source.setResult(task.getResult())
                } else {
                    val exception = task.getException()
                    Objects.requireNonNull(exception)
                    source.setException(exception!!)
                }
                null
            }
            else -> {
                val registry = target as com.google.firebase.remoteconfig.FirebaseRemoteConfig
                val activated: Boolean
                // Returns true exactly when the task succeeded.
                if (task.isSuccessful()) {
                    // The fetched configs are dropped once they have been activated.
                    registry.fetchedConfigsCache.clear()
                    // A null result still counts as activated; it is only logged. The stand-in
                    // keeps no A/B testing experiments, so activated configs need no update of
                    // them.
                    if (task.getResult() != null) {
                        // The result is cast to a config container, and the number of entries in
                        // its configs is logged.
                        Log.d("FirebaseRemoteConfig", "Activated configs: " + (task.getResult() as com.google.firebase.remoteconfig.internal.ConfigContainer).getConfigs().length())
                    } else {
                        Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.")
                    }
                    activated = true
                } else {
                    activated = false
                }
                activated
            }
        }
    }

    /**
     * Flips the follow state of the holder's user and picks the matching action, e.g. a followed
     * user becomes unfollowed and UNFOLLOW is queued.
     */
    override fun onSuccess() {
        val viewHolder = target as FollowersItemAdapter
        val user: UsersFbFriends = viewHolder.user
        val action: SendFriendActionWorker.FriendAction
        if (user.getIs_following()) {
            user.setIs_following(false)
            action = SendFriendActionWorker.FriendAction.UNFOLLOW
        } else {
            user.setIs_following(true)
            action = SendFriendActionWorker.FriendAction.FOLLOWING
        }
        // The change is queued for the worker to send, and the local row is rewritten with
        // insertOrReplace, so the user's stored state shows the new follow state right away.
        SendFriendActionWorker.enqueueAction(user.getFriend_soltatorId(), action)
        user.setScreen(2)
        DatabaseHelper.getUsersFbFriendsDao2().insertOrReplace(user)
    }

    /**
     * Calls a private result handler of a library class by reflection, the way that class's own
     * result callback does.
     */
    private fun callOwnHandler(owner: Any, name: String, argType: Class<*>, arg: Any?) {
        // getDeclaredMethod looks only at the owner's own runtime class, not its superclasses, and
        // throws NoSuchMethodException if the name or argument type does not match.
        val method = owner.javaClass.getDeclaredMethod(name, argType)
        method.isAccessible = true
        // Unlike handle, exceptions thrown by the invoked handler are not unwrapped here and reach
        // the caller inside InvocationTargetException.
        method.invoke(owner, arg)
    }
}
