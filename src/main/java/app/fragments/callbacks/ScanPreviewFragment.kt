/*
 * Shows the captured label photo with retake, cancel and use actions, then follows the scan's
 * match and upload state once the photo is used. processScanResult reloads the UserVintage and its
 * label scan from the database and picks one of three paths: the offline hand-off, the shrink
 * animation followed by a matched result or timed polling, or opening the wine details through an
 * EventBus post. scanStarted, pollStep and userVintage are shared by the button listeners, the
 * lifecycle callbacks and the EventBus handlers. Events are received only between onStart and
 * onStop, and onStop also cancels any running poll timer.
 */
package app.fragments.callbacks

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewAnimator
import android.widget.ViewFlipper

import androidx.fragment.app.Fragment
import app.ui.AppUtils

import app.util.ViewFinder

import app.holders.IdParamO
import app.holders.IdFlagParams
import app.holders.ScanIntentParams
import app.holders.VintageViewParams
import app.holders.ScanVintageViewParams
import app.holders.VintageParams
import app.holders.RowIdParam

import com.soltator.AnalyticsHelper
import com.soltator.CoreApplication
import com.soltator.android.camera.R
import com.soltator.databasemanager.othermodels.MatchStatus
import com.soltator.databasemanager.othermodels.UploadStatus
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.fragments.ScanningFragment
import com.soltator.workers.MarkScanAsSpamWorker

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import androidx.core.util.Pair

import soltator.database.DatabaseHelper

import app.analytics.TrackerEntryPoint

import animation.AnimationFactory

import analytics.Analytics
import analytics.Analytics.AnalyticsEvent

import java.io.File
import java.io.Serializable
import java.util.Date

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.greendao.DaoException

import app.dispatch4.TransitionOptions

import androidx.work.ExistingWorkPolicy

import androidx.core.content.ContextCompat

import androidx.work.impl.WorkManagerImpl

import com.squareup.picasso.Picasso

import app.workers.WorkRequestBuilder

/**
 * Most navigation goes out as EventBus posts (ScanIntentParams, VintageParams, VintageViewParams,
 * ScanVintageViewParams, IdParamO), and the host activity is reached only through ScanHost and
 * supportFinishAfterTransition.
 */
open class ScanPreviewFragment : Fragment() {

    /** Use this interface to get note about scanning process */
    interface ScanHost {
        /**
         * Called by the retake listener after the scan has been discarded and the fragment's
         * arguments have been copied onto the activity's intent.
         */
        fun restartCapture()
        fun onScanDone()
        /**
         * When this returns a file, onViewCreated loads the preview from it; when it returns null,
         * the preview comes from the label scan's large image URL.
         */
        fun getPhotoFile(): File?
    }

    /**
     * Set when the use action runs and cleared on retake; while false, polling and resumeScanState
     * do nothing.
     */
    @JvmField var scanStarted: Boolean = false
    /**
     * Read from the "upload" argument; on the offline path the non-vintage label screen opens only
     * when this is true.
     */
    @JvmField var uploadRequested: Boolean = false
    /**
     * Set in onStart so that onStop can record how long the screen was visible.
     */
    @JvmField var startTime: Long = 0
    /**
     * Loaded in onCreate from the "wine_id" argument and set to null by discardScan, after which
     * the methods that return early on null do nothing.
     */
    @JvmField var userVintage: UserVintage? = null
    /**
     * Only the latest timer is kept; onStop cancels it and clears the field.
     */
    @JvmField var pollTimer: CountDownTimer? = null
    /**
     * Both slide animations are created on first use and then reused for the text flipper.
     */
    @JvmField var slideOutAnimation: TranslateAnimation? = null
    @JvmField var slideInAnimation: TranslateAnimation? = null

    lateinit var rightActionAnimator: ViewAnimator
    lateinit var previewLayout: RelativeLayout
    lateinit var scanningframeImage: ImageView
    lateinit var scanningview_flipper: ViewFlipper
    lateinit var previewtxt_viewFlipper: ViewFlipper
    lateinit var scanStep_img_indicator: ImageView
    lateinit var imageUploadingBar: ProgressBar
    lateinit var cameraButtonFlipper: ViewAnimator
    lateinit var retakeButton: View
    lateinit var cameraUseButton: ImageView

    /**
     * Index into the polling schedules; it is reset to 0 before polling starts and incremented on
     * every poll call, including calls past the last scheduled step.
     */
    @JvmField var pollStep: Int = 0
    /**
     * The same factor is applied on both axes, so the preview shrinks to 55% of its size.
     */
    @JvmField val shrinkScale = 0.55f

    companion object {
        /**
         * Packs the arguments under the keys read later: "wine_id" and "upload" in onCreate, and
         * "accepted" in onCreateView and onViewCreated. On retake all of them, including
         * "KeyFlashStatus", are copied into the host activity's intent.
         */
        @JvmStatic fun newInstance(userVintage: UserVintage, accepted: Boolean, upload: Boolean, keyFlashStatus: Boolean): ScanningFragment {
            return ScanningFragment().apply {
                arguments = Bundle().apply {
                    putLong("wine_id", userVintage.local_id)
                    putBoolean("accepted", accepted)
                    putBoolean("upload", upload)
                    putBoolean("KeyFlashStatus", keyFlashStatus)
                }
            }
        }

        /** The "use" button's click: takes the previewed scan on, as the button's own listener does. */
        @JvmStatic fun onUseClicked(fragment: ScanPreviewFragment) = fragment.processScanResult()
    }

    /**
     * The interval is passed as both the total time and the tick time, so each timer spans one
     * interval; the label number is handed to the timer unchanged.
     */
    private fun startPollTimer(interval: Int, label: Int) {
        pollTimer = LabelScanCountdownTimer(this, interval.toLong(), interval.toLong(), label).start()
    }

    /**
     * Starts no activity itself: it puts the label scan id, the user vintage id and the host
     * intent's "fromsendto" flag into an intent, adds a scene transition on the preview image, and
     * posts it all as ScanIntentParams for a subscriber to act on.
     */
    private fun openWineDetails() {
        val userVintage = userVintage ?: return
        val intent = Intent()
        intent.putExtra("local_label_id", userVintage.getLabelScan()?.local_id)
        intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.local_id)
        intent.putExtra("fromsendto", activity!!.getIntent().getBooleanExtra("fromsendto", false))
        val imageWidth = scanningframeImage.getMeasuredWidth()
        val bottleItems = arrayListOf<Pair<View, String>>(Pair(scanningframeImage, "EXTRA_IMAGE"))
        val b = TransitionOptions.makeSceneTransition(activity, *bottleItems.toTypedArray())
        EventBus.getDefault().post(ScanIntentParams(intent, b.toBundle(), userVintage.getLabelScan()))
    }

    /**
     * The use button is disabled and its listener removed first, so a second tap cannot run this
     * again.
     */
    private fun processScanResult() {
        val userVintage = userVintage ?: return
        cameraUseButton.setEnabled(false)
        cameraUseButton.setOnClickListener(null)
        scanStarted = true
        if (this::scanningframeImage.isInitialized) {
            scanningframeImage.setEnabled(false)
            scanningframeImage.setClickable(false)
        }
        // When the reload fails, the method logs and stops, leaving the button disabled and
        // scanStarted set to true.
        try {
            userVintage.refresh()
        } catch (e: DaoException) {
            Log.e("ScanningFragment", "DaoException: $e")
            return
        }
        var matchStatus: MatchStatus? = null
        var uploadStatus: UploadStatus? = null
        // With no label scan both statuses stay null, and null passes every check in the second
        // branch. Online with no label scan, the code runs the animation branch, skips the polling
        // choice and still posts VintageParams.
        if (userVintage.getLabelScan() != null) {
            userVintage.getLabelScan().refresh()
            matchStatus = userVintage.getLabelScan().match_status
            uploadStatus = userVintage.getLabelScan().upload_status
        }
        matchStatus.toString()
        val isConnected = AppUtils.isNetworkConnected()
        // Offline, the label scan is marked Offline and saved before any screen change happens.
        if (!isConnected) {
            userVintage.getLabelScan()?.setMatch_status(MatchStatus.Offline)
            userVintage.getLabelScan()?.update()
            if (uploadRequested) {
                val bottleItems = arrayListOf<Pair<View, String>>()
                val activity = activity
                if (activity != null) {
                    if (activity.findViewById<View>(R.id.fab) != null) {
                        bottleItems.add(Pair(activity.findViewById<View>(R.id.fab), "FAB"))
                    }
                    if (this::scanningframeImage.isInitialized) {
                        bottleItems.add(Pair(scanningframeImage, "SHARED_ELEMENT"))
                    }
                    val intent = Intent()
                    intent.setClassName(activity, "com.soltator.winedetails.NonVintageLabelActivity")
                    var b: TransitionOptions.Options? = null
                    // A scene transition is built only when both the FAB and the preview image
                    // were found; otherwise the activity starts without shared elements.
                    if (bottleItems.size > 1) {
                        b = TransitionOptions.makeSceneTransition(activity, *bottleItems.toTypedArray())
                    }
                    intent.putExtra("local_label_id", userVintage.getLabelScan()?.local_id)
                    this.userVintage?.let {
                        intent.putExtra("LOCAL_USER_VINTAGE_ID", it.local_id)
                    }
                    intent.putExtra("arg_has_shared_element", true)
                    if (b != null)
                        ContextCompat.startActivity(activity, intent, b.toBundle())
                    else
                        activity.startActivity(intent)
                }

            }
            // Runs whether or not the label screen was opened.
            finishScanning()
        } else if (!MatchStatus.NotFound.equals(matchStatus) && !MatchStatus.InProgress.equals(matchStatus)
                && !MatchStatus.NotWine.equals(matchStatus) && !MatchStatus.Unusable.equals(matchStatus)
                && !MatchStatus.Analyzing.equals(matchStatus) && !MatchStatus.None.equals(matchStatus)
                && !MatchStatus.Failed.equals(matchStatus) && !MatchStatus.UnusableBlurry.equals(matchStatus)
                && !MatchStatus.UnusableDark.equals(matchStatus)
                && !UploadStatus.Failed.equals(uploadStatus)) {
            // Reached when online and the match status is none of the listed pending or failed
            // values and the upload has not failed, for example Matched.
            val tracker = ViewFinder.get(CoreApplication.instance, TrackerEntryPoint::class.java).eventTracker()
            tracker.track(AnalyticsEvent.CAMERA_FLOW__BUTTON_CONTINUE, "Event occurences",
                    tracker.occurrenceCount(AnalyticsEvent.CAMERA_FLOW__BUTTON_CONTINUE))
            val metrics = resources.displayMetrics
            // The pivot is half the screen width across and a quarter of the image height down.
            // With a 1080 px wide screen and an 801 px tall image, the pivot is (540, 200),
            // because 200.25 is truncated.
            val imageCenterPoint = metrics.widthPixels / 2.0f
            val imageHeight = scanningframeImage.getMeasuredHeight()
            val scaleAnim = ScaleAnimation(1f, shrinkScale, 1f, shrinkScale, imageCenterPoint, (imageHeight / 4.0f).toInt().toFloat())
            scaleAnim.setDuration(350)
            // Only shift down while the image has not been measured yet
            val slideDownAnimation = TranslateAnimation(0f, 0f, 0f,     //fromXDelta, toXDelta, fromYDelta, toYDelta
                    if (imageHeight != 0) 0f else 80f)

            // A shared interpolator is used, and fillAfter keeps the shrunk size after the
            // animation ends instead of snapping back.
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(scaleAnim)
            animationSet.addAnimation(slideDownAnimation)
            animationSet.fillAfter = true

            scanningframeImage.startAnimation(animationSet)
            scanningframeImage.measuredWidth

            cameraUseButton.setEnabled(false)
            retakeButton.setEnabled(false)
            userVintage.refresh()

            // The status views change from the step indicator to the progress text and bar before
            // any polling starts.
            pollStep = 0
            scanStep_img_indicator.visibility = View.GONE
            previewtxt_viewFlipper.visibility = View.VISIBLE
            imageUploadingBar.visibility = View.VISIBLE
            cameraUseButton.visibility = View.VISIBLE

            if (slideInAnimation == null) {
                slideInAnimation = AnimationFactory.createInAnimation(LinearInterpolator())
                slideInAnimation?.setFillAfter(true)
            }
            // Matched shows the result at once; a completed upload uses the upload schedule
            // (labels 5 to 11); anything else uses the match schedule (labels 1 to 4).
            if (userVintage.getLabelScan() != null) {
                if (MatchStatus.Matched == userVintage.getLabelScan().match_status) {
                    showMatchedResult()
                } else if (UploadStatus.Completed == userVintage.getLabelScan().upload_status) {
                    pollUploadProgress()
                } else {
                    pollMatchProgress()
                }
            }
            EventBus.getDefault().post(VintageParams(this.userVintage))
        } else {
            // Reached for any of the listed pending or failed match statuses, or a failed upload,
            // for example InProgress.
            openWineDetails()
        }
        // Posted on every path that gets past the database reload, the offline path included.
        EventBus.getDefault().post(IdParamO(userVintage.local_id))
    }

    /**
     * Reloads the record, queues MarkScanAsSpamWorker for its label scan when there is one and a
     * context is available, and then deletes the user vintage.
     */
    fun discardScan() {
        val userVintage = userVintage
        if (userVintage != null) {
            try {
                userVintage.refresh()
                if (userVintage.getLabelScan() != null && getContext() != null) {
                    val context = getContext()!!
                    val labelScan = userVintage.getLabelScan()
                    val builder = WorkRequestBuilder(MarkScanAsSpamWorker::class.java)
                    // The queue name goes first, so it names the unique work chain below.
                    builder.addTag("queue_1")
                    builder.addInput(labelScan)
                    System.currentTimeMillis()
                    val workRequest = builder.build()
                    // The request's first tag names the unique work chain
                    WorkManagerImpl.getInstance(context)
                            .beginUniqueWork(workRequest.tags.elementAt(0), ExistingWorkPolicy.APPEND, workRequest)
                            .enqueue()
                }
                // The delete happens even when no worker was queued.
                userVintage.delete()
            } catch (e: Exception) {
                // Noop
            }

            // Cleared even when the block above threw, since its exceptions are ignored.
            this.userVintage = null
        }
    }

    /**
     * Acts only after the use action has run and a match status exists. It is called from onResume
     * and from an IdFlagParams event whose flag is false.
     */
    fun resumeScanState() {
        if (userVintage != null
                && userVintage!!.labelScan?.match_status != null
                && scanStarted) {
            if (userVintage!!.labelScan.match_status == MatchStatus.Matched) {
                showMatchedResult()
            } else {
                openWineDetails()
            }
        }
    }

    /**
     * Flips the scanning view back with right_in/left_out, shows the "voila" text with a
     * checkmark, and finishes one second later through a post on the indicator view.
     */
    fun showMatchedResult() {
        // Show soltator result
        scanningview_flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in))
        scanningview_flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.left_out))
        scanningview_flipper.showPrevious()
        val label = view!!.findViewById<TextView>(R.id.noconnection_indicator_txt)
        label.text = getString(R.string.voila)
        label.visibility = View.VISIBLE
        val txt = view!!.findViewById<TextView>(R.id.noconnection_txt)
        txt.text = ""
        scanStep_img_indicator.visibility = View.VISIBLE
        scanStep_img_indicator.setImageResource(R.drawable.checkmark)
        scanStep_img_indicator.postDelayed({ finishScanning() }, 1000)
    }

    /**
     * When the user vintage has both a server id and a vintage id, VintageViewParams is posted;
     * otherwise ScanVintageViewParams carries the label scan. Errors are only logged, and the host
     * still finishes unless the fragment is detached.
     */
    fun finishScanning() {
        try {
            userVintage?.let { userVintage ->
                userVintage.refresh()
                val userBottle = userVintage.id
                val soltatorBottleId = userVintage.vintage_id
                if (userBottle != null && soltatorBottleId != null) {
                    userVintage.vintage_id.toLong()
                    userVintage.labelScan.id
                    EventBus.getDefault().post(VintageViewParams(activity, userVintage, scanningframeImage))
                } else {
                    EventBus.getDefault().post(ScanVintageViewParams(userVintage.labelScan, userVintage, scanningframeImage))
                }
            }
        } catch (e: Exception) {
            Log.e("ScanningFragment", "Exception: ", e)
        }
        if (activity == null) {
            return
        }
        activity!!.supportFinishAfterTransition()
    }

    /**
     * Schedule: step 0 waits 1 s (label 5), step 1 waits 3 s (label 6), and steps 2 to 6 wait 5 s
     * each (labels 7 to 11). From step 7 on, no timer starts, but pollStep still grows.
     */
    fun pollUploadProgress() {
        if (!scanStarted) {
            return
        }
        when (pollStep) {
            0 -> startPollTimer(1000, 5)
            1 -> startPollTimer(3000, 6)
            2 -> startPollTimer(5000, 7)
            3 -> startPollTimer(5000, 8)
            4 -> startPollTimer(5000, 9)
            5 -> startPollTimer(5000, 10)
            6 -> startPollTimer(5000, 11)
        }
        pollStep++
    }

    /**
     * Schedule: 1 s (label 1), 3 s (label 2), then 5 s twice (labels 3 and 4). Calls past step 3
     * start nothing.
     */
    fun pollMatchProgress() {
        if (!scanStarted) {
            return
        }
        when (pollStep) {
            0 -> startPollTimer(1000, 1)
            1 -> startPollTimer(3000, 2)
            2 -> startPollTimer(5000, 3)
            3 -> startPollTimer(5000, 4)
        }
        pollStep++
    }

    /**
     * Arguments are required here: a missing bundle throws, and the record is loaded by its
     * "wine_id" row key.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val createdAtSeconds = Date().time / 1000
        val args = arguments!!
        val userVintageDao = DatabaseHelper.getUserVintageDao()
        userVintage = userVintageDao.load(args.getLong("wine_id"))
        uploadRequested = args.getBoolean("upload")
    }

    /**
     * For example, 1920/1080 ≈ 1.78 chooses scanning_activity, while 1024/768 is exactly 1.333…
     * and is not greater, so it chooses scanning_activity43.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val displayMetrics = resources.displayMetrics
        // Screens taller than 4:3 get the big preview layout
        val bigPreview = displayMetrics.heightPixels.toDouble() / displayMetrics.widthPixels > 1.3333333333333333
        val viewId = if (bigPreview) R.layout.scanning_activity else R.layout.scanning_activity43
        val view = inflater.inflate(viewId, container, false)

        rightActionAnimator = view.findViewById(R.id.right_action_animator)
        previewLayout = view.findViewById(R.id.previewLayout)
        scanningframeImage = previewLayout.findViewById(R.id.scanningframeImage)
        scanningview_flipper = previewLayout.findViewById(R.id.scanningview_flipper)
        previewtxt_viewFlipper = previewLayout.findViewById(R.id.previewtxt_viewFlipper)
        scanStep_img_indicator = previewLayout.findViewById(R.id.scanStep_img_indicator)
        imageUploadingBar = previewLayout.findViewById(R.id.imageUploadingBar)

        val bottomBar = view.findViewById<RelativeLayout>(R.id.bottom_bar)
        cameraButtonFlipper = view.findViewById(R.id.camerabtn_view_flipper)
        retakeButton = cameraButtonFlipper.findViewById(R.id.cameraRetakeBtn)
        // Retake disables itself, clears scanStarted, and discards the scan. It then copies this
        // fragment's arguments into the activity intent, so the restarted capture sees the same
        // extras, but only when the host is a ScanHost.
        retakeButton.setOnClickListener {
            val tracker = ViewFinder.get(CoreApplication.instance, TrackerEntryPoint::class.java).eventTracker()
            tracker.track(AnalyticsEvent.CAMERA_FLOW__BUTTON_RETAKE, "Event occurences",
                    tracker.occurrenceCount(AnalyticsEvent.CAMERA_FLOW__BUTTON_RETAKE))
            Analytics.getInstance().trackEvent(AnalyticsEvent.CAMERA_FLOW_ANALYZING_FEEDBACK_RETAKE, "API - Match status", AnalyticsHelper.events.get("API - Match status") as Serializable?)
            AnalyticsHelper.events.put("Retake", "true")
            retakeButton.setEnabled(false)
            retakeButton.setOnClickListener(null)
            scanStarted = false
            discardScan()
            val activity = activity
            if (activity is ScanHost) {
                val intent = activity.getIntent()
                if (intent != null && arguments != null) {
                    intent.putExtras(arguments!!)
                    activity.setIntent(intent)
                }
                activity.restartCapture()
            }
        }
        cameraUseButton = view.findViewById(R.id.cameraUseButton)
        cameraUseButton.setOnClickListener { processScanResult() }
        val cancelButton = view.findViewById<ImageView>(R.id.cameraCancelButton)
        // Cancel discards the scan and closes the host with its exit transition.
        cancelButton.setOnClickListener {
            val tracker = ViewFinder.get(CoreApplication.instance, TrackerEntryPoint::class.java).eventTracker()
            tracker.track(AnalyticsEvent.CAMERA_FLOW__BUTTON_DISCARD, "Event occurences",
                    tracker.occurrenceCount(AnalyticsEvent.CAMERA_FLOW__BUTTON_DISCARD))
            discardScan()
            activity!!.supportFinishAfterTransition()
        }
        // Without "accepted" the whole view starts fully transparent.
        if (!arguments!!.getBoolean("accepted", false)) {
            view.alpha = 0.0f
        }
        // These child indices choose which action and camera button panels are visible while the
        // preview is shown.
        rightActionAnimator.displayedChild = 2
        cameraButtonFlipper.displayedChild = 1
        return view
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws when the host activity does not implement ScanHost.
        val activity = activity as ScanHost
        val photo = activity.getPhotoFile()
        if (photo != null) {
            // Posting to the image view defers the load until the view has been laid out.
            scanningframeImage.post(FileImageLoader(this, photo, activity))
        } else {
            userVintage?.let {
                val imageUri = it.labelScan.wineImage.variation_large
                if (imageUri != null) {
                    // fit() sizes the image to the view, and noFade() shows it without Picasso's
                    // fade-in.
                    val author = Picasso.get().load(imageUri)
                    author.noFade()
                    author.fit()
                    author.into(scanningframeImage, CompletionCallback(activity))
                }

            }
        }
        retakeButton.isEnabled = true
        // A tap on the preview opens the matched wine, as the scan result does.
        scanningframeImage.setOnClickListener { openWineDetails() }
        // Creates the slide animations only if processScanResult has not already done so, then
        // attaches them to the text flipper.
        if (slideInAnimation == null) {
            slideInAnimation = AnimationFactory.createInAnimation(LinearInterpolator())
            slideInAnimation!!.fillAfter = true
        }
        if (slideOutAnimation == null) {
            slideOutAnimation = AnimationFactory.createOutAnimation(LinearInterpolator())
            val slideOutAnim = slideOutAnimation!!
            slideOutAnim.setInterpolator(LinearInterpolator())
            slideOutAnim.setDuration(350)
        }
        previewtxt_viewFlipper.setInAnimation(slideInAnimation)
        previewtxt_viewFlipper.setOutAnimation(slideOutAnimation)
        // A scan that is already accepted skips the preview and runs the use action at once.
        if (arguments!!.getBoolean("accepted", false)) {
            processScanResult()
        }
    }

    /**
     * Runs on the main thread, as the view work in openWineDetails needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: RowIdParam) {
        openWineDetails()
    }

    /**
     * A true flag announces the vintage and finishes; a false flag re-checks the scan state as
     * onResume does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: IdFlagParams) {
        if (event.enabled) {
            EventBus.getDefault().post(VintageParams(userVintage))
            finishScanning()
        } else {
            resumeScanState()
        }
    }

    final override fun onResume() {
        super.onResume()
        resumeScanState()
    }

    /**
     * Registering here and unregistering in onStop means events reach this fragment only while it
     * is started.
     */
    final override fun onStart() {
        super.onStart()
        startTime = System.currentTimeMillis()
        EventBus.getDefault().register(this)
    }

    final override fun onStop() {
        EventBus.getDefault().unregister(this)
        // Cancelling stops any pending poll tick from firing after the fragment stops.
        if (pollTimer != null) {
            pollTimer!!.cancel()
            pollTimer = null
        }
        val duration = System.currentTimeMillis() - startTime
        AnalyticsHelper.events.put("Progress screen shown time", duration.toString())
        super.onStop()
    }
}
