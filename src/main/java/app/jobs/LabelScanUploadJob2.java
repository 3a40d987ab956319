/*
 * Uploads a label scan image to the back-end and starts the follow-up matching job. onRun reloads
 * the scan, deletes any earlier upload and the server copy of the linked user vintage, and adds a
 * location under five minutes old when fine-location permission is granted. It shrinks and
 * re-saves a local image file, or downloads a remote one into a cache file, then sends the
 * multipart upload. When the server reports Created, it stores the new processing id and enqueues
 * a ProcessLabelScanJob, kept in matchesJob so cancellation reaches it too. Cancellation marks the
 * scan Failed, and a retry policy that gives up resets it to None.
 */
package app.jobs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

import retrofit2.Response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.holders.RowIdParam;

import com.soltator.AnalyticsHelper;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.jsonModels.BasicLabelScan;
import com.soltator.views.helpers.BitmapFromFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.greendao.query.QueryBuilder;

import app.ui2.CacheFiles;
import app.ui2.CredentialManager;
import model.VintageUtils;

import com.birbit.android.jobqueue.RetryConstraint;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import androidx.core.content.ContextCompat;

import soltator.database.DatabaseHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ui.AppHelpers;

/**
 * The label scan upload job. This creates a new label scan on the back-end with the given image and location data.
 * Once successful this will also launch the processing job that checks for a match on the back-end.
 */
public final class LabelScanUploadJob2 extends BaseQueueJob {

    private static final long serialVersionUID = -8091636315618131145L;

    public final long scanId;
    /**
     * Set only after a successful upload; onCancel forwards the cancel to it.
     */
    public ProcessLabelScanJob matchesJob = null;

    /**
     * Sent with the upload as the scan's public flag.
     */
    public boolean isPublic = true;


    /**
     * The timestamp is recorded only when the scan row exists.
     */
    public LabelScanUploadJob2(long scanId) {
        super("queue1", 10);

        this.scanId = scanId;
        if(DatabaseHelper.getLabelScanDao2().load(scanId) == null){
            return;
        }
        PhotoSendJob.lastCreatedAt = System.currentTimeMillis();
    }

    @Override
    public void onAdded() {
    }

    /**
     * Forwards the cancel to any processing job, marks the scan Failed and posts its local id so
     * views refresh.
     */
    @Override
    public void onCancel(int reason, Throwable cause) {
        if (matchesJob != null) matchesJob.onCancel(reason, cause);

        LabelScan scan = DatabaseHelper.getLabelScanDao2().load(scanId);
        if(scan == null){
            return;
        }
        scan.setMatch_status(MatchStatus.Failed);
        scan.update();
        BaseJob.postEvent(new RowIdParam(scan.getLocal_id()));
    }

    @Override
    public void onRun() throws Throwable {
        if (isCancelled()) return;
        LabelScan scan = DatabaseHelper.getLabelScanDao2().load(scanId);
        if(scan == null){
            return;
        }
        // Only an IOException from the delete is ignored, so a failed delete does not block the
        // new upload. Other exceptions still propagate.
        if (scan.getProcessing_id() != null) { // attempt to delete old upload first
            try {
                BaseJob.getRestInterface().deleteLabel(scan.getProcessing_id()).execute();
            } catch (IOException ignored) {
            }
        }

        Double lat = null;
        Double lng = null;
        Float accuracy = null;

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) { //If the app has permission

            CredentialManager googleApiClient = new CredentialManager(getApplicationContext());
            googleApiClient.connectClient(null);
            try {
                Location lastLocation;
                lastLocation = googleApiClient.getLastKnownLocation(getApplicationContext());
                if (lastLocation != null) {
                    // For example, a fix taken 200000 ms ago is used. One taken 400000 ms ago
                    // leaves lat, lng and accuracy null, and the upload goes without location.
                    final long ageMilliSec = System.currentTimeMillis() - lastLocation.getTime();
                    if (ageMilliSec < 300000) { // Under 5 min since last location data collected.
                        lat = lastLocation.getLatitude();
                        lng = lastLocation.getLongitude();
                        accuracy = lastLocation.getAccuracy();
                    }
                }
            } catch (Exception e) {
                // A location failure is logged and recorded, and the upload continues without
                // location.
                Log.e("e0", "Exception: " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        final Uri uri = VintageUtils.getImageUri(scan.getWineImage());
        File file = null;
        Bitmap imageBitmap;

        if (uri != null && "file".equals(uri.getScheme())) {
            file = new File(uri.getPath());

            try {
                // Fits the image into 480x640 with a center crop, never enlarges a smaller image,
                // and keeps the result out of Picasso's memory cache. Any failure falls back to a
                // scaled decode of the same file.
                RequestCreator creator = Picasso.get().load(file).resize(480, 640);
                creator.centerCrop();
                creator.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_STORE);
                creator.onlyScaleDown();
                imageBitmap = creator.get();
            } catch (Exception e) {
                imageBitmap = BitmapFromFile.getBitmapFromFileScaled(file, 480, 640);
            }

            OutputStream out = null;

            try {
                // Overwrites the original file in place with a JPEG at quality 70, so the uploaded
                // file is the reduced image.
                out = new BufferedOutputStream(new FileOutputStream(file));
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            } catch (Exception e) {
                Log.e("e0", "Exception: " + e);
            } finally {
                try {
                    if (out != null) out.close();
                } catch (IOException e) {
                    Log.e("e0", "IOException: " + e);
                }
            }

        } else if (uri != null) {
            // download the remote image into a cache file
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(uri.toString()).build();
            okhttp3.Response response = client.newCall(request).execute();
            // An error answer carries no image: the download fails like a lost connection.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("image download failed: " + response.code());
            }
            // Copied in 1 KB chunks until read returns -1 at the end of the body.
            InputStream is = response.body().source().inputStream();
            file = CacheFiles.create();

            OutputStream os = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = is.read(buffer)) > 0) {
                    os.write(buffer, 0, read);
                }
            } finally {
                os.close();
            }
            response.body().close();
        }

        if (file != null) file.exists();

        QueryBuilder<UserVintage> vintageQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        vintageQueryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
                UserVintageDao.Properties.Local_label_id.eq(scan.getLocal_id()));
        UserVintage userVintage = vintageQueryBuilder.unique();

        // The server copy is deleted only when the vintage has a server id. Errors are swallowed
        // so the upload still goes ahead.
        if (userVintage != null && userVintage.getId() != null) {
            try {
                BaseJob.getRestInterface().deleteUserVintage(userVintage.getId()).execute();
            } catch (Exception e) {
            }
        }

        BasicLabelScan uploadResponse;
        MultipartBody.Part filePart = null;

        // With no image file, no upload is made and the job finishes without starting a processing
        // job.
        if (file != null) {
            MediaType JPEG = MediaType.Companion.get("image/jpeg");
            RequestBody fileBody = RequestBody.create(file, JPEG);
            filePart = MultipartBody.Part.createFormData("image", file.getName(), fileBody);
            Response<BasicLabelScan> execute = BaseJob.getRestInterface().uploadImageFile(lat, lng, accuracy, isPublic, false, false, null, null, filePart).execute();

            // An unsuccessful response ends the job without an exception, so it is not retried and
            // the match status is not changed.
            if (execute.isSuccessful()) {
                uploadResponse = execute.body();
                // Any status other than Created throws, which hands the failure to
                // shouldReRunOnThrowable.
                if (!"Created".equals(uploadResponse.status)) throw new RuntimeException("upload not created");
                scan.setProcessing_id(uploadResponse.processing_id);
                // Clears the old server id; the new upload is identified by its processing id from
                // here on.
                scan.setId(null);
                scan.update(); // keep the server-given processing id locally

                // The server's delay is passed on so matching is checked only after it. User
                // details are requested before the job is queued.
                ProcessLabelScanJob job = new ProcessLabelScanJob(uploadResponse.processing_id, uploadResponse.matches_after_msec, CoreApplication.getCurrentUserId());
                matchesJob = job;
                job.addUserDetails = true;
                enqueueJob(matchesJob);
            }
        }
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // The base class decides whether to retry; only a CANCEL outcome changes the scan's
        // status.
        RetryConstraint handedError = super.shouldReRunOnThrowable(throwable, runCount, maxRunCount);

        if (RetryConstraint.CANCEL == handedError) {
            AnalyticsHelper.events.put("API - Upload status", "failed");
            // if fails, change status to none instead of failed
            LabelScanDao dao = DatabaseHelper.getLabelScanDao2();
            LabelScan labelScan = dao.load(scanId);
            labelScan.setMatch_status(MatchStatus.None);
            labelScan.update();
        }

        return handedError;
    }
}
