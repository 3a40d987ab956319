/*
 * Lets the user retake the label photo of an existing user vintage and re-upload it. onCreate
 * loads the label scan named by the "local_label_id" extra, finishes if it or its user vintage is
 * missing, and adds the camera fragment. A capture arrives as a FileFlagsParams event, which
 * stores the file, shows the scanning fragment and records the capture time. The scanning fragment
 * then calls back through RetakeHost to switch between the camera and scanning views. onUseImage
 * queues deletion of the old records, attaches the new image, clears the ids and schedules the
 * upload. Events are only received between onStart and onStop, where the EventBus registration is
 * paired.
 */
package com.soltator.activities

import analytics.Analytics
import android.Manifest
import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.soltator.CoreApplication
import com.soltator.camera.CameraFragmentForRetake
import com.soltator.databasemanager.othermodels.MatchStatus
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.WineImage
import com.soltator.fragments.ScanningFragmentForRetake
import com.soltator.workers.DeleteLabelWorker
import com.soltator.workers.DeleteUserVintageWorker
import soltator.database.DatabaseHelper
import app.holders.CameraReadyEvent
import app.holders.CaptureRequestEvent
import app.holders.FileFlagsParams
import app.holders.ItemIdParam
import app.holders.LabelScanListParams
import app.holders.ScanVintageViewParams
import events.UploadStartedEvent
import app.holders.VintageParams
import app.jobs.LabelScanUploadJob
import app.jobs.LabelScanUploadJob2
import app.jobs.SaveToGalleryJob
import app.ui2.CacheFiles
import app.ui.helpers.WineNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.AppUtils
import app.ui.CancelDialogListener
import soltator.web.app.R
import app.workers.WorkRequestBuilder
import java.io.File

class CaptureCameraActivityForRetake : BaseActivity(), ScanningFragmentForRetake.RetakeHost {

    lateinit var scanningContainer: View
    lateinit var dummyView: View
    /**
     * Holds the "local_label_id" extra, or -1 when the intent has no such extra.
     */
    var localLabelId: Long? = null
    lateinit var userVintage: UserVintage
    /**
     * Set when a capture event arrives; while it is still 0, onRetake always takes the immediate
     * branch.
     */
    var lastCaptureTime = 0L
    /**
     * Assigned only by the FileFlagsParams handler, so getImageFile or onUseImage before a capture
     * throws UninitializedPropertyAccessException.
     */
    lateinit var photoFile: File

    /**
     * Returns from the scanning view to the camera: reuses the existing camera fragment and
     * restarts it, or adds a new one if the container is empty.
     */
    override fun onRetake() {
        val f = supportFragmentManager.findFragmentById(R.id.fragment_container) as? CameraFragmentForRetake
        if (f != null) {
            dummyView.visibility = View.VISIBLE
            dummyView.animate().alpha(1f)

            val container = findViewById<View>(R.id.fragment_container)
            // Keep the scanning view up for at least two seconds after the capture
            if (lastCaptureTime > System.currentTimeMillis() - 2000) {
                // The delay is the time left until two seconds after capture; e.g. capture at
                // 10000 ms and now 11200 ms gives 10000 - 9200 = 800 ms, so the camera reappears
                // at 12000 ms.
                container.postDelayed( {
                    scanningContainer.visibility = View.INVISIBLE
                    container.visibility = View.VISIBLE

                    container.alpha = 1f
                    // Calls the fragment's onResume directly to restart the camera that
                    // onScanFinished paused, since the fragment's own lifecycle did not change.
                    f.onResume()
                }, lastCaptureTime - (System.currentTimeMillis() - 2000))
            } else {
                scanningContainer.visibility = View.INVISIBLE
                container.visibility = View.VISIBLE
                container.alpha = 1f

                f.onResume()
            }
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragment_container, CameraFragmentForRetake())
            transaction.commit()
        }
    }

    override fun getImageFile(): File {
        return photoFile
    }

    /**
     * Hides the camera container and pauses the camera fragment once scanning is done; does
     * nothing if the activity is already finishing.
     */
    override fun onScanFinished() {
        if (isFinishing) return

        // The !! throws if no fragment is in the scanning container, so this relies on the
        // FileFlagsParams handler having added one.
        supportFragmentManager.findFragmentById(R.id.scanning_fragment_container)!!.view?.apply {
            alpha = 1f
        }

        findViewById<View>(R.id.fragment_container)?.apply {
            visibility = View.INVISIBLE
        }
        val f = supportFragmentManager.findFragmentById(R.id.fragment_container) as? CameraFragmentForRetake
        f?.onPause()
    }

    override fun onUseImage() {
        // Queue removal of the old user vintage and label scan
        val deleteUserVintageRequestBuilder = WorkRequestBuilder(DeleteUserVintageWorker::class.java)
        deleteUserVintageRequestBuilder.queueName = "queue_1"
        deleteUserVintageRequestBuilder.addInput(userVintage)
        System.currentTimeMillis()
        val deleteUserVintageRequest = deleteUserVintageRequestBuilder.build()
        // The request's first tag is the unique work name, and elementAt(0) throws if the builder
        // added no tags; APPEND chains this after any pending work of that name instead of
        // replacing it.
        WorkManager.getInstance(this)
                .beginUniqueWork(deleteUserVintageRequest.tags.elementAt(0), ExistingWorkPolicy.APPEND,
                        deleteUserVintageRequest)
                .enqueue()

        val deleteLabelScanRequestBuilder = WorkRequestBuilder(DeleteLabelWorker::class.java)
        deleteLabelScanRequestBuilder.queueName = "queue_1"
        deleteLabelScanRequestBuilder.addInput(userVintage.labelScan)
        System.currentTimeMillis()
        val deleteLabelScanRequest = deleteLabelScanRequestBuilder.build()
        WorkManager.getInstance(this)
                .beginUniqueWork(deleteLabelScanRequest.tags.elementAt(0), ExistingWorkPolicy.APPEND,
                        deleteLabelScanRequest)
                .enqueue()

        // Reset the ids so the label scan is uploaded again with the new photo
        userVintage.labelScan.match_status = MatchStatus.RetryFailedUpload
        // Builds a new image record that points at the captured file inside the cache directory
        // and stores it before the label scan references it.
        val wineImage = WineImage()
        wineImage.location = photoFile.name
        wineImage.variation_large = Uri.parse("file://" + CacheFiles.getCachePath() + photoFile.name)
        DatabaseHelper.getWineImageDao2().insertOrReplace(wineImage)

        // The label scan gets the current user and the new image and is saved while it still has
        // its id; only afterwards are the ids of the vintage and the scan set to null.
        userVintage.labelScan.run {
            user_id = CoreApplication.getCurrentUserId()
            this.wineImage = wineImage
            update()
        }
        userVintage.apply {
            id = null
            update()
        }
        userVintage.labelScan.apply {
            id = null
            update()
        }
        EventBus.getDefault().post(UploadStartedEvent())
        // The upload job and the ItemIdParam event are keyed by the label scan's local id, which
        // is not affected by clearing id.
        jobManager.addJobInBackground(LabelScanUploadJob2(userVintage.labelScan.getLocal_id()))
        EventBus.getDefault().post(ItemIdParam(userVintage.labelScan.getLocal_id()))

        // When online, the activity stays open behind a cancelable, indeterminate progress dialog;
        // when offline, it finishes at once and the queued job handles the upload.
        if (app.ui.AppUtils.isNetworkConnected()) {
            ProgressDialog.show(this, null, getString(R.string.uploading_photo_string), true, true, CancelDialogListener(this, 0));
        } else {
            supportFinishAfterTransition()
        }
    }

    /**
     * While the scanning view is showing, back returns to the camera instead of leaving; otherwise
     * the camera controller is paused before the default back handling.
     */
    override fun onBackPressed() {
        if (scanningContainer.visibility == View.VISIBLE) {
            onRetake()
        } else {
            (supportFragmentManager.findFragmentById(R.id.fragment_container) as? CameraFragmentForRetake)?.apply {
                cameraController.pause(true)
            }
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val displayMetrics = resources.displayMetrics
        // Picks the layout by the screen's aspect ratio: 1920x1080 gives 1.78, which is above 4:3,
        // so activity_camera is used; 1024x768 gives exactly 1.333, which is not greater, so
        // activity_camera43 is used.
        if (displayMetrics.heightPixels.toDouble() / displayMetrics.widthPixels > 1.3333333333333333) {
            setContentView(R.layout.activity_camera)
        } else {
            setContentView(R.layout.activity_camera43)
        }

        scanningContainer = findViewById(R.id.scanning_fragment_container)
        dummyView = findViewById(R.id.dummy)

        localLabelId = intent.getLongExtra("local_label_id", -1)
        // Inside with, the bare userVintage resolves to the loaded label scan's property, so the
        // explicit this@ qualifier is needed to store it in the activity's field.
        with(DatabaseHelper.getLabelScanDao2().load(localLabelId)) {
            if (this == null) {
                Log.w("CaptureCameraActivityForRetake", "no label")
                supportFinishAfterTransition()
                return
            }
            if (userVintage == null) {
                Log.w("CaptureCameraActivityForRetake", "no user vintage")
                supportFinishAfterTransition()
                return
            }
            this@CaptureCameraActivityForRetake.userVintage = userVintage
        }

        // Adds the camera fragment only on a fresh start, because after recreation the fragment
        // manager restores the existing one.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragment_container, CameraFragmentForRetake())
            transaction.commit()
        }
        // Sends the screen-show event with its occurrence count; any exception from tracking is
        // logged and does not stop the activity.
        eventTracker.apply {
            val eventOccurrencesForEvent
                    = eventTracker.getEventOccurrences(Analytics.AnalyticsEvent.CAMERA_FLOW_SCREEN_SHOW)
            try {
                trackEvent(Analytics.AnalyticsEvent.CAMERA_FLOW_SCREEN_SHOW,
                        "Event occurences",
                        eventOccurrencesForEvent)
            } catch (e : Exception) {
                Log.e("CaptureCameraActivityForRetake", "error", e)
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Request code 1 matches the camera request made in onResume; either a cancelled or a
        // denied request closes the activity.
        when (requestCode) {
            1 -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isEmpty()) {
                    supportFinishAfterTransition()
                    return
                }

                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    supportFinishAfterTransition()
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Requests the camera permission on every resume for as long as it is not granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 1)
        }
    }

    public override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        val f = supportFragmentManager.findFragmentById(R.id.fragment_container) as? CameraFragmentForRetake
        if (f != null) {
            // Turns the flash setting off whenever the activity stops, so it does not stay on
            // across visits.
            f.presenter.setFlashSetting("flash_off")
        }
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(scanVintageViewParams: ScanVintageViewParams) {
        WineNavigator.openLabelScan(this, scanVintageViewParams.scan, scanVintageViewParams.vintage,
                scanVintageViewParams.view, null)
    }

    /**
     * Handles a finished capture by showing the scanning view with a new scanning fragment, which
     * receives the vintage's local id and flagOne as "accepted".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(params: FileFlagsParams) {
        photoFile = params.file

        scanningContainer.visibility = View.VISIBLE

        val fragment = ScanningFragmentForRetake().apply {
            arguments = Bundle().apply {
                putLong("wine_id", userVintage.local_id)
                putBoolean("accepted", params.flagOne)
            }
        }

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.scanning_fragment_container, fragment)
        transaction.commit()


        // Recorded after the scanning fragment is committed; onRetake uses it to keep that view up
        // for at least two seconds.
        lastCaptureTime = System.currentTimeMillis()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(params: CaptureRequestEvent) {
        if (app.ui.AppUtils.isNetworkConnected()) {
            // Sets the "First photo" super property only on the first online capture, and persists
            // the flag so this happens once.
            if (!preferences.getBoolean("GA_LabelCaptured", false)) {
                eventTracker.setSuperProperty("First photo", "First photo")
                AppUtils.putBoolean2(preferences, "GA_LabelCaptured", true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(vintageParams: VintageParams) {
        // Saves the vintage's photo to the gallery only when the "save_photo" preference is on and
        // write permission is already granted; otherwise nothing is saved.
        val shouldSavePhoto = preferences.getBoolean("save_photo", false)
        if (shouldSavePhoto) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                val hint = applicationContext.getString(R.string.label_hint)
                    val time = System.currentTimeMillis() / 1000
                jobManager.addJobInBackground(SaveToGalleryJob(vintageParams.vintage))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(cameraReadyEvent: CameraReadyEvent) {
        // Queues the fade runnable on the preview view instead of running it inside the event
        // handler.
        findViewById<View>(R.id.camera_preview).post(CaptureRetakeFadeRunnable(this))
    }

    /**
     * Has no thread mode, so EventBus delivers it on the thread that posted the event.
     */
    @Subscribe
    fun onEvent(labelScanListParams: LabelScanListParams) {
        jobManager.addJobInBackground(LabelScanUploadJob(labelScanListParams.scans))
    }

    companion object {
        /** The value a retake starts from (no request pending). */
        const val INITIAL_VALUE = 0
    }

}
