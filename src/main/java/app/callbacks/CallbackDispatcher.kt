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
import androidx.lifecycle.k_2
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
import com.twitter.sdk.android.tweetcomposer.internal.util.ObservableScrollView
import com.soltator.activities.BaseMainTabActivity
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
import com.google.android.datatransport.cct.internal.LogResponse
import app.learn.SearchAdapter2
import app.ui.ActivityBaseBinder
import app.ui2.Debouncer
import app.ui2.GoogleVisionClient
import app.ui2.GuestRegistrationGate
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.HashSet
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * One object implements many single-method callback interfaces. `kind` picks the branch, and
 * `target` is cast to the type that branch expects. A mismatched kind and target pair fails with
 * ClassCastException only when the callback fires.
 */
class CallbackDispatcher(
    val target: Any,
    val kind: Int,
) : ActivityResultCallback<Any?>,
    LoginClient.OnCompletedListener,
    y6.s_2.a_2<Any?, Any?>,
    hc.a_2.a_3<Any?>,
    com.google.android.gms.tasks.OnSuccessListener<Any?>,
    com.google.android.gms.tasks.SuccessContinuation<Any?, Any?>,
    ObservableScrollView.a_2,
    SwipeRefreshLayout.OnRefreshListener,
    GuestRegistrationGate.GateCallback,
    Debouncer.Callback,
    SwitchBinder.SwitchListener,
    PaymentMethodBase.PrepareCallback,
    LegalTermsHelper.LegalAcceptListener,
    com.google.android.gms.tasks.OnFailureListener,
    SearchAdapter2.OnSearchSelectedListener {

    /**
     * Kind 19 runs the work on the activity's UI thread. Every other kind posts it to the pager's
     * message queue, so it runs after pending layout work.
     */
    override fun onFire(observableX: String?) {
        when (kind) {
            19 -> {
                val activity = target as FindFriendsActivity
                activity.runOnUiThread(k_2(11, activity, observableX))
            }
            else -> {
                val activity = target as SearchWineActivity
                activity.pager.post(k_2(13, activity, observableX))
            }
        }
    }

    /**
     * Kind 2 sends one upload request and turns every outcome into a status code. Kind 3 resets
     * dropped-event state. Any other kind groups cursor rows by request id into the target map.
     */
    override fun apply(`object`: Any?): Any? {
        when (kind) {
            2 -> {
                val backend = target as p6.b_2
                val request = `object` as p6.b_2.a_2

                val url: URL = request.a
                if (Log.isLoggable(v6.a_2.c("CctTransportBackend"), Log.INFO)) {
                    String.format("Making request to: %s", url)
                }

                val conn = request.a.openConnection() as HttpURLConnection
                // The connect timeout is fixed at 30 seconds, while the read timeout comes from
                // the backend.
                conn.connectTimeout = 30000
                conn.readTimeout = backend.g
                conn.doOutput = true
                // Redirects are not followed automatically, because 301, 302 and 307 are returned
                // to the caller together with the Location header.
                conn.instanceFollowRedirects = false
                conn.requestMethod = "POST"
                conn.setRequestProperty(
                    "User-Agent",
                    String.format("datatransport/%s android/", "3.1.8")
                )
                // The body is gzip-compressed JSON, which matches the GZIPOutputStream used below.
                conn.setRequestProperty("Content-Encoding", "gzip")
                conn.setRequestProperty("Content-Type", "application/json")
                conn.setRequestProperty("Accept-Encoding", "gzip")
                val apiKey: String? = request.c
                // The API key header is sent only when the request carries a key.
                if (apiKey != null) {
                    conn.setRequestProperty("X-Goog-Api-Key", apiKey)
                }

                try {
                    // The nested `use` blocks close the gzip stream first, so its trailer is
                    // written before the connection stream closes. Reversing them would send a
                    // truncated body.
                    conn.outputStream.use { os ->
                        GZIPOutputStream(os).use { gzipStream ->
                            backend.a.a(request.b, BufferedWriter(OutputStreamWriter(gzipStream)))
                        }
                    }
                } catch (e: ConnectException) {
                    // Failures to reach the host map to 500. The 0 means no next-request delay.
                    v6.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return p6.b_2.b_3(500, null, 0L)
                } catch (e: UnknownHostException) {
                    v6.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return p6.b_2.b_3(500, null, 0L)
                } catch (e: zb.b_2) {
                    // Encoding and other I/O failures while writing the body map to 400.
                    v6.a_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return p6.b_2.b_3(400, null, 0L)
                } catch (e: IOException) {
                    v6.a_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return p6.b_2.b_3(400, null, 0L)
                }

                // Reading the response code waits for the server to answer the request whose body
                // was just written.
                val responseCode: Int = conn.responseCode
                if (Log.isLoggable(v6.a_2.c("CctTransportBackend"), Log.INFO)) {
                    String.format("Status Code: %d", responseCode)
                }
                v6.a_2.a(
                    "CctTransportBackend",
                    "Content-Type: %s",
                    conn.getHeaderField("Content-Type")
                )
                v6.a_2.a(
                    "CctTransportBackend",
                    "Content-Encoding: %s",
                    conn.getHeaderField("Content-Encoding")
                )
                // Only a 200 response has its body parsed. Any other non-redirect code returns at
                // once with no URL and a delay of 0.
                if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                    if (responseCode != 200) {
                        return p6.b_2.b_3(responseCode, null, 0L)
                    }
                    val inputStream = conn.inputStream
                    inputStream.use {
                        // The response is decompressed only when the server declares gzip
                        // Content-Encoding.
                        val inputStream2 =
                            if ("gzip" == conn.getHeaderField("Content-Encoding")) GZIPInputStream(
                                inputStream
                            ) else inputStream
                        inputStream2.use {
                            val nextRequestMillis = LogResponse.fromJson(BufferedReader(InputStreamReader(inputStream2))).a
                            return p6.b_2.b_3(responseCode, null, nextRequestMillis)
                        }
                    }
                }
                // For a redirect, the Location header is handed back so the caller can resend the
                // request there.
                val location: String? = conn.getHeaderField("Location")
                return p6.b_2.b_3(responseCode, URL(location), 0L)
            }
            3 -> {
                val b = target as y6.s_2
                val database = `object` as SQLiteDatabase
                // Deletes every dropped-event row, then stores the value returned by b.b.a() as
                // last_metrics_upload_ms. The number is concatenated straight into the SQL.
                database.compileStatement("DELETE FROM log_event_dropped").execute()
                database
                    .compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + b.b.a()
                    )
                    .execute()
                return null
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val allEventsPerRequestBuilderMap =
                    target as MutableMap<Long, MutableSet<y6.s_2.b_2>>
                val cursor = `object` as Cursor
                // Consumes every remaining row from the cursor's current position, but does not
                // close the cursor.
                while (cursor.moveToNext()) {
                    val requestId = cursor.getLong(0)
                    // The first row for a request id creates its set, and later rows with the same
                    // id are added to it. For example, rows (7,a,b), (7,c,d) and (9,e,f) give two
                    // keys: 7 with two entries and 9 with one.
                    val `val` = allEventsPerRequestBuilderMap.getOrPut(requestId) { HashSet() }
                    `val`.add(
                        y6.s_2.b_2(
                            cursor.getString(1),
                            cursor.getString(2)
                        )
                    )
                }
                return null
            }
        }
    }

    override fun onPrepared(
        paymentMethodBase: PaymentMethodBase?,
        result: Boolean
    ) {
        // At most one payment method is left ready. On success that is the credit-card entry, and
        // nothing changes if that entry is not in the adapter's list. On failure it is the first
        // entry.
        val act = target as OrderSummaryBaseActivity

        // disable others
        val paymentMethodAdapter = act.paymentAdapter

        if (result) {
            // enable specific
            val source = act.cardMethod
            val sourceIndex = paymentMethodAdapter.methods.indexOf(source)
            if (sourceIndex >= 0) {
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
            // With an empty method list, indexing throws and is swallowed, so every method stays
            // not ready.
            try {
                (paymentMethodAdapter.methods[0] as PaymentMethodBase).ready = true
            } catch (e: Exception) {
            }
        }

        // notify adapter
        paymentMethodAdapter.notifyDataSetChanged()
    }

    /**
     * Registers the breadcrumb handler under "clx" and falls back to "crash" with a warning. If
     * both registrations return null, nothing is rewired.
     */
    override fun e(analyticsConnectorProvider: hc.b_2<Any?>) {
        val handler = target as lb.a_2

        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
        val analyticsConnector = analyticsConnectorProvider.get() as gb.a_2
        val breadcrumbSource = j1.a_2(analyticsConnector)
        val breadcrumbHandler = lb.b_2()
        var subscriber: gb.b_2? =
            analyticsConnector.g("clx", breadcrumbHandler)
        if (subscriber == null) {
            Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)

            subscriber = analyticsConnector.g("crash", breadcrumbHandler)
            if (subscriber != null) {
                Log.w(
                    "FirebaseCrashlytics",
                    "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                    null
                )
            }
        }
        if (subscriber == null) {
            Log.w(
                "FirebaseCrashlytics",
                "Could not register Firebase Analytics listener; a listener is already registered.",
                null
            )
            return
        }
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)

        val crashlyticsOriginBreadcrumbsSubscriber = nb.d_2()
        val deferredBreadcrumbSource = nb.c_2(breadcrumbSource, TimeUnit.MILLISECONDS)
        // Entries already in handler.c are handed to the new subscriber, and the fields are
        // swapped inside the same lock. Code that also locks on handler therefore sees either the
        // old wiring or the fully replayed new one, never a state in between.
        synchronized(handler) {
            @Suppress("UNCHECKED_CAST")
            val iterator: Iterator<ob.a_2> = (handler.c as ArrayList<ob.a_2>).iterator()
            while (iterator.hasNext()) {
                crashlyticsOriginBreadcrumbsSubscriber.a(iterator.next())
            }
            breadcrumbHandler.b = crashlyticsOriginBreadcrumbsSubscriber
            breadcrumbHandler.a = deferredBreadcrumbSource
            handler.b = crashlyticsOriginBreadcrumbsSubscriber
            handler.a = deferredBreadcrumbSource
        }
    }

    override fun onSearchSelected(query: String?, authorSearchType: String?) {
        val binder = target as SearchAllFragment
        binder.host.onSearchSelected(query, authorSearchType)
    }

    override fun onActivityResult(result: Any?) {
        // Each kind forwards the activity result to the callback stored in `target`. Kind 0
        // invokes a stored function.
        when (kind) {
            0 -> {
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

                val activityResult = result as ActivityResult
                // Only RESULT_OK finishes the activity. A returned URI is passed back only when
                // the result intent has data.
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
                val activityResult = result as ActivityResult
                if (Activity.RESULT_OK == activityResult.resultCode) {
                    // A RESULT_OK result is expected to carry extras holding "address". The `!!`
                    // throws if the intent or its extras are null.
                    val extras = activityResult.data!!.extras!!
                    val queryText = extras.getString("address")
                    (fragment.binding.searchView as SoltatorSearchView2).setQuery(queryText, true)
                    try {
                        if (!TextUtils.isEmpty(queryText)) {
                            // Only the first geocoder match is used. An empty match list leaves
                            // the camera where it is.
                            val addresses = fragment.geocoder.getFromLocationName(queryText!!, 1)
                            if (!addresses!!.isEmpty()) {
                                val address = addresses[0]
                                fragment.hasLocationExtra = true
                                fragment.moveCameraTo(Location(address.latitude, address.longitude))
                            }
                        }
                    } catch (e: IOException) {
                        // A geocoder I/O failure is logged only. The search view keeps the query
                        // text set above.
                        Log.e("LocationPickerFragment", "IOException", e)
                    }
                }
            }
            else -> {
                val fragment: SisuBaseFragment = target as EnterEmailFragment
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

    override fun onCompleted(result: LoginClient.Result) {
        LoginFragment.N(target as LoginFragment, result)
    }

    override fun onFailure(exception: Exception) {
        val helper = target as LocationSettingsHelper
        // Only resolvable API exceptions start the resolution flow, with request code 1. Any other
        // failure is ignored.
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
                val firebaseMessaging = target as FirebaseMessaging
                val token = result as nc.f0_2

                var recurring = false
                val autoInit = firebaseMessaging.g
                synchronized(autoInit) {
                    autoInit.a()
                    // An explicit auto-init setting in autoInit.c wins. When it is unset, the
                    // value falls back to firebaseMessaging.a.h().
                    val autoInitEnabled: Boolean? = autoInit.c
                    recurring = autoInitEnabled
                            ?: firebaseMessaging.a.h()
                }
                if (recurring) {
                    if (token.h.a() != null) {
                        var deliveryScheduled: Boolean
                        // `g` is read under the token's lock so the check agrees with other code
                        // that locks on the token. f(0L) is called only when `g` is false.
                        synchronized(token) { deliveryScheduled = token.g }
                        if (!deliveryScheduled) {
                            token.f(0L)
                        }
                    }
                }
            }
            20 -> {
                val act = target as BaseMainTabActivity
                val appUpdateInfo = result as com.google.android.play.core.appupdate.a_2

                if (appUpdateInfo.a == 2 &&
                    appUpdateInfo.a(com.google.android.play.core.appupdate.c_2.c()) != null
                ) {
                    try {
                        // The banner event is tracked before the update flow starts, so it is
                        // logged even if starting the flow throws.
                        act.eventTracker.track(Analytics.AnalyticsEvent.App_Banner_Show, "Banner", "Update Android app")
                        act.appUpdateManager.e(appUpdateInfo, act)
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                val binder = target as GoogleVisionClient.OcrCallback
                val document = (result as pd.a_2).b
                binder.onResult(document)
            }
        }
    }

    override fun onRefresh() {
        val act = target as BaseWineListActivity
        act.viewTracker.addJobInBackground(SyncUserVintagesJob())
    }

    /**
     * The incoming value is ignored, and the task is built from the fetch response held in
     * `target`.
     */
    override fun then(p0: Any?): Task<Any?> {
        val fetchResponse = target as com.google.firebase.remoteconfig.internal.a_2.a_3
        return Tasks.forResult<Any?>(fetchResponse)
    }

    override fun onSuccess() {
        when (kind) {
            17 -> {
                val act = target as CommentFeedActivity
                AnimationUtils.hideView(act.progressView)
                AnimationUtils.showView(act.contentView)
            }
            18 -> {
                val act = target as FacebookFriendsActivity

                // When d_2.t0() is false, J() runs and no friend is followed or requested.
                if (!androidx.window.layout.d_2.t0()) {
                    androidx.window.layout.d_2.J()
                } else {
                    //iterate over friends in facebook list and follow/request them on soltator
                    for (user in act.friends) {
                        //follow or request following
                        val friendObject = ActivityBaseBinder.toFbFriend(user, null, null)

                        // Friends already followed are skipped. Friends with a pending or ignored
                        // request are also skipped, so no request is sent twice.
                        if (!friendObject.is_following) {
                            val pending = RequestStatusType.pending
                            // skip friends already requested or ignored
                            if (pending == friendObject.request_status || RequestStatusType.ignored == friendObject.request_status) {
                                continue
                            }
                            var action = SendFriendActionWorker.FriendAction.NONE
                            // if private - request access
                            if (UserVisibility.authorized.equals(friendObject.visibility)) {
                                friendObject.request_status = pending
                                action = SendFriendActionWorker.FriendAction.REQUESTED
                                user.relationship.follow_requested = true
                                // if public - follow immediately
                            } else if (UserVisibility.all.equals(friendObject.visibility)) {
                                // The id is added only once, so followedIds holds no duplicates.
                                if (!act.followedIds.contains(friendObject.friend_soltatorId)) {
                                    act.followedIds.add(friendObject.friend_soltatorId)
                                }
                                friendObject.is_following = true
                                action = SendFriendActionWorker.FriendAction.FOLLOWING
                                user.relationship.is_followed_by_me = true
                                user.relationship.follow_requested = false
                            }
                            SendFriendActionWorker.enqueueAction(friendObject.friend_soltatorId, action)
                        }
                    }
                }
            }
            else -> {
                val act = target as IxdaTixOrderSummaryActivity
                // The selected payment method is copied into addressIntentData before that object
                // is put into the intent. Copying it after putExtra would not reach the next
                // screen.
                act.checkoutForm!!.validator = act.paymentAdapter.getSelected()
                val intent = Intent(act, DeliveryIntermediateActivity::class.java)
                intent.putExtra("countryCode", network2.ApiClient.getCountryCode())
                intent.putExtra("CurrencyCode", act.currencyCodeOrDefault)
                intent.putExtra("wine_club_id", act.ixdaTix!!.id)
                intent.putExtra("ARG_ADDRESS_INTENT_DATA", act.checkoutForm)
                intent.putExtra("ARG_LAUNCHED_FROM", "Review order")
                // The result comes back through onActivityResult with request code 1003.
                act.startActivityForResult(intent, 1003)
            }
        }
    }
}
