/*
 * Lets one object stand in for many callback interfaces from the app, AndroidX, Google Play
 * services, an OkHttp-based socket client and Stripe, so each registration site can pass one
 * instance built from a target and an integer flag. Every callback casts target to the type it
 * expects and forwards the event to it. Where a callback serves several sites (follow changes,
 * activity results, failures and task success), flag picks the branch, and any flag that no branch
 * names falls to the else branch. If target has the wrong type for the chosen branch, the cast
 * throws ClassCastException when the callback fires, not when the object is built. The object
 * holds no state beyond its two final fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import activityfeed.ActivityFeedAdapter
import activityfeed.HeaderAdapter
import app.adapters.FindFriendsAdapter
import app.adapters.MentionUserAdapter
import app.ui2.UserMentionSearcher
import com.soltator.jsonModels.BasicUser
import app.tallelia.holders.UserViewHolder
import app.checkout4.GooglePayHelper
import app.checkout4.LegalTermsHelper
import app.checkout4.AddressFormManager
import app.checkout4.ClubDiscountHelper
import app.ui.helpers.DecimalReviewPopup
import app.dialogs.ConfirmDialog
import app.eventstore.EventStore
import app.follow.FollowManager
import androidx.core.util.Consumer
import app.holder.ValueHolder
import app.ui2.GuestRegistrationGate
import com.google.android.gms.maps.GoogleMap
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import app.payments.CardOcrController
import app.results.ResultTask
import app.social.SearchUsersAdapter
import com.tinder.scarlet.websocket.okhttp.request.RequestFactory
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import app.minelor.WineryDetailAdapter
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.chip.ChipGroup
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import com.stripe.android.payments.paymentlauncher.PaymentLauncherViewModel
import com.stripe.android.paymentsheet.flowcontroller.DefaultFlowController
import com.stripe.android.stripecardscan.cardimageverification.CardImageVerificationSheet
import com.stripe.android.stripecardscan.cardimageverification.CardImageVerificationSheetResult
import com.stripe.android.stripecardscan.cardscan.CardScanSheet
import com.stripe.android.stripecardscan.cardscan.CardScanSheetResult
import com.stripe.android.stripecardscan.scanui.ScanFragment
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher
import com.stripe.android.payments.PaymentFlowResult
import com.soltator.CoreApplication
import com.soltator.activities.CapturePostPhotoActivity
import com.soltator.activities.TwitterFriendsActivity
import com.soltator.checkout.R
import com.soltator.checkout.activities.OrderSummaryBaseActivity
import com.soltator.databasemanager.othermodels.RequestStatusType
import com.soltator.databasemanager.othermodels.UserVisibility
import com.soltator.databasemanager.vivinomodels.UsersFbFriends
import com.soltator.databasemanager.vivinomodels.Winery
import com.soltator.fragments.ProfileFragment2
import com.soltator.jsonModels.IxdaTix
import com.soltator.jsonModels.IxdaTixOptions
import com.soltator.elbevik.OrderHistoryOverviewFragment
import com.soltator.elbevik.activities.UserPreferenceActivity
import com.soltator.elbevik.activities.IxdaTixPreviewActivity
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2
import com.soltator.restmanager.vivinomodels.CartBackend
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.views.SoltatorSwipeRefreshLayout
import com.soltator.workers.SendFriendActionWorker
import analytics.Analytics
import app.ui2.DateFormats
import model.FederatedAuthApi
import app.ui2.GoogleVisionClient
import network2.ApiClient as NetworkApiClient
import org.json.JSONException
import java.util.concurrent.CountDownLatch

// Routes each callback to its target; where one callback serves several targets, flag picks the one.
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val flag: Int) :
    InputConnectionCompat.OnCommitContentListener,
    ValueHolder.Factory,
    Consumer<Any?>,
    Continuation<Any?, Any?>,
    ActivityResultCallback<Any?>,
    GuestRegistrationGate.GateCallback,
    FederatedAuthApi.Callback,
    FollowManager.FollowListener,
    GoogleMap.OnMapClickListener,
    DecimalReviewPopup.Host,
    LegalTermsHelper.LegalAcceptListener,
    OnFailureListener,
    ConfirmDialog.DialogCallback,
    RequestFactory,
    ResultTask.OnSuccessListener,
    UserViewHolder.FollowChangeListener,
    SwipeRefreshLayout.OnRefreshListener,
    ChipGroup.OnCheckedChangeListener,
    ClubDiscountHelper.PriceSelectionListener,
    AddressFormManager.FormListener,
    MentionUserAdapter.UserClickListener {

    /**
     * Flag 12 means the target is a FindFriendsAdapter, which redraws every row; any other flag
     * treats the target as a SearchUsersAdapter.
     */
    override fun onFollowChanged() {
        when (flag) {
            12 ->
                (target as FindFriendsAdapter).notifyDataSetChanged()
            else ->
                (target as SearchUsersAdapter).notifyAllChanged()
        }
    }

    /** A suggested user was picked in the mention popup: the searcher inserts the mention. */
    override fun onUserSelected(user: BasicUser) {
        (target as UserMentionSearcher).insertMention(user)
    }

    /**
     * Passes the fragment and the delivered vintage list, which may be null, to the static
     * showProfileBands; anything other than a List or null makes the cast throw.
     */
    override fun accept(o: Any?) {
        @Suppress("UNCHECKED_CAST")
        ProfileFragment2.showProfileBands(target as ProfileFragment2, o as List<com.soltator.databasemanager.vivinomodels.UserVintage>?)
    }

    /** The event store's database producer: the schema manager opens (or creates) the database. */
    override fun create(): Any? {
        // getWritableDatabase can block on disk I/O while the database is created or upgraded, and
        // it throws SQLiteException if the database cannot be opened for writing.
        return (target as android.database.sqlite.SQLiteOpenHelper).writableDatabase
    }

    /**
     * Opens the winery's location in the Maps app. Nothing happens if the adapter has no winery or
     * no longitude, or if the longitude is exactly 0.0, which is treated as unset.
     */
    override fun onMapClick(latLng: LatLng) {
        val adapter = target as WineryDetailAdapter
        val winery: Winery? = adapter.winery
        if (winery != null && winery.longitude != null && winery.longitude.toDouble() != 0.0) {
            // Builds geo:lat,lng?q=name. The name is percent-encoded so spaces or ampersands
            // cannot break the query; for example "A & B" becomes A%20%26%20B.
            val uri = Uri.parse("geo:" + winery.latitude + "," + winery.longitude + "?q=" + Uri.encode(winery.name))
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Pinning the intent to the Maps package means a device without that app resolves
            // nothing, so the check below skips the launch instead of letting startActivity throw
            // ActivityNotFoundException.
            intent.setPackage("com.google.android.apps.maps")
            val context: Context = adapter.activity
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Builds the socket handshake request for user search. Target is an optional list of user ids
     * that is sent to the server as context.
     */
    override fun createRequest(): Request {
        val userIds = target as List<*>?
        val builder = "https://api.wineapp.example/v/9.0.0/ws/users/search".replaceFirst(Regex("^ws"), "http").toHttpUrl().newBuilder()
        // A null or empty list adds no parameter. Otherwise the ids are joined with commas using
        // each element's toString, so [12, 34] gives the value "12,34".
        if (userIds != null && userIds.isNotEmpty()) {
            val joiner = TextUtils.join(",", userIds)
            builder.addQueryParameter("context_user_ids", joiner)
        }

        val b = Request.Builder()
        b.url(builder.build().toString().replaceFirst(Regex("^http"), "ws"))
        // The bearer token is read from the shared session each time a request is built, so every
        // connection uses whatever token the session holds at that moment.
        b.header("Authorization", "Bearer ${NetworkApiClient.session.accessToken}")
        return b.build()
    }

    /**
     * Stores the chosen tier index on the preview activity. It publishes that tier's options only
     * when the club is loaded, but it logs the analytics event in both cases.
     */
    override fun onPriceSelected(i: Int) {
        val activity = target as IxdaTixPreviewActivity
        activity.selectedIndex = i
        val club: IxdaTix? = activity.ixdaTix
        if (club != null) {
            // The index is used directly, so it must lie inside club.options; an out-of-range tier
            // throws IndexOutOfBoundsException.
            val options: IxdaTixOptions = club.options[i]
            // postValue can be called from any thread. Observers receive the value on the main
            // thread, and if several values are posted before that happens, only the latest is
            // delivered.
            activity.viewModel.optionsLiveData.postValue(options)
        }
        activity.analytics.track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION,
            "Club ID", activity.ixdaTixId,
            "Type", "Signup",
            "Page", "Preview",
            "Action", "Price tier",
            "Tier index", i)
    }

    /**
     * Slides the activity's animation view onto the newly checked chip. When the selection is
     * cleared, checkedChipId is View.NO_ID and the view stays where it is.
     */
    override fun onCheckedChanged(chipGroup: ChipGroup, i: Int) {
        val activity = target as UserPreferenceActivity
        if (View.NO_ID != chipGroup.checkedChipId) {
            activity.binding.animationView.moveTo(activity.findViewById<View>(chipGroup.checkedChipId))
        }
    }

    /**
     * Handles rich content, such as an image, committed by a keyboard. The content URI is wrapped
     * in a ContentInfoCompat and handed to the view's receive-content pipeline, and the method
     * returns true only if the view consumed all of it.
     */
    override fun onCommitContent(content: InputContentInfoCompat, flags: Int, bundle: Bundle?): Boolean {
        val view = target as View
        val sdkInt = Build.VERSION.SDK_INT
        var extras = bundle
        // Bit 1 is InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION. On API 25 and
        // above the read grant must be requested before the URI can be opened, and if the request
        // fails the commit is rejected by returning false.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                content.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            // The framework InputContentInfo goes into a fresh Bundle, copied from the caller's
            // when one exists, under the AndroidX extra key so the receiver can reach it; the
            // caller's bundle itself is never changed.
            val info = content.unwrap() as InputContentInfo
            extras = if (bundle == null) Bundle() else Bundle(bundle)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        val clip = ClipData(content.description, ClipData.Item(content.contentUri))
        // ContentInfoCompat.Builder picks the platform form on API 31+ and the compat form below.
        val builder = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
        builder.setLinkUri(content.linkUri)
        builder.setExtras(extras)
        // performReceiveContent returns whatever part of the content the view did not consume, so
        // null means it was fully handled.
        return ViewCompat.performReceiveContent(view, builder.build()) == null
    }

    /**
     * Flags 4 to 9 forward Stripe launcher, payment, Google Pay and card-scan results to their own
     * callbacks. Any other flag is the subscription management screen's result. The type of o must
     * match the branch the flag selects.
     */
    override fun onActivityResult(o: Any?) {
        when (flag) {
            4 -> (target as GooglePayLauncher.ResultCallback).onResult(o as GooglePayLauncher.Result)
            5 -> (target as PaymentLauncherViewModel).onPaymentFlowResult(o as PaymentFlowResult.Unvalidated)
            6 -> (target as DefaultFlowController).onGooglePayResult(o as GooglePayPaymentMethodLauncher.Result)
            7 -> (target as CardImageVerificationSheet.CardImageVerificationResultCallback).onCardImageVerificationSheetResult(o as CardImageVerificationSheetResult)
            8 -> (target as CardScanSheet.CardScanResultCallback).onCardScanSheetResult(o as CardScanSheetResult)
            9 -> (target as ScanFragment).onCameraPermissionResult(o as Boolean?)
            else -> {
                val activity: Activity = target as IxdaTixSubscriptionManagementActivity2
                val result = o as ActivityResult
                // Only RESULT_OK rebuilds the activity through recreate; a cancelled result or any
                // other code leaves it as it is.
                if (result.resultCode == Activity.RESULT_OK) {
                    activity.recreate()
                }
            }
        }
    }

    /**
     * Flag 17 only logs, under the controller's tag, that card OCR is not available. Every other
     * flag passes the error on to a GoogleVisionClient OCR callback.
     */
    override fun onFailure(error: Exception) {
        when (flag) {
            17 -> {
                val controller = target as CardOcrController
                Log.e(controller.tag, "Payment card ocr not available.", error)
            }
            else -> (target as GoogleVisionClient.OcrCallback).onFailure(error)
        }
    }

    /**
     * Three success handlers share this entry: flag 11 follows or requests to follow the listed
     * friends, flag 16 starts Google Pay for the order, and any other flag opens the photo capture
     * screen.
     */
    override fun onSuccess() {
        when (flag) {
            11 -> {
                val activity = target as TwitterFriendsActivity
                // Each friend is turned into a UsersFbFriends. Friends already followed, friends
                // with a pending or ignored request, and friends whose visibility is neither
                // authorized nor all are skipped.
                for (userBackend: UserBackend in activity.friends) {
                    val profile: UsersFbFriends = DateFormats.toFriend(userBackend, null, null)
                    if (profile.is_following) {
                        continue
                    }
                    val pending = RequestStatusType.pending
                    if (pending.equals(profile.request_status) || RequestStatusType.ignored.equals(profile.request_status)) {
                        continue
                    }

                    // For authorized profiles a follow request is queued and marked pending;
                    // profiles visible to all are followed at once and their id is added to
                    // followedIds. In either branch, when t0() is false, J() is called instead.
                    if (UserVisibility.authorized.equals(profile.visibility)) {
                        if (androidx.window.layout.d_2.t0()) {
                            profile.request_status = pending
                            SendFriendActionWorker.enqueueAction(profile.friend_soltatorId, SendFriendActionWorker.FriendAction.REQUESTED)
                            userBackend.relationship.setFollow_requested(true)
                            continue
                        }
                        androidx.window.layout.d_2.J()
                    } else {
                        if (!UserVisibility.all.equals(profile.visibility)) {
                            continue
                        }
                        if (androidx.window.layout.d_2.t0()) {
                            activity.followedIds.add(profile.friend_soltatorId)
                            profile.is_following = true
                            SendFriendActionWorker.enqueueAction(profile.friend_soltatorId, SendFriendActionWorker.FriendAction.FOLLOWING)
                            userBackend.relationship.setIs_followed_by_me(true)
                            userBackend.relationship.setFollow_requested(false)
                            continue
                        }
                        androidx.window.layout.d_2.J()
                    }
                    // This is reached only after J() has run, and it ends the whole loop, so
                    // friends later in the list are not processed.
                    break
                }
            }
            16 -> {
                val activity = target as OrderSummaryBaseActivity
                try {
                    // The !! throws NullPointerException when there is no cart, and the
                    // JSONException handler below does not catch it.
                    val cart: CartBackend = activity.getCartBackend()!!
                    // The Stripe publishable key is read from a string resource and goes into the
                    // payment data request together with the cart total, currency and merchant
                    // name.
                    val publishableKey = activity.getString(R.string.STRIPE_PUBLISHABLE_KEY)
                    GooglePayHelper.loadPaymentData(
                        activity,
                        GooglePayHelper.createPaymentDataRequest(cart.total_amount, cart.currency, cart.merchant.name, publishableKey)
                    )
                } catch (e: JSONException) {
                    Log.e("OrderSummaryBaseActivity", "JSONException", e)
                }
            }
            else -> {
                // The header adapter is read as an ActivityFeedAdapter so that its activity can
                // start the photo capture screen.
                val adapter: ActivityFeedAdapter<*> = target as HeaderAdapter
                val context: Context = adapter.activity
                context.startActivity(Intent(context, CapturePostPhotoActivity::class.java))
            }
        }
    }

    /**
     * Resets paging and loads again from the start when the device is online. When offline, it
     * shows the no-network notice and turns off the refresh state itself, because no load will run
     * to end it.
     */
    override fun onRefresh() {
        val fragment = target as OrderHistoryOverviewFragment
        fragment.pagingHelper.reset()
        if (app.ui.AppUtils.isNetworkConnected()) {
            fragment.loadNextPage(0L)
        } else {
            CoreApplication.showNoNetwork(fragment.activity)
            val refreshLayout: SoltatorSwipeRefreshLayout? = fragment.refreshLayout
            if (refreshLayout != null && refreshLayout.isInRefreshState()) {
                fragment.refreshLayout.setInRefreshState(false)
            }
        }
    }

    /**
     * Serves only as a completion signal. It counts the latch down whether the task succeeded or
     * failed, which lets a thread waiting on the latch resume, and it returns null as the
     * continuation's result.
     */
    override fun then(task: Task<Any?>): Any? {
        (target as CountDownLatch).countDown()
        return null
    }
}
