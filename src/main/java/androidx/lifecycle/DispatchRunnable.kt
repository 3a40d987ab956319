/*
 * Runs one of many deferred actions chosen by an integer type code. The target and payload carry
 * the receiver and argument, and each case casts them to the types it needs. Codes 0, 1 and 3
 * through 8 call a library's private method by reflection through runLibraryStep, passing target
 * and payload as its receiver or arguments. Code 2 and codes 9 onward act directly on activities,
 * fragments, view models and helpers of the app, and every code above 27 reaches the final branch.
 * A target or payload of the wrong type fails with a ClassCastException only when run is called,
 * not when the runnable is built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.lifecycle

import actions.ClickActionResolver
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.hardware.Sensor
import android.os.StrictMode
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.room.TaskRunnable
import app.ui.AppUtils
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import animations.TabTransferAnimator
import network2.ApiClient
import on.BandType
import checkout.SubscriptionConfirmation
import com.facebook.GraphRequestBatch
import com.facebook.ProgressOutputStream
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.SessionEventsState
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager
import com.google.android.gms.maps.SupportMapFragment
import com.mixpanel.android.mpmetrics.SharedHelpers
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.stripecardscan.cardscan.CardScanFragment
import com.soltator.CoreApplication
import com.soltator.activities.VintageDetailsActivity
import com.soltator.activities.TalleLiaActivity
import com.soltator.activities.FindFriendsActivity
import com.soltator.activities.MoodImageDetailsActivity
import com.soltator.activities.SearchWineActivity
import com.soltator.camera.ImportPictureActivity
import com.soltator.camera.ImportProfilePictureActivity
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity
import com.soltator.checkout.activities.IxdaTixSubscriptionSuccessActivity
import com.soltator.databasemanager.othermodels.Address
import com.soltator.databasemanager.vivinomodels.User
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.fragments.ProfileFragment2
import com.soltator.fragments.takeover.WinePromoFragment
import com.soltator.jsonModels.CountryManager
import com.soltator.elbevik.R as MarketR
import com.soltator.elbevik.ShoppingCartEmptyFragment
import com.soltator.elbevik.ShoppingCartsOverviewFragment
import com.soltator.restmanager.vivinomodels.CartBackend
import com.soltator.restmanager.vivinomodels.WineImageBackend
import com.soltator.viewModels.VintageDetailsViewModel
import com.soltator.views.AnimationUtils
import com.soltator.views.PicassoHelper
import com.soltator.views.SpannableTextView
import com.soltator.views.ViewUtils
import com.soltator.workers.ConnectedWorker
import com.soltator.workers.UpdateUserPhotoWorker
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import soltator.database.DatabaseHelper
import androidx.exifinterface.media.ExifInterface
import com.squareup.picasso.Picasso
import javax.inject.Provider
import app.orders.PostingCallback
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.RejectedExecutionException
import app.jobs.RefreshVintageReviewsJob
import app.locationpicker.LocationPickerMapFragment
import market.MarketScreenState
import me.relex.circleindicator.CircleIndicator3
import app.ui2.AppConfigManager
import app.ui2.CacheFiles
import app.ui2.CartManager
import app.ui2.Constants
import app.ui2.DateFormats
import app.ui2.FeatureFlag
import model.VintageUtils
import app.elbevik.ui.CartsOverviewActivity
import tracking.EventTracker
import soltator.web.app.R

/**
 * The code in type is fixed at construction and read once per run; target and payload are untyped
 * so one class can carry every case, and case 1 ignores payload while case 15 accepts a null
 * payload.
 */
class DispatchRunnable(val type: Int, val target: Any?, val payload: Any?) : Runnable {
    /**
     * Builds code 8 with the runnable as payload and target as the completer; case 8 passes them
     * to the reflective call in the reverse order, runnable first.
     */
    constructor(runnable: Runnable, target: Any) : this(8, target, runnable)

    /**
     * Covers casts whose generic or function types cannot be fully checked at run time, as in
     * cases 9, 20, 23 and 25.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            0 -> {
                // The queue's own enqueue step: a full queue is an error rather than a dropped
                // runnable; otherwise the queue is drained right away.
                val queueClass = Class.forName("androidx.lifecycle.DispatchQueue")
                // A null receiver makes this a static call, with target as the queue and payload
                // as the runnable in the order of the declared parameter types; the escaped dollar
                // signs keep them literal in the method name.
                runLibraryStep(queueClass, "dispatchAndEnqueue\$lambda\$2\$lambda\$1", null,
                    arrayOf(queueClass, Runnable::class.java), target, payload)
                return
            }

            1 -> {
                // The database's own step that reports "BEGIN EXCLUSIVE TRANSACTION" to its query
                // callback.
                val databaseClass = Class.forName("androidx.room.QueryInterceptorDatabase")
                // Called on target, which must be the intercepting database, with no arguments;
                // payload is not used.
                runLibraryStep(databaseClass, "lambda\$beginTransaction\$0", target, arrayOf<Class<*>>())
                return
            }

            2 -> {
                // Hands the new layout info straight to the callback held by the wrapper, on
                // whichever thread runs this runnable.
                val t = target as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper
                val x = payload as WindowLayoutInfo
                t.callback.accept(x)
                return
            }

            3 -> {
                // The stream's own step that reports the batch's progress to its callback.
                runLibraryStep(ProgressOutputStream::class.java, "reportBatchProgress\$lambda-0", null,
                    arrayOf(GraphRequestBatch.Callback::class.java, ProgressOutputStream::class.java), target, payload)
                return
            }

            4 -> {
                // The queue's own step after a flush response: the events left in the session are
                // stored for a later flush.
                runLibraryStep(AppEventQueue::class.java, "handleResponse\$lambda-5", null,
                    arrayOf(AccessTokenAppIdPair::class.java, SessionEventsState::class.java), target, payload)
                return
            }

            5 -> {
                // The manager's own step that sends the custom event for on-device processing.
                runLibraryStep(OnDeviceProcessingManager::class.java, "sendCustomEventAsync\$lambda-1", null,
                    arrayOf(String::class.java, AppEvent::class.java), target, payload)
                return
            }

            6 -> {
                // The lazy set's own add: while its set is not built the provider is kept for
                // later, else it is resolved at once.
                val lazySetClass = Class.forName("com.google.firebase.components.LazySet")
                // Called on target, the lazy set itself; the parameter type is the Firebase inject
                // Provider, not the javax Provider imported above.
                runLibraryStep(lazySetClass, "add", target,
                    arrayOf(com.google.firebase.inject.Provider::class.java), payload)
                return
            }

            7 -> {
                // The factory's own step: the thread's priority and StrictMode policy are set
                // before the wrapped runnable runs.
                val factoryClass = Class.forName("com.google.firebase.concurrent.CustomThreadFactory")
                // Called on target, the thread factory, with payload as the runnable to wrap.
                runLibraryStep(factoryClass, "lambda\$newThread\$0", target,
                    arrayOf(Runnable::class.java), payload)
                return
            }

            8 -> {
                // The executor's own step: a failure of the runnable is stored on the completer
                // before it is rethrown, so the future sees it and the executor still gets it.
                val completerClass = Class.forName("com.google.firebase.concurrent.DelegatingScheduledFuture\$Completer")
                val executorClass = Class.forName("com.google.firebase.concurrent.DelegatingScheduledExecutorService")
                // Static call; the arguments go as payload then target to match the Runnable,
                // Completer parameter order.
                runLibraryStep(executorClass, "lambda\$schedule\$0", null,
                    arrayOf(Runnable::class.java, completerClass), payload, target)
                return
            }

            9 -> {
                val fragment = target as CardScanFragment
                // This cast checks only that payload is a zero-argument function; its return type
                // is not verified.
                val callback = payload as () -> Unit
                CardScanFragment.Q(fragment, callback)
                return
            }

            10 -> {
                val t = target as TalleLiaActivity
                val y = payload as Int
                // payload is the adapter position, boxed as an Int; any other payload type throws.
                t.availableVintagesRecycler.smoothScrollToPosition(y)
                return
            }

            11 -> {
                val t = target as FindFriendsActivity
                val friendName = payload as String
                (t.friendsFragment as app.fragments.callbacks.FindFriendsFragment2).onQueryTextChange(friendName)
                return
            }

            12 -> {
                val variant = target as MoodImageDetailsActivity
                val chosenVariant = payload as MoodImageDetailsActivity.ImageDetailsData
                // The adapter is attached first because both the indicator and setCurrentItem work
                // on the pager's current adapter.
                variant.viewPager.adapter = variant.imagesAdapter
                // The indicator is shown only with two or more images; with one image it keeps
                // whatever visibility it had.
                if (variant.imagesAdapter.itemCount > 1) {
                    val indicator = variant.findViewById<CircleIndicator3>(R.id.indicator)
                    indicator.setViewPager(variant.viewPager)
                    indicator.visibility = View.VISIBLE
                }
                // The result of countOf is used as the page index, and false makes setCurrentItem
                // jump there without a scroll animation.
                val position = variant.imagesAdapter.countOf(chosenVariant)
                variant.viewPager.setCurrentItem(position, false)
                return
            }

            13 -> {
                val t = target as SearchWineActivity
                val newText = payload as String
                // Paging and tab input are turned back on before the query reaches the fragment on
                // the visible page.
                t.pager.setPagingEnabled(true)
                t.tabLayout.isEnabled = true
                // The !! throws a NullPointerException when there is no adapter or no fragment at
                // the current page.
                t.pagerAdapter?.getFragmentAt(t.pager.currentItem)!!.onQueryTextChange(newText)
                return
            }

            14 -> {
                val t = target as VintageDetailsActivity
                val sensor = payload as Sensor
                // 3 is SensorManager.SENSOR_DELAY_NORMAL, the sampling rate requested for
                // sensorListener.
                t.sensorManager.registerListener(t.sensorListener, sensor, 3)
                return
            }

            15 -> {
                val t = target as ImportProfilePictureActivity
                // A null intent leaves no fallback: if the cached copy fails to load, the activity
                // is cancelled.
                val n = payload as Intent?
                var bitmap: Bitmap? = null

                try {
                    // The cached copy sits under cacheDir/tmp, named after the last path segment
                    // of localUri; a URI ending in a.jpg reads cacheDir/tmp/a.jpg.
                    val file = File(t.cacheDir.toString() + "/tmp/" + t.localUri.lastPathSegment)
                    val picassoRequest = Picasso.get().load(file)
                    // NO_STORE keeps the decoded image out of Picasso's memory cache, and get()
                    // loads it synchronously on the calling thread.
                    picassoRequest.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_STORE)
                    picassoRequest.noFade()
                    bitmap = picassoRequest.get()
                    // The cached copy is removed only after a successful load; if loading throws,
                    // the file stays on disk.
                    file.delete()
                } catch (e: Exception) {
                    if (n == null) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        t.setResult(Activity.RESULT_CANCELED)
                        t.finish()
                        return
                    }
                    try {
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(t.contentResolver, n.data)
                        } catch (e2: SecurityException) {
                            FirebaseCrashlytics.getInstance().recordException(e2)
                            t.finish()
                            return
                        }

                        if (bitmap == null) {
                            FirebaseCrashlytics.getInstance()
                                .recordException(Throwable("Imported file resulted in a null bitmap using uri: " + n.data))
                            t.setResult(Activity.RESULT_CANCELED)
                            t.finish()
                            return
                        }

                        // The rotation comes from the document provider only for document URIs
                        // when storage read permission is granted.
                        // Otherwise it comes from the media store.
                        val providerDegrees = if (DocumentsContract.isDocumentUri(t, n.data) &&
                            ContextCompat.checkSelfPermission(t, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                        ) ImportPictureActivity.getDocumentOrientation(t, n.data) else ImportPictureActivity.getMediaOrientation(
                            t,
                            n.data
                        )

                        var exifDegrees = 0
                        // EXIF is read only when the provider reported 0. EXIF orientations 3, 6
                        // and 8 mean rotate 180, 90 and 270 degrees. Mirrored orientations leave exifDegrees
                        // at 0.
                        if (providerDegrees == 0) {
                            // The URI is resolved to a local file for reading EXIF; when no file
                            // is found, exifDegrees stays 0.
                            val exifFile = ImportPictureActivity.getFileForUri(
                                t,
                                t.contentResolver,
                                n.data
                            )

                            if (exifFile != null) {
                                when (ExifInterface(exifFile.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
                                ) {
                                    3 -> exifDegrees = 180
                                    6 -> exifDegrees = 90
                                    8 -> exifDegrees = 270
                                    else -> {}
                                }
                            }
                        }

                        // With provider 0 and EXIF 6 the matrix turns the image 90 degrees; a
                        // provider value of 90 is used as is and EXIF is not read; with both at 0
                        // the matrix stays identity.
                        val matrix = Matrix()

                        if (providerDegrees != 0) {
                            matrix.preRotate(providerDegrees.toFloat())
                        } else if (exifDegrees != 0) {
                            matrix.preRotate(exifDegrees.toFloat())
                        }

                        // The filter flag smooths the rotated pixels; with an identity matrix the
                        // platform may return the source bitmap itself.
                        val createBitmap = Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            matrix,
                            true
                        )

                        // Recycling only when a new bitmap was made keeps the source alive when
                        // createBitmap returned that same object.
                        if (bitmap !== createBitmap) {
                            bitmap.recycle()
                            bitmap = createBitmap
                        }
                    } catch (e2: IOException) {
                        t.setResult(Activity.RESULT_CANCELED)
                        t.finish()
                        return
                    }
                }

                try {
                    if (bitmap == null) {
                        FirebaseCrashlytics.getInstance()
                            .recordException(Throwable("ImportProfilePictureActivity: Imported file resulted in a null bitmap"))
                        t.setResult(Activity.RESULT_CANCELED)
                        t.finish()
                        return
                    }
                    // scaleBitmap is given 400 and 400, the unscaled bitmap is recycled, and
                    // everything after uses bitmap2.
                    val bitmap2 = ImportPictureActivity.scaleBitmap(bitmap, 400, 400)
                    bitmap.recycle()
                    // A signed-in user, with an id other than 0, gets the photo saved as
                    // user_profile_image in the cache and an upload worker queued under
                    // queue_user_photo instead of a result intent.
                    if (CoreApplication.getCurrentUserId() != 0L) {
                        CacheFiles.saveBitmap(
                            bitmap2,
                            File(t.baseContext.cacheDir, "user_profile_image")
                        )
                        ConnectedWorker.enqueueReplace(
                            "queue_user_photo",
                            UpdateUserPhotoWorker::class.java
                        )

                        // The activity finishes here only when offline; when connected, this path
                        // returns with the activity still open.
                        if (!AppUtils.isNetworkConnected()) {
                            t.finish()
                        }
                        return
                    }
                    // Without a signed-in user, the scaled image is written to a temp file and its
                    // path is returned as RESULT_IMAGE with RESULT_OK.
                    val data = Intent()
                    val file = CacheFiles.createTempFile()
                    CacheFiles.writeBitmap(bitmap2, file)
                    data.putExtra("RESULT_IMAGE", file.toString())
                    t.setResult(Activity.RESULT_OK, data)
                    t.finish()
                    return
                } catch (e: IOException) {
                    // fall through to error handling
                }

                // Reached only after an IOException in the block above.
                t.setResult(Activity.RESULT_CANCELED)
                t.finish()
                return
            }

            16 -> {
                val t = target as IxdaTixOrderSummaryActivity
                // The local payload shadows the property, so the cast value is what gets
                // confirmed.
                val payload = payload as PaymentMethodCreateParams
                val ixdaTixPayment = t.ixdaTixPayment
                // Setup is confirmed with the payment's client secret only when a payment exists;
                // a null stripeHelper skips it as well.
                if (ixdaTixPayment != null) {
                    t.stripeHelper?.confirmSetup(payload, ixdaTixPayment.clientSecret)
                }
                return
            }

            17 -> {
                val t = target as IxdaTixSubscriptionSuccessActivity
                val f = payload as SubscriptionConfirmation
                // Shows the confirmation's details text as a short toast on the success activity.
                android.widget.Toast.makeText(t, f.details, android.widget.Toast.LENGTH_SHORT).show()
                return
            }

            18 -> {
                val fragment = target as LocationPickerMapFragment
                val supportMapFragment = payload as SupportMapFragment
                // The fragment's mapReadyCallback receives the map once it is ready, not during
                // this call.
                supportMapFragment.getMapAsync(fragment.mapReadyCallback)
                return
            }

            19 -> {
                val t = target as ProfileFragment2
                val view = payload as View
                // The view takes the root's current height, which is 0 if the root has not been
                // laid out yet.
                val requestedHeight = t.rootView.height
                view.layoutParams.height = requestedHeight
                return
            }

            20 -> {
                val t = target as ProfileFragment2
                val tabTransferView = payload as ArrayList<*>

                // Each activity!! throws if the fragment is detached; the animator spans the
                // window's content root and the tabanim_maincontent view.
                val rootView = t.activity!!.findViewById<View>(android.R.id.content).rootView as ViewGroup
                TabTransferAnimator(t.activity!!, rootView, t.activity!!.findViewById<View>(R.id.tabanim_maincontent), tabTransferView)

                // With items to transfer, TaskRunnable code 3 is posted on uiHandler 1500 ms later
                // with the same root and list; an empty list posts nothing.
                if (!tabTransferView.isEmpty()) {
                    val r2 = TaskRunnable(3, t, rootView, tabTransferView)
                    t.uiHandler.postDelayed(r2, 1500L)
                }

                return
            }

            21 -> {
                val t = target as WinePromoFragment
                val spannableTextView = payload as SpannableTextView
                // The country defaults to an empty string, and the state is read with a null
                // default before Address.getStateCode converts it with the fragment's resources.
                val countryCode =
                    CoreApplication.instance.getPreferences().getString("pref_key_country", "")
                val stateAbbreviation =
                    Address.getStateCode(
                        CoreApplication.instance.getPreferences()
                            .getString("pref_key_state", null),
                        t.resources
                    )
                // With no saved country nothing is requested; execute() blocks, so this case must
                // run off the main thread, and its result is handed to the UI thread.
                if (!TextUtils.isEmpty(countryCode)) {
                    try {
                        ApiClient.getInstance()
                        val response = ApiClient.getService().getCountryManager(
                            countryCode,
                            countryCode,
                            stateAbbreviation
                        ).execute()
                        if (response != null && response.isSuccessful()) {
                            val countryManager = response.body() as CountryManager?
                            if (countryManager != null) {
                                // The UI update is posted only when the response names a user with
                                // an alias and the fragment is still added; otherwise, and on an
                                // IOException, nothing changes.
                                val user: User? = countryManager.user
                                if (user != null && user.alias != null && t.isAdded) {
                                    // TaskRunnable code 4 carries the text view and the country
                                    // manager to the UI thread.
                                    val taskRunnable = TaskRunnable(4, t, spannableTextView, countryManager)
                                    t.activity!!.runOnUiThread(taskRunnable)
                                }
                            }
                        }
                    } catch (e: IOException) {
                    }
                }

                return
            }

            22 -> {
                val configManager = target as AppConfigManager
                val context = payload as Context
                System.currentTimeMillis()
                val analytics = configManager.analytics
                // For every feature flag whose group matches 1, the user property "Firebase: "
                // plus the flag's string form is set to the config string under that same key; a
                // flag printing as X sets "Firebase: X".
                for (flag in FeatureFlag.values()) {
                    if (ClickActionResolver.matches(1, flag.group)) {
                        analytics.setUserProperty(
                            "Firebase: $flag",
                            configManager.getString(flag.toString())
                        )
                    }
                }
                val userId = CoreApplication.getCurrentUserId()
                // The config store is initialized only for a positive user id; 0 or a negative id
                // skips it.
                if (userId > 0L) {
                    configManager.configStore.initialize(configManager.preferences, context, userId)
                }
                System.currentTimeMillis()
                return
            }

            23 -> {
                val t = target as CartsOverviewActivity
                val arrayList = payload as ArrayList<*>
                val activity = t
                activity.setLoading(false)
                val title: String
                // One cart opens that cart directly; two or more show the carts overview with a
                // close icon and the reminder; none shows the empty-cart fragment with the same
                // icon.
                if (arrayList.size == 1) {
                    val cartManager = CartManager.findCartById(
                        (arrayList[0] as CartBackend).id
                    )
                    title = activity.getString(MarketR.string.shopping_cart)
                    activity.loadCart(cartManager, false)
                } else if (arrayList.size > 1) {
                    activity.supportActionBar?.setHomeAsUpIndicator(MarketR.drawable.ic_close_white_24dp)
                    title = activity.getString(MarketR.string.shopping_carts)
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.replace(MarketR.id.fragment_container, ShoppingCartsOverviewFragment(), null)
                    transaction.commit()
                    activity.preferenceStore.showReminder(activity)
                } else {
                    activity.supportActionBar?.setHomeAsUpIndicator(MarketR.drawable.ic_close_white_24dp)
                    title = activity.getString(MarketR.string.shopping_carts)
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.replace(MarketR.id.fragment_container, ShoppingCartEmptyFragment(), null)
                    transaction.commit()
                }
                // A title is chosen in every branch; with no action bar, both the title and the
                // typeface step are skipped.
                val bar = activity.supportActionBar
                if (bar != null) {
                    bar.setTitle(title)
                    ViewUtils.setActionBarTypeface(activity)
                }
                return
            }

            24 -> {
                val t = target as MarketScreenState
                val countryManager = payload as CountryManager
                // countryManager.user must be non-null here; the alias is set before the avatar is
                // considered.
                t.userAliasView.text = countryManager.user.alias
                val image: WineImageBackend? = countryManager.user.image
                // The avatar is requested only when the user has an image with a resolvable URL.
                if (image != null && VintageUtils.getImageUri(image.variations) != null) {
                    // The image URI is computed again here from the same variations.
                    val request = Picasso.get().load(
                        VintageUtils.getImageUri(countryManager.user.image.variations)
                    )
                    // fit and centerCrop size the image to the avatar view, then the profile
                    // transformation and the user placeholder apply; visibility is set right after
                    // the request starts, before the image arrives.
                    request.fit()
                    SharedHelpers.centerCrop(request)
                    val profileImageTransformation = PicassoHelper.profileImageTransformation
                    request.transform(profileImageTransformation)
                    request.placeholder(PicassoHelper.getUserPlaceholderImage())
                    val view = t.userAvatar
                    request.into(view, null)
                    view.visibility = View.VISIBLE
                }
                // The user group is shown and the progress and error views are hidden whether or
                // not an avatar was requested.
                AnimationUtils.showView(t.userGroup)
                t.progressView.visibility = View.GONE
                t.errorView.visibility = View.GONE
                return
            }

            25 -> {
                val t = target as PostingCallback
                val arr = payload as Array<*>
                // Only the first element is used: it becomes a take-over explore section at index
                // 0, the adapter is told of the insert and the list scrolls to the top; an empty
                // array changes nothing.
                if (arr.isNotEmpty()) {
                    val owner = t.owner
                    owner.addSection(0, BandType.TAKE_OVER_EXPLORE, arr[0])
                    owner.notifyItemInserted(0)
                    owner.recyclerView.smoothScrollToPosition(0)
                }
                return
            }

            26 -> {
                val t = target as String
                val value = payload as String
                // target is the event name and payload its value, with null as the third argument.
                EventTracker.track(t, value, null)
                return
            }

            27 -> {
                val t = target as VintageDetailsViewModel
                val y = payload as Long
                // The fetch is started first, then the vintage is loaded from the local DAO by the
                // same id and scheduled for loading.
                t.fetchVintageDetails(y)
                t.vintage = DatabaseHelper.getVintageDao2().load(y)
                try {
                    val resources: Resources = CoreApplication.instance.resources
                    // A RejectedExecutionException from scheduling is logged as a warning and the
                    // run ends normally.
                    t.scheduleVintageLoads(resources, t.vintage, true)
                } catch (e: RejectedExecutionException) {
                    Log.w("VintageDetailsViewModel", "RejectedExecutionException", e)
                }

                return
            }

            else -> {
                // Every code not matched above, including all codes over 27, lands here and
                // expects a view model and a Vintage.
                val t = target as VintageDetailsViewModel
                val vintage = payload as Vintage
                val id = vintage.getId().toLong()
                try {
                    // The reviews job runs synchronously with the vintage id and 4; any throwable
                    // is logged, not rethrown.
                    RefreshVintageReviewsJob(id, 4).onRun()
                } catch (throwable: Throwable) {
                    Log.e("VintageDetailsViewModel", "Throwable", throwable)
                }
                // The latch is counted down whether the job succeeds or fails, so waiters on
                // loadLatch are released either way.
                t.loadLatch.countDown()
            }
        }
    }

    /**
     * internal keeps runLibraryStep visible only inside this module.
     */
    internal companion object {
        /**
         * Runs a library's own private step (a lambda R8 merged in here), reached by reflection,
         * so the case does what the library does. A failure inside the step is thrown on as it is.
         */
        fun runLibraryStep(owner: Class<*>, name: String, receiver: Any?, types: Array<Class<*>>, vararg args: Any?): Any? {
            // getDeclaredMethod finds methods declared on owner itself, private ones included, by
            // exact name and parameter types; a mismatch throws NoSuchMethodException.
            val step = owner.getDeclaredMethod(name, *types)
            // Makes the private method callable; the lookup and this step repeat on every run,
            // with no caching.
            step.isAccessible = true
            try {
                // receiver is null for static methods, and args must line up with types.
                return step.invoke(receiver, *args)
            } catch (e: java.lang.reflect.InvocationTargetException) {
                // Unwrapping rethrows the step's own exception; the reflection wrapper itself is
                // thrown only when it has no cause.
                throw e.cause ?: e
            }
        }
    }
}
