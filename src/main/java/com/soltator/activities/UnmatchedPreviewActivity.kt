/*
 * Displays an unmatched label scan for the user vintage whose local id arrives in the launching
 * intent, and lets the user either retake the photo or pick the wine by hand. onCreate loads the
 * vintage from the database and chooses a layout and its texts from the scan's match status. It
 * also postpones the enter transition until ImageLoadCallback reports that the photo loaded or
 * failed. Retaking, from a button or the back key, goes through retakeScan, which queues the scan
 * as spam, deletes the vintage and starts a new capture. Manual matching starts MatchWineActivity
 * for a result, and onActivityResult passes the chosen wine and the loaded vintage to
 * VintageSaveLauncher.
 */
package com.soltator.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.transition.Fade
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import analytics.Analytics
import com.squareup.picasso.Picasso
import com.soltator.AnalyticsHelper
import com.soltator.camera.ImportPictureActivity
import com.soltator.databasemanager.othermodels.MatchStatus
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.views.helpers.BitmapFromFile
import com.soltator.workers.MarkScanAsSpamWorker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import soltator.database.DatabaseHelper
import app.ui.helpers.VintageSaveLauncher
import app.ui.helpers.WineNavigator
import app.ui.SingleClickHelpListener
import model.VintageUtils
import org.greenrobot.greendao.DaoException
import app.scan.ScanType
import soltator.web.app.R
import app.workers.WorkRequestBuilder
import java.io.Serializable

/**
 * Shows the photo of a label scan that could not be matched, with the reason and the
 * options to retake the photo or match the wine by hand.
 */
class UnmatchedPreviewActivity : BaseActivity() {

    /**
     * Target of the shared image transition; ImageLoadCallback also writes a fallback bitmap into
     * it, so it must be assigned before the image loader runs.
     */
    lateinit var userImage: ImageView
    /**
     * Set in onCreate from the id extra; retakeScan deletes it from the database and
     * onActivityResult dereferences it with !!, so both depend on onCreate having loaded it.
     */
    @JvmField
    var userVintage: UserVintage? = null
    /**
     * Made visible once a manual match comes back, while the vintage is being saved; nothing here
     * hides it again.
     */
    lateinit var progressLayout: ConstraintLayout

    /**
     * Nullable unlike the other views; the last block of onCreate checks it for null before
     * restyling it.
     */
    var captureButton: ImageButton? = null
    lateinit var statusText: TextView
    lateinit var suggestionText: TextView
    lateinit var searchView: View
    lateinit var manualMatchingView: View
    lateinit var cancelButton: Button
    lateinit var retakeButton: Button
    lateinit var helpView: View
    lateinit var retakeLongView: View
    lateinit var manualMatchingText: TextView

    /**
     * Deletes the loaded user vintage (queueing its label scan to be marked as spam) and starts scanning again
     */
    fun retakeScan() {
        // Recorded in the shared analytics values first, so it is set even when no vintage was
        // loaded.
        AnalyticsHelper.values.put("Retake", "true")

        val vintage = userVintage
        if (vintage != null) {
            try {
                // Reloads the entity from the database so the label scan relation is current
                // before it is read.
                vintage.refresh()
                if (vintage.labelScan != null) {
                    val labelScan = vintage.labelScan
                    // The work is unique per the request's first tag and uses APPEND, so a second
                    // spam request with the same tag runs after the first instead of replacing it.
                    val builder = WorkRequestBuilder(MarkScanAsSpamWorker::class.java)
                    builder.queueName = "queue_1"
                    builder.addInput(labelScan)
                    System.currentTimeMillis()
                    val workRequest = builder.build()
                    WorkManager.getInstance(this)
                        .beginUniqueWork(workRequest.tags.elementAt(0), ExistingWorkPolicy.APPEND, workRequest)
                        .enqueue()
                }
                // Deletion happens whether or not a label scan existed; a DaoException from
                // refresh or delete is only logged, and the flow still goes on to a new capture.
                vintage.delete()
            } catch (e: DaoException) {
                Log.e("f", "deleteWine: $e")
            }
        }
        // When opened with the fromsendto extra, the screen just closes after the deletion instead
        // of opening a capture screen.
        if (intent.getBooleanExtra("fromsendto", false)) {
            finish()
            return
        }
        val mode = ScanType.SINGLE
        // Without camera permission the picture is imported instead of captured; both paths
        // receive the single-scan mode.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val intent = Intent(this, ImportPictureActivity::class.java)
            intent.putExtra("mode", mode)
            startActivity(intent)
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            WineNavigator.openCapture(this, mode)
        }
        // Closes this screen after the next one has been started, running the return transition
        // where one applies.
        supportFinishAfterTransition()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 5 is the request code used when opening the match screen
        if (resultCode == Activity.RESULT_OK && requestCode == 5 && data != null) {
            progressLayout.visibility = View.VISIBLE
            Analytics.getInstance()
                .track(
                    Analytics.AnalyticsEvent.CAMERA_FLOW_SEARCH_SUCCESS,
                    "API - Match status",
                    AnalyticsHelper.values.get("API - Match status") as Serializable?
                )
            // The result intent carries the chosen wine; wine_id falls back to -1 and vintage_year
            // is null when the extra is absent.
            val lightWine = data.getBooleanExtra("light_wine", false)
            val vintageYear = data.getStringExtra("vintage_year")
            val wineId = data.getLongExtra("wine_id", -1L)
            val vintage = userVintage
            // The save reuses the vintage's existing label scan rather than creating a new one.
            VintageSaveLauncher.saveVintage(this, lightWine, vintage!!, vintage.labelScan, vintageYear, wineId, null)
        }
    }

    public override fun onBackPressed() {
        // Back does not simply close the screen: it deletes the vintage and starts a new scan,
        // exactly like the retake buttons.
        retakeScan()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The status and navigation bar backgrounds are excluded so that only the content fades in
        // and out.
        val fade = Fade()
        fade.excludeTarget(android.R.id.statusBarBackground, true)
        fade.excludeTarget(android.R.id.navigationBarBackground, true)
        window.enterTransition = fade
        window.returnTransition = fade

        // Check for a valid Vintage
        val extras = intent.extras

        // We need to have extras
        if (extras == null) {
            supportFinishAfterTransition()
            return
        }

        // An id missing from the extras becomes -1; if no vintage is found, the failure is
        // recorded in Crashlytics and the activity ends before any layout is set.
        userVintage = DatabaseHelper.getUserVintageDao2().load(extras.getLong(KEY_USER_VINTAGE_LOCAL_ID, -1L))
            ?: run {

                FirebaseCrashlytics.getInstance().recordException(
                    Throwable(
                        "${UnmatchedPreviewActivity::class.java.simpleName} unable to resolve user vintage"
                    )
                )
                finish()
                return
            }
        val userVintage = userVintage!!
        // A null match status is treated as None, which reaches the empty else branch below and
        // leaves the layout's default texts.
        val status = userVintage.labelScan.match_status ?: MatchStatus.None
        status.toString()

        if (this.userVintage == null) {
            // If we don't have any valid metadata, finish the activity
            supportFinishAfterTransition()
            return
        }

        // Initialize UI Elements
        setContentView(if (status == MatchStatus.NoMatch) R.layout.unmatched_preview_layout_no_camera else R.layout.unmatched_preview_layout)
        userImage = findViewById(R.id.user_image)
        captureButton = findViewById<ImageButton>(R.id.capture)
        searchView = findViewById(R.id.search)
        manualMatchingView = findViewById(R.id.manual_matching)
        manualMatchingText = findViewById(R.id.manual_matching_text)
        cancelButton = findViewById(R.id.cancel)
        retakeButton = findViewById(R.id.retake)
        retakeLongView = findViewById(R.id.retake_long)
        statusText = findViewById(R.id.status)
        suggestionText = findViewById(R.id.suggestion)
        helpView = findViewById(R.id.help)
        progressLayout = findViewById(R.id.progressLayout)
        // The search and manual-matching views both open the match screen; startMatchSearch tells
        // them apart by view id.
        searchView.setOnClickListener { startMatchSearch(it) }
        cancelButton.setOnClickListener { supportFinishAfterTransition() }
        helpView.setOnClickListener(SingleClickHelpListener(this))
        manualMatchingView.setOnClickListener { startMatchSearch(it) }
        captureButton!!.setOnClickListener { retakeScan() }
        retakeButton.setOnClickListener { retakeScan() }
        retakeLongView.setOnClickListener { retakeScan() }
        // Gives the image its shared transition name, and the enter transition waits until the
        // image is ready so the animation does not start on an empty view.
        ViewCompat.setTransitionName(userImage, KEY_EXTRA_IMAGE)
        supportPostponeEnterTransition()

        val imagePath = VintageUtils.getWineImageUri(userVintage.labelScan.wineImage)

        if (imagePath != null) {
            // Posted to the view's message queue so loading begins after the current setup pass
            // has finished.
            userImage.post {
                Picasso.get().load(imagePath).into(userImage, ImageLoadCallback(this, imagePath))
            }
        } else {
            // Without an image path the postponed transition is started at once, otherwise the
            // screen would keep waiting.
            supportStartPostponedEnterTransition()
        }

        // Blurry and TooDark offer only retaking by hiding manual matching; NoMatch swaps the
        // capture button for the retake button.
        when (status) {
            MatchStatus.Blurry -> {
                statusText.setText(R.string.photo_too_blurry)
                suggestionText.setText(R.string.photo_too_blurry_suggestion)
                manualMatchingView.visibility = View.GONE
            }
            MatchStatus.TooDark -> {
                statusText.setText(R.string.photo_too_dark)
                suggestionText.setText(R.string.photo_too_dark_suggestion)
                manualMatchingView.visibility = View.GONE
            }
            MatchStatus.NotWine -> {
                statusText.setText(R.string.we_are_not_sure)
            }
            MatchStatus.BestGuess -> {
                statusText.setText(R.string.we_are_not_sure)
                suggestionText.setText(R.string.try_retaking)
            }
            MatchStatus.NoMatch -> {
                statusText.setText(R.string.we_couldnt_match_auto)
                suggestionText.setText(R.string.we_can_match_it)
                captureButton!!.visibility = View.GONE
                retakeButton.visibility = View.VISIBLE
            }
            else -> {
            }
        }

        // Runs for any layout that contains the capture view, even when NoMatch has hidden it,
        // turning it into a retry icon and relabelling manual matching.
        val retryButton = captureButton
        if (retryButton != null) {
            retryButton.setImageResource(R.drawable.icon_retry)
            captureButton!!.imageTintList = ContextCompat.getColorStateList(this, R.color.glass_bright_247)
            manualMatchingText.setText(R.string.send_to_experts)
        }
    }

    /**
     * Opens the match screen for the scanned label; the chosen wine comes back in [onActivityResult].
     */
    private fun startMatchSearch(view: View) {
        val matchIntent = Intent(this, MatchWineActivity::class.java)
        // True only when the search view was tapped; the manual-matching view opens the same
        // screen without that flag.
        matchIntent.putExtra(MatchWineActivity.EXTRA_LAUNCH_SEARCH, view.id == R.id.search)
        startActivityForResult(matchIntent, 5)
    }

    /**
     * Starts the postponed enter transition whether loading succeeds or fails, so the screen never
     * stays blocked on the image.
     */
    class ImageLoadCallback(private val activity: UnmatchedPreviewActivity, private val uri: Uri) : com.squareup.picasso.Callback {

        override fun onSuccess() {
            activity.supportStartPostponedEnterTransition()
        }

        override fun onError(e: Exception) {
            // Fall back to decoding the image directly when the loader fails
            val bitmapFromUri = BitmapFromFile.getBitmapFromUri(uri)
            // If direct decoding also fails, the view keeps whatever it already showed.
            if (bitmapFromUri != null) {
                activity.userImage.setImageBitmap(bitmapFromUri)
            }
            activity.supportStartPostponedEnterTransition()
        }
    }

    companion object {
        //Shared constants
        const val KEY_USER_VINTAGE_LOCAL_ID: String = "LOCAL_USER_VINTAGE_ID"
        /**
         * Transition name that onCreate gives to the user image.
         */
        const val KEY_EXTRA_IMAGE: String = "EXTRA_IMAGE"
        const val DEFAULT_FLAG: Int = 0
    }
}
