/*
 * Uploads a photo for a quick-compare or single-vintage scan and queues a follow-up processing
 * job. onRun stops early if the job is cancelled or the target row is gone. When fine-location
 * permission is granted it adds a recent last-known location, then decodes the photo at 480x640,
 * writes it to a temporary JPEG and posts it as a multipart upload. A "Created" response stores
 * the returned processing id on the label scan and enqueues a ProcessLabelScanJob; a 403 keeps the
 * server's message and cancels; any other code throws. onCancel cancels that pending job, marks
 * the label scan failed and posts an ErrorDetail or a RowIdParam event.
 */
package app.jobs

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log
import android.text.TextUtils
import androidx.compose.ui.platform.n2_2
import app.holders.ErrorDetail
import app.holders.RowIdParam
import app.scan.ScanType
import app.analytics.ConfigProvider
import app.util.ViewFinder
import com.soltator.AnalyticsHelper
import com.soltator.CoreApplication
import com.soltator.databasemanager.othermodels.MatchStatus
import com.soltator.databasemanager.othermodels.UploadStatus
import com.soltator.databasemanager.vivinomodels.LabelScan
import com.soltator.databasemanager.vivinomodels.QuickCompare
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.jsonModels.BasicLabelScan
import com.soltator.jsonModels.ErrorResponse
import com.soltator.views.helpers.BitmapFromFile
import soltator.database.DatabaseHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui2.CredentialManager
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import com.birbit.android.jobqueue.TagConstraint
import com.squareup.picasso.MemoryPolicy
import androidx.core.content.ContextCompat
import soltator.web.app.R
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PhotoSendJob(private val photoFile: File?, private val targetId: Long, private val type: ScanType?, private val imageId: String?) : BaseQueueJob() {
    private var uploadToken: String? = null
    /**
     * Resolved once at construction from the target row: the quick-compare's label_id or the user
     * vintage's local_label_id, and null for any other type or a missing row.
     */
    private val labelId: Long? = when (type) {
        ScanType.QUICK_COMPARE -> DatabaseHelper.getQuickCompareDao2().load(targetId)?.label_id
        ScanType.SINGLE -> DatabaseHelper.getUserVintageDao2().load(targetId)?.local_label_id
        else -> null
    }

    private var pendingUpload: ProcessLabelScanJob? = null

    override fun getRetryLimit(): Int = 5

    init {
        // lastCreatedAt lives in the companion object, so it holds the creation time of the most
        // recently constructed job of this class, shared by all instances.
        lastCreatedAt = System.currentTimeMillis()
    }

    override fun onRun() {
        if (isCancelled) {
            return
        }
        // Nothing to send when the target row is no longer in the database
        val startTime = System.currentTimeMillis()
        if (type == ScanType.QUICK_COMPARE) {
            if (DatabaseHelper.getQuickCompareDao2().load(targetId) == null) {
                return
            }
        }
        else if (type == ScanType.SINGLE) {
            if (DatabaseHelper.getUserVintageDao2().load(targetId) == null) {
                return
            }
        }

        var lat: Double? = null
        var lng: Double? = null
        var accuracy: Float? = null
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val credentialManager = CredentialManager(applicationContext)
            credentialManager.connectClient(null)
            try {
                val location = credentialManager.getLastKnownLocation(applicationContext)
                // Only a fix taken within the last 300000 ms (five minutes) is sent; otherwise
                // lat, lng and accuracy stay null.
                if (location != null && System.currentTimeMillis() - location.time < 1000 * 60 * 5) {
                    lat = location.latitude
                    lng = location.longitude
                    accuracy = location.accuracy
                }
            } catch (ex: Exception) {
                Log.e(TAG, "Exception: $ex")
            }

        }
        // If the Picasso load throws, the file is decoded again through BitmapFromFile with the
        // same 480x640 bounds.
        val snapshotBitmap: Bitmap? = try {
            val request = Picasso.get().load(photoFile!!)
            request.resize(480, 640)
            request.centerCrop()
            request.memoryPolicy(MemoryPolicy.NO_STORE)
            request.noFade()
            request.get()
        } catch (ex: Exception) {
            BitmapFromFile.getBitmapFromFileScaled(photoFile, 480, 640)
        }

        if (snapshotBitmap == null) {
            Log.w(TAG, "Decoded data stream was null !")
            return
        }

        // The temporary file goes in the app cache dir and is deleted by the finally block around
        // the upload call.
        val fileForBitmap = File.createTempFile("temp", "jpg", applicationContext.cacheDir)
        val fos = FileOutputStream(fileForBitmap)

        // The matrix scales each axis separately to 480x640; for example, a 960x1280 bitmap gets
        // factors 0.5 and 0.5. Bitmaps 480 wide or narrower are written unchanged.
        if (snapshotBitmap.width > 480) {
            val scaleMatrix = Matrix()
            scaleMatrix.postScale(480f / snapshotBitmap.width, 640f / snapshotBitmap.height)
            val scaledBitmap = Bitmap.createBitmap(snapshotBitmap,
                    0,
                    0,
                    snapshotBitmap.width,
                    snapshotBitmap.height,
                    scaleMatrix,
                    true)
            try {
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos)
                fos.flush()
            } catch (ex: Exception) {
                Log.e(TAG, "Exception: $ex")
            } finally {
                try {
                    fos.close()
                } catch (e: IOException) {
                    Log.e(TAG, "IOException: $e")
                }

            }

            scaledBitmap.recycle()
        } else {
            try {
                snapshotBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos)
                fos.flush()
            } catch (ex: Exception) {
                Log.e(TAG, "Exception: $ex")
            } finally {
                try {
                    fos.close()
                } catch (e: IOException) {
                    Log.e(TAG, "IOException: $e")
                }

            }

            snapshotBitmap.recycle()
        }

        val startTimePost = System.currentTimeMillis()
        val mediaType = "image/jpeg".toMediaTypeOrNull()
        val fileBody = fileForBitmap.asRequestBody(mediaType)
        val body = MultipartBody.Part.Companion.createFormData("image", fileForBitmap.name, fileBody)

        // The finally block removes the temp file whether execute returns or throws; an exception
        // from execute still propagates out of onRun.
        val response = try {
            getRestInterface().uploadImageFile(lat,
                    lng,
                    accuracy,
                    type != ScanType.QUICK_COMPARE,
                    false,
                    false,
                    imageId, "android_firebase-ml-vision_18.0.2",
                    body).execute()
        } finally {
            fileForBitmap.delete()
        }

        if (response.isSuccessful) {
            val returnImg = response.body() as BasicLabelScan
            fileForBitmap.delete()
            val timeTaken = System.currentTimeMillis() - startTimePost
            val analytics = AnalyticsHelper.properties
            analytics["API - POST time"] = timeTaken.toString()

            FirebaseCrashlytics.getInstance().setCustomKey("processing_id", returnImg.processing_id)

            // Any status other than "Created" is recorded in Crashlytics and thrown as a
            // RuntimeException, ending the run before the processing id is used.
            if ("Created" == returnImg.status) {
                analytics["API - Upload status"] = "uploaded"
            }
            else {
                val e = Throwable("Upload not created")
                FirebaseCrashlytics.getInstance().recordException(e)
                throw RuntimeException("upload not created")
            }
            // Without a processing id no follow-up job can be built, so a RowIdParam for the
            // target is posted and the run ends.
            if (TextUtils.isEmpty(returnImg.processing_id)) {
                val e = Throwable("Upload was a success but we didn't get a processing id!")
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e(TAG, "Upload was a success but we didn't get a processing id!")
                postEvent(RowIdParam(targetId))
                return
            }
            val labelId = labelId
            if (labelId != null) {
                val labelScan = DatabaseHelper.getLabelScanDao2().load(labelId)
                if (labelScan != null) {
                    labelScan.setProcessing_id(returnImg.processing_id)
                    labelScan.update()
                }
            }
            val imageProcessingTime = System.currentTimeMillis() - startTime
            analytics["Image processing time"] = imageProcessingTime.toString()

            val jobCancelable = ProcessLabelScanJob(returnImg.processing_id, returnImg.matches_after_msec, CoreApplication.getCurrentUserId())
            // Held in pendingUpload so onCancel can forward a cancellation to it.
            pendingUpload = jobCancelable
            enqueueJob(jobCancelable)
        } else if (response.code() == 403) {
            val error: ErrorResponse? = n2_2.b0(response)

            uploadToken = if (error != null && error.error != null) {
                error.error.message
            } else {
                applicationContext.getString(R.string.oops_error)
            }

            val options = (ViewFinder.lookup(applicationContext, ConfigProvider::class.java) as ConfigProvider).getConfig()
            options.cancelJobsInBackground(null, TagConstraint.ANY, TAG)

            onCancel(3, Throwable())
        } else {
            // Other failure codes record the response code and current run count in Crashlytics
            // and throw, so this run ends with an error.
            FirebaseCrashlytics.getInstance().setCustomKey("response code", response.code().toString())
            FirebaseCrashlytics.getInstance().setCustomKey("run count", currentRunCount.toString())
            FirebaseCrashlytics.getInstance().recordException(Throwable("uploadImageFile failed!"))
            throw Throwable("Try again")
        }
    }

    /**
     * Forwards the cancellation to any pending ProcessLabelScanJob and clears it, then marks the
     * target's label scan Failed for both upload and match status.
     */
    override fun onCancel(i: Int, throwable: Throwable?) {
        var qc: QuickCompare? = null
        var uv: UserVintage? = null
        var ls: LabelScan? = null
        if (pendingUpload != null) {
            pendingUpload!!.onCancel(i, throwable)
            pendingUpload = null
        }

        if (type == ScanType.QUICK_COMPARE) {
            qc = DatabaseHelper.getQuickCompareDao2().load(targetId)
            if (qc != null) {
                ls = qc.getLabelScan()
            }
        }
        else if (type == ScanType.SINGLE) {
            uv = DatabaseHelper.getUserVintageDao2().load(targetId)
            if (uv != null) {
                ls = uv.getLabelScan()
            }
        }

        if (ls != null) {
            ls.setUpload_status(UploadStatus.Failed)
            ls.setMatch_status(MatchStatus.Failed)
            ls.update()
        }

        Log.w(TAG, "Failed to send photo")
        AnalyticsHelper.properties["API - Upload status"] = "failed"

        // uploadToken is set only by the 403 branch of onRun. In that case a SINGLE job's user
        // vintage is deleted from the local database, and the message is posted as ErrorDetail;
        // for QUICK_COMPARE uv stays null, so only the event is posted.
        if (uploadToken != null) {
            if (uv != null) {
                FirebaseCrashlytics.getInstance().log("PhotoSendJob")
                FirebaseCrashlytics.getInstance().recordException(Throwable("User Vintage was deleted from local DB: " + uv.id))
                uv.delete()
            }
            postEvent(ErrorDetail(uploadToken!!))
        } else {
            postEvent(RowIdParam(targetId))
        }
    }

    companion object {
        /**
         * Used both as the log tag and as the tag passed to cancelJobsInBackground after a 403.
         */
        private const val TAG = "f0"
        @JvmField
        var lastCreatedAt: Long = 0
    }

}
