/*
 * Turns a captured label photo into local records and files: the constructor at once inserts a
 * wine image, a label scan and a placeholder user vintage and announces the vintage, while onRun
 * writes the full image and a 300 by 300 thumbnail, then posts the thumbnail file and an OCR
 * request. A failure reported to the queue cancels the job without retry, and cancelling deletes
 * the placeholder user vintage.
 */
package app.jobs;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import app.holders.FileIdParams;
import app.holders.OcrResultEvent;
import app.holders.UserVintageChangedEvent;
import app.scan.ScanType;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.Mode;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soltator.database.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import events.UserVintagesChangedEvent;

import app.ui2.CacheFiles;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

public final class SaveThumbnailJob extends Job {

    private static final long serialVersionUID = -7592986816939910193L;
    public final Bitmap bitmap;
    public final long localVintageId;
    public final File imageFile;
    public final String processingId;

    public SaveThumbnailJob(Bitmap bitmap, File imageFile, String processingId) {
        super(new Params(1));
        // The job keeps its own immutable copy, which onRun recycles, so the caller's bitmap is
        // never recycled here.
        this.bitmap = bitmap.copy(bitmap.getConfig(),false);
        this.imageFile = imageFile;
        this.processingId = processingId;

        WineImage wineImage = new WineImage();
        wineImage.setLocation(ContentResolver.SCHEME_FILE + "://" + imageFile.getAbsolutePath());
        wineImage.setVariation_large(Uri.parse(ContentResolver.SCHEME_FILE + "://" + CacheFiles.getDirectory() + imageFile.getName()));
        DatabaseHelper.getWineImageDao2().insert(wineImage);

        LabelScan labelScan = new LabelScan();
        labelScan.setUser_id(CoreApplication.getCurrentUserId());
        labelScan.setWineImage(wineImage);
        DatabaseHelper.getLabelScanDao2().insertOrReplace(labelScan);

        UserVintage userVintage = new UserVintage();
        userVintage.setUser_id(CoreApplication.getCurrentUserId());
        userVintage.setCreated_at(new Date());
        userVintage.setScanned_at(new Date());
        // Links the vintage to the scan through the local id the insert above assigned.
        userVintage.setLocal_label_id(labelScan.getLocal_id());

        // The returned row id identifies the placeholder for cancellation and for the events
        // posted by onRun.
        localVintageId = DatabaseHelper.getUserVintageDao2().insert(userVintage);
        EventBus.getDefault().post(new UserVintageChangedEvent(userVintage.getLocal_id()));
    }

    @Override
    public final void onCancel(int cancelReason, Throwable throwable) {
        Log.e("h0", "cancelled");
        // Deletion is skipped when the database is not open, but the list-changed event is posted
        // either way.
        if (DatabaseHelper.getInstance().database != null) {
            DatabaseHelper.getUserVintageDao2().deleteByKey(localVintageId);
        }
        EventBus.getDefault().post(new UserVintagesChangedEvent());
    }

    @Override
    public final void onAdded() {
    }

    @Override
    public final void onRun() throws Throwable {
        Bitmap scaledBitmap;
        String directory = CacheFiles.getDirectory();
        final int cacheSize = CacheFiles.cacheLimit;

        Bitmap origBitmap = bitmap;
        File imageFile = this.imageFile;


        String abs = imageFile.getAbsolutePath();
        File iDir = new File(directory);
        if (!iDir.exists()) {
            iDir.mkdirs();
        }
        // A failure to save the full-size image is logged and rethrown, so the job is cancelled
        // before any thumbnail or OCR event is produced.
        try {
            CacheFiles.saveBitmap(origBitmap, imageFile);
        } catch (Exception e) {
            Log.e("h0", "Exception: " + e);
            throw e;
        }

        Matrix resizeMatrix = new Matrix();
        // Width and height are scaled separately to 300 pixels, ignoring aspect ratio: a 1200 by
        // 900 photo gets factors 0.25 and about 0.333 and becomes 300 by 300.
        resizeMatrix.postScale((float) 300 / origBitmap.getWidth(), (float) 300 / origBitmap.getHeight());
        scaledBitmap = Bitmap.createBitmap(origBitmap, 0, 0, origBitmap.getWidth(), origBitmap.getHeight(), resizeMatrix, true);

        String filePath = CoreApplication.instance.getCacheDir() + "/Wines/Thumbs/";
        File dir = new File(filePath);
        if (!dir.exists())
            dir.mkdirs();
        String fileName = imageFile.getName();
        File file = new File(dir, fileName);

        // Thumbnail write errors are only logged, so the file event below is posted even if the
        // thumbnail is absent or partial.
        try {
            FileOutputStream out2 = new FileOutputStream(file);
            try {
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out2);
                out2.flush();
                long n1 = file.length();
                long sizeKb = n1 / 1024L;
            } catch (Exception e) {
                Log.e("h0", "Exception: " + e);
            } finally {
                if (out2 != null) {
                    try {
                        out2.close();
                    } catch (IOException e) {
                        Log.e("h0", "IOException: " + e);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("h0", "Exception: " + e);
        }
        EventBus.getDefault().post(new FileIdParams(localVintageId, file));

        // Both bitmaps are recycled only after the file event is posted; neither is used again by
        // this job.
        scaledBitmap.recycle();
        origBitmap.recycle();

        Mode mode = Mode.TEMPORARY;
        // The OCR request carries the full-size image, not the thumbnail, together with the
        // placeholder id and the processing id.
        EventBus.getDefault().post(new OcrResultEvent(this.imageFile, localVintageId, ScanType.SINGLE, processingId));
    }

    @Override
    public final RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
        return RetryConstraint.CANCEL;
    }
}
