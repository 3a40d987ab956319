/*
 * Resends the photos of label scans taken while offline. It loads every label scan and, for each
 * one whose match status is Offline, looks up the user vintage linked to it by local label id. The
 * image comes from the scan's wine image or, failing that, from the cache image path plus the
 * image id. It then adds a PhotoSendJob in single scan mode to the job queue taken from
 * ConfigProvider. Scans with no linked vintage are skipped, and success is returned once the loop
 * ends.
 */
package com.soltator.workers;

import android.content.Context;
import android.net.Uri;

import androidx.work.WorkerParameters;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import soltator.database.DatabaseHelper;

import app.analytics.ConfigProvider;

import app.jobs.PhotoSendJob;

import java.io.File;
import java.util.List;

import app.ui2.CacheFiles;
import model.VintageUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import app.scan.ScanType;

import app.ui.AppHelpers;

import app.util.ViewFinder;

public class CheckOfflineLabelsWorker extends ConnectedWorker {
    public CheckOfflineLabelsWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final Result performWork() {
        final List<LabelScan> scans = DatabaseHelper.getLabelScanDao2().loadAll();
        for (LabelScan scan : scans) {
            // A reference compare works for an enum constant and gives false for a null status.
            if (scan != null && MatchStatus.Offline == scan.getMatch_status()) {
                UserVintage userVintage;
                QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                // The query joins a condition on the User_id property, built by AppHelpers, with a
                // match on the scan's local id.
                queryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), UserVintageDao.Properties.Local_label_id.eq(scan.getLocal_id()));
                // limit(1) stops greenDAO's unique() from throwing when several vintages share one
                // label.
                queryBuilder.limit(1);
                userVintage = queryBuilder.unique();

                Uri imageUri = null;
                if (scan.getWineImage() != null) {
                    imageUri = VintageUtils.getImageUri(scan.getWineImage());
                } else {
                    // Without a wine image the image id is used as the file name.
                    imageUri = Uri.parse(CacheFiles.getImagePath() + scan.getImage_id());
                }
                if(imageUri != null && userVintage != null) {
                    // getPath drops the scheme from the URI, so File gets a plain path.
                    PhotoSendJob job = new PhotoSendJob(new File(imageUri.getPath()), userVintage.getLocal_id(), ScanType.SINGLE, null);
                    ViewFinder.find(getApplicationContext(), ConfigProvider.class).getConfig().addJob(job);
                }
            }
        }
        return new Result.Success();
    }
}
