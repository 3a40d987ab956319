/*
 * Copies the photo of a user vintage's label scan into the device gallery. Only the local id is
 * stored, so the row is reloaded when the job runs and nothing happens if it was deleted
 * meanwhile.
 */
package app.jobs;

import android.content.ContentResolver;
import android.net.Uri;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.WineImage;

import soltator.database.DatabaseHelper;

import java.io.File;
import java.io.IOException;

import media.ContentFactory;

import app.ui2.CacheFiles;
import model.VintageUtils;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

public final class SaveToGalleryJob extends Job {
    private static final long serialVersionUID = 2903313908703783269L;
    public final long localVintageId;


    public SaveToGalleryJob(UserVintage userVintage) {
        super(new Params(1));
        localVintageId = userVintage.getLocal_id();
    }

    @Override
    public final void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    public final void onAdded() {
    }

    @Override
    public final void onRun() throws Throwable {
        UserVintage existingVintage = DatabaseHelper.getUserVintageDao2().load(localVintageId);
        if (null != existingVintage) {
            WineImage wineImage = existingVintage.getLabelScan().getWineImage();
            if (null != wineImage) {
                Uri uri = VintageUtils.getImageUri(wineImage);
                if (null != uri) {
                    File file = null;
                    // File URIs map straight to a path; other schemes go through CacheFiles, and
                    // an IOException there ends the job without saving.
                    if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                        file = new File(uri.getPath());
                    } else {
                        try {
                            file = CacheFiles.getFileForUri(uri);
                        } catch (IOException e) {
                            return;
                        }
                    }
                    // A file that does not exist is skipped silently, so the gallery receives
                    // nothing and no error reaches the queue.
                    if (file.exists()) {
                        ContentFactory.saveToGallery(getApplicationContext().getContentResolver(), file);
                    }
                }
            }
        }
    }

    @Override
    public final RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }
}
