/*
 * Routes callbacks from Android, Google Play services, Firebase, Stripe and app components to one
 * wrapped object: each instance holds a target and an integer kind, and every callback method
 * casts target to the type it expects and then forwards or performs the step. Methods that serve
 * several callers pick a branch by kind, and any unlisted kind falls to the else branch; the other
 * methods ignore kind. A kind paired with a target of the wrong type fails with ClassCastException
 * at the cast. Several branches call a library's private method through invokePrivate, so they
 * depend on that method's exact name and parameter types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.callbacks

import app.checkout3.AddressFinderCallback
import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binder.SwitchBinder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import app.checkout4.LegalTermsHelper
import app.checkout4.LocationSettingsHelper
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.google.android.gms.auth.api.credentials.Credential
import com.google.firebase.messaging.FirebaseMessaging
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import com.stripe.android.link.LinkActivityResult
import com.stripe.android.payments.paymentlauncher.PaymentLauncher
import com.stripe.android.payments.paymentlauncher.PaymentResult
import com.stripe.android.paymentsheet.PaymentOptionResult
import com.stripe.android.paymentsheet.PaymentSheetViewModel
import com.stripe.android.paymentsheet.flowcontroller.DefaultFlowController
import com.stripe.android.stripecardscan.cardimageverification.CardImageVerificationSheet
import com.stripe.android.stripecardscan.cardimageverification.CardImageVerificationSheetResult
import com.stripe.android.stripecardscan.cardscan.CardScanSheet
import com.stripe.android.stripecardscan.cardscan.CardScanSheetResult
import com.soltator.activities.MainTabActivity
import com.soltator.activities.BaseWineListActivity
import com.soltator.activities.CapturePostPhotoActivity
import com.soltator.activities.CommentFeedActivity
import com.soltator.activities.FacebookFriendsActivity
import com.soltator.activities.FindFriendsActivity
import com.soltator.activities.SearchWineActivity
import com.soltator.checkout.activities.DeliveryIntermediateActivity
import com.soltator.checkout.activities.OrderSummaryBaseActivity
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity
import com.soltator.databasemanager.othermodels.RequestStatusType
import com.soltator.databasemanager.othermodels.UserVisibility
import com.soltator.fragments.sisu.EnterEmailFragment
import com.soltator.fragments.sisu.SisuBaseFragment
import com.soltator.restmanager.vivinomodels.Location
import com.soltator.search.SoltatorSearchView2
import com.soltator.viewModels.SiSuViewModel
import com.soltator.views.AnimationUtils
import com.soltator.workers.SendFriendActionWorker
import app.fragments.callbacks.SearchAllFragment
import app.jobs.SyncUserVintagesJob
import app.locationpicker.LocationPickerMapFragment
import app.checkout5.PaymentMethodBase
import app.learn.SearchLandingAdapter
import app.ui.ActivityBaseBinder
import app.ui2.Debouncer
import app.ui2.GoogleVisionClient
import app.ui2.GuestRegistrationGate
import java.io.IOException

/**
 * target is the object each callback casts and acts on; kind is fixed at construction and chooses
 * the branch in the methods that handle more than one case.
 */
class CallbackDispatcher(
    val target: Any,
    val kind: Int,
) : ActivityResultCallback<Any?>,
    LoginClient.OnCompletedListener,
    com.google.firebase.inject.Deferred.DeferredHandler<Any?>,
    com.google.android.gms.tasks.OnSuccessListener<Any?>,
    com.google.android.gms.tasks.SuccessContinuation<Any?, Any?>,
    SwipeRefreshLayout.OnRefreshListener,
    GuestRegistrationGate.GateCallback,
    Debouncer.Callback,
    SwitchBinder.SwitchListener,
    PaymentMethodBase.PrepareCallback,
    LegalTermsHelper.LegalAcceptListener,
    com.google.android.gms.tasks.OnFailureListener,
    SearchLandingAdapter.OnSearchSelectedListener {

    /**
     * Kind 19 feeds the friends screen; every other kind is taken to be the wine search screen, so
     * a target of any other type throws ClassCastException here.
     */
    override fun onFire(observableX: String?) {
        when (kind) {
            19 -> {
                val activity = target as FindFriendsActivity
                // The settled text becomes the friends list's query.
                activity.runOnUiThread { activity.friendsFragment.onQueryTextChange(observableX) }
            }
            else -> {
                val activity = target as SearchWineActivity
                // Whichever search page shows when the post runs refreshes with the settled text.
                activity.pager.post {
                    // as? yields null when the adapter is null or the current page is not a
                    // SearchPageFragment, and then nothing is refreshed.
                    val page = activity.pagerAdapter?.getFragmentAt(activity.pager.currentItem) as? pages.SearchPageFragment
                    page?.refreshSearchView(observableX)
                }
            }
        }
    }

    /**
     * Kind 2 sends one upload request and turns every outcome into a status code. Kind 3 resets
     * dropped-event state. Any other kind groups cursor rows by request id into the target map.
     * Each is the datatransport library's own private step, reached by reflection.
     */
    fun apply(`object`: Any?): Any? {
        return when (kind) {
            // The CCT backend's private send: POSTs the gzipped batch and answers the status
            // code, a redirect URL and the next-request delay.
            2 -> invokePrivate(target.javaClass, "doSend", target, arrayOf(`object`!!.javaClass), `object`)
            // The event store's private metrics reset: clears dropped-event rows and stamps the
            // last upload time.
            3 -> invokePrivate(
                com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore::class.java,
                "lambda\$resetClientMetrics\$23", target, arrayOf(SQLiteDatabase::class.java), `object` as SQLiteDatabase
            )
            // The event store's private metadata reader: groups (request id, key, value) rows into
            // the target map.
            else -> invokePrivate(
                com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore::class.java,
                "lambda\$loadMetadata\$16", null, arrayOf(Map::class.java, Cursor::class.java), target, `object` as Cursor
            )
        }
    }

    /**
     * Leaves at most one payment method ready: on success the card method, if the adapter lists
     * it; on failure the first entry. The adapter is redrawn in every case.
     */
    override fun onPrepared(
        paymentMethodBase: PaymentMethodBase?,
        result: Boolean
    ) {
        val act = target as OrderSummaryBaseActivity

        // disable others
        val paymentMethodAdapter = act.paymentAdapter

        if (result) {
            // enable specific
            val source = act.cardMethod
            // indexOf compares by equals and gives -1 when the card method is not in the list; in
            // that case no ready flag is touched at all.
            val sourceIndex = paymentMethodAdapter.methods.indexOf(source)
            if (sourceIndex >= 0) {
                // Every entry is reset before one is set, so only the card method stays ready; an
                // entry that is not a PaymentMethodBase throws here, outside the try.
                for (paymentMethod in paymentMethodAdapter.methods) {
                    (paymentMethod as PaymentMethodBase).ready = false
                }
                try {
                    (paymentMethodAdapter.methods[sourceIndex] as PaymentMethodBase).ready = true
                } catch (e: Exception) {
                }
            }
        } else {
            // enable first
            for (paymentMethod in paymentMethodAdapter.methods) {
                (paymentMethod as PaymentMethodBase).ready = false
            }
            // On an empty list index 0 throws, the exception is swallowed, and no method is left
            // ready.
            try {
                (paymentMethodAdapter.methods[0] as PaymentMethodBase).ready = true
            } catch (e: Exception) {
            }
        }

        // notify adapter
        paymentMethodAdapter.notifyDataSetChanged()
    }

    /**
     * Registers the breadcrumb handler under "clx" and falls back to "crash" with a warning: the
     * Crashlytics analytics proxy's own private step once the analytics connector is available,
     * reached by reflection.
     */
    override fun handle(analyticsConnectorProvider: com.google.firebase.inject.Provider<Any?>) {
        // target must be the proxy instance, since the private lambda is invoked on it with the
        // provider as its only argument.
        invokePrivate(
            com.google.firebase.crashlytics.AnalyticsDeferredProxy::class.java,
            "lambda\$init\$2", target, arrayOf(com.google.firebase.inject.Provider::class.java), analyticsConnectorProvider
        )
    }

    /**
     * Passes the chosen query and author search type to the fragment's host unchanged.
     */
    override fun onSearchSelected(query: String?, authorSearchType: String?) {
        val binder = target as SearchAllFragment
        binder.host.onSearchSelected(query, authorSearchType)
    }

    /**
     * Kind 0 hands the raw result to the lambda held in a Compose State, kinds 8 to 13 cast it to
     * the matching Stripe result type for the target's handler, and 16, 25 and the default branch
     * read a plain ActivityResult themselves.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                // value is read when the result arrives, so the lambda stored in the State at that
                // moment receives it, not the one present at registration.
                val binder = target as androidx.compose.runtime.State<*>
                @Suppress("UNCHECKED_CAST")
                (binder.value as (Any?) -> Unit)(result)
            }
            8 -> (target as GooglePayLauncher.ResultCallback).onResult(result as GooglePayLauncher.Result)
            9 -> (target as PaymentLauncher.PaymentResultCallback).onPaymentResult(result as PaymentResult)
            // The view model's own Link result handler is private; it is reached by reflection.
            10 -> (target as PaymentSheetViewModel).javaClass
                .getDeclaredMethod("onLinkActivityResult", LinkActivityResult::class.java)
                .apply { isAccessible = true }
                .invoke(target, result as LinkActivityResult)
            11 -> (target as DefaultFlowController).onPaymentOptionResult(result as PaymentOptionResult)
            12 -> (target as CardImageVerificationSheet.CardImageVerificationResultCallback)
                .onCardImageVerificationSheetResult(result as CardImageVerificationSheetResult)
            13 -> (target as CardScanSheet.CardScanResultCallback)
                .onCardScanSheetResult(result as CardScanSheetResult)
            16 -> {
                val act = target as CapturePostPhotoActivity

                // Only RESULT_OK finishes the screen; the picked URI is returned only when the
                // data intent carries one, otherwise the activity finishes without a result set
                // here.
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    var returnIntent: Intent? = null
                    if (activityResult.data != null) {
                        val uri = activityResult.data!!.data
                        if (uri != null) {
                            returnIntent = Intent()
                            returnIntent.data = uri
                            act.setResult(Activity.RESULT_OK, returnIntent)
                        }
                    }
                    act.supportFinishAfterTransition()
                }
            }
            25 -> {
                val fragment = target as LocationPickerMapFragment
                // On RESULT_OK the returned address string fills the search view and is submitted,
                // then geocoded so the map moves to the first match.
                val activityResult = result as ActivityResult
                if (Activity.RESULT_OK == activityResult.resultCode) {
                    val extras = activityResult.data!!.extras!!
                    val queryText = extras.getString("address")
                    (fragment.binding.searchView as SoltatorSearchView2).setQuery(queryText, true)
                    try {
                        // A null or empty address skips geocoding, so only the search text
                        // changes.
                        if (!TextUtils.isEmpty(queryText)) {
                            // At most one match is requested; an empty list leaves the camera and
                            // hasLocationExtra as they were.
                            val addresses = fragment.geocoder.getFromLocationName(queryText!!, 1)
                            if (!addresses!!.isEmpty()) {
                                val address = addresses[0]
                                fragment.hasLocationExtra = true
                                fragment.moveCameraTo(Location(address.latitude, address.longitude))
                            }
                        }
                    } catch (e: IOException) {
                        // A geocoder IOException is only logged, and the camera stays where it
                        // was.
                        Log.e("LocationPickerFragment", "IOException", e)
                    }
                }
            }
            else -> {
                val fragment: SisuBaseFragment = target as EnterEmailFragment
                // The credential picker's answer: on RESULT_OK the credential's id is sent to the
                // view model's userEmail through postValue.
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val data = activityResult.data
                    val credential: Credential? =
                        data?.getParcelableExtra<Credential>("com.google.android.gms.credentials.Credential")
                    val model: SiSuViewModel = fragment.viewModel
                    val email = credential?.id.toString()
                    model.userEmail.postValue(email)
                }
            }
        }
    }

    /**
     * The receiver is null because the private lambda is static; the fragment is passed as its
     * first argument, followed by the login result.
     */
    override fun onCompleted(result: LoginClient.Result) {
        // The login fragment's own private completion step (finishes with the result), reached by
        // reflection.
        invokePrivate(
            LoginFragment::class.java, "onCreate\$lambda-0", null,
            arrayOf(LoginFragment::class.java, LoginClient.Result::class.java), target as LoginFragment, result
        )
    }

    /**
     * Only a ResolvableApiException is acted on: its resolution starts on the host's activity with
     * request code 1, so the outcome returns to that activity's result handling. Other failures,
     * and a failing intent sender, are dropped.
     */
    override fun onFailure(exception: Exception) {
        val helper = target as LocationSettingsHelper
        if (exception is com.google.android.gms.common.api.ResolvableApiException) {
            try {
                val activity = (helper.host as AddressFinderCallback).activity
                exception.startResolutionForResult(activity, 1)
            } catch (ignored: IntentSender.SendIntentException) {
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            6 -> {
                // The messaging instance's own private step once the topics subscriber is ready
                // (starts the topic sync when auto-init is on), reached by reflection.
                val firebaseMessaging = target as FirebaseMessaging
                // As with doSend, the parameter type is the runtime class of result, which must
                // match the private method's declared type exactly.
                invokePrivate(
                    FirebaseMessaging::class.java, "lambda\$new\$1\$FirebaseMessaging", firebaseMessaging,
                    arrayOf(result!!.javaClass), result
                )
            }
            20 -> {
                val act = target as MainTabActivity
                val appUpdateInfo = result as com.google.android.play.core.appupdate.AppUpdateInfo

                // Both checks must pass: an update must be available and the immediate type
                // allowed; otherwise nothing is tracked or started.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                ) {
                    try {
                        act.eventTracker.track(Analytics.AnalyticsEvent.App_Banner_Show, "Banner", "Update Android app")
                        // The update screen reports back to the activity under REQUEST_APP_UPDATE.
                        act.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, act, MainTabActivity.REQUEST_APP_UPDATE)
                    } catch (e: IntentSender.SendIntentException) {
                        // A failed launch is only printed; no retry follows.
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                // Every other kind is taken as an ML Kit text result, and the callback gets the
                // whole recognized string rather than its blocks.
                val binder = target as GoogleVisionClient.OcrCallback
                // The recognized text of the whole image.
                val document = (result as com.google.mlkit.vision.text.Text).text
                binder.onResult(document)
            }
        }
    }

    override fun onRefresh() {
        val act = target as BaseWineListActivity
        // Each swipe refresh builds a new SyncUserVintagesJob and hands it to the view tracker to
        // run in the background.
        act.viewTracker.addJobInBackground(SyncUserVintagesJob())
    }

    /**
     * p0 is ignored; Tasks.forResult returns an already completed task holding target, so
     * continuations run without waiting.
     */
    override fun then(p0: Any?): Task<Any?> {
        // The fetch response is passed on as it is; the remote config stand-in reads nothing from
        // it.
        val fetchResponse = target
        return Tasks.forResult<Any?>(fetchResponse)
    }

    override fun onSuccess() {
        when (kind) {
            // Kind 17 replaces the progress view with the content once loading succeeds.
            17 -> {
                val act = target as CommentFeedActivity
                AnimationUtils.hideView(act.progressView)
                AnimationUtils.showView(act.contentView)
            }
            18 -> {
                val act = target as FacebookFriendsActivity

                // Branches on d_2.t0(): when it is false, d_2.J() runs and no friend is processed.
                if (!androidx.window.layout.d_2.t0()) {
                    androidx.window.layout.d_2.J()
                } else {
                    //iterate over friends in facebook list and follow/request them on soltator
                    for (user in act.friends) {
                        //follow or request following
                        val friendObject = ActivityBaseBinder.toFbFriend(user, null, null)

                        // Friends already followed get no action and no worker request.
                        if (!friendObject.is_following) {
                            val pending = RequestStatusType.pending
                            // skip friends already requested or ignored
                            if (pending == friendObject.request_status || RequestStatusType.ignored == friendObject.request_status) {
                                continue
                            }
                            // A visibility that is neither authorized nor all keeps NONE, and NONE
                            // is still enqueued for that friend.
                            var action = SendFriendActionWorker.FriendAction.NONE
                            // if private - request access
                            if (UserVisibility.authorized.equals(friendObject.visibility)) {
                                friendObject.request_status = pending
                                action = SendFriendActionWorker.FriendAction.REQUESTED
                                user.relationship.follow_requested = true
                                // if public - follow immediately
                            } else if (UserVisibility.all.equals(friendObject.visibility)) {
                                // The contains check stops this loop from adding the same id
                                // twice.
                                if (!act.followedIds.contains(friendObject.friend_soltatorId)) {
                                    act.followedIds.add(friendObject.friend_soltatorId)
                                }
                                friendObject.is_following = true
                                action = SendFriendActionWorker.FriendAction.FOLLOWING
                                user.relationship.is_followed_by_me = true
                                user.relationship.follow_requested = false
                            }
                            // One worker action is queued per friend that reaches this point,
                            // whichever action was chosen.
                            SendFriendActionWorker.enqueueAction(friendObject.friend_soltatorId, action)
                        }
                    }
                }
            }
            else -> {
                // Sets the selected payment method as the form's validator before the form is
                // placed in the intent for the delivery screen.
                val act = target as IxdaTixOrderSummaryActivity
                act.checkoutForm!!.validator = act.paymentAdapter.getSelected()
                val intent = Intent(act, DeliveryIntermediateActivity::class.java)
                intent.putExtra("countryCode", network2.ApiClient.getCountryCode())
                intent.putExtra("CurrencyCode", act.currencyCodeOrDefault)
                intent.putExtra("wine_club_id", act.ixdaTix!!.id)
                intent.putExtra("ARG_ADDRESS_INTENT_DATA", act.checkoutForm)
                intent.putExtra("ARG_LAUNCHED_FROM", "Review order")
                // Request code 1003 identifies this launch when the delivery screen returns its
                // result.
                act.startActivityForResult(intent, 1003)
            }
        }
    }

    /**
     * Calls a library class's private method (receiver null for a static one); what it throws is
     * thrown on unchecked.
     */
    private fun invokePrivate(owner: Class<*>, name: String, receiver: Any?, types: Array<Class<*>>, vararg args: Any?): Any? {
        // getDeclaredMethod looks only at methods declared on owner itself with exactly these
        // parameter types; a renamed or inherited method raises NoSuchMethodException.
        val method = owner.getDeclaredMethod(name, *types)
        method.isAccessible = true
        try {
            return method.invoke(receiver, *args)
        } catch (e: java.lang.reflect.InvocationTargetException) {
            // The callee's own exception becomes the cause in place of the reflection wrapper, so
            // the stack trace shows the library's failure directly.
            throw RuntimeException(e.cause)
        }
    }
}
