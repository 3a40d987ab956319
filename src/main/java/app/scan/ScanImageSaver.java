/*
 * Records a captured label photo in the local database and starts text recognition for it. It
 * inserts an image row, then a label scan owned by the current user that points at that image.
 * Quick-compare scans then add a compare row and single scans add a user vintage, while wine-list
 * scans stop once the scan row is stored. Every scan that goes on posts one OcrResultEvent,
 * carrying the recognized text or null, and then a FileIdParams with the inserted row id.
 */
package app.scan;

import android.net.Uri;
import android.util.Log;

import app.holders.FileIdParams;
import app.holders.IdParamO;
import app.holders.OcrResultEvent;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.Mode;

import java.io.File;
import java.util.Date;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.ui2.AppConfigManager;
import app.ui2.CacheFiles;
import app.ui2.GoogleVisionClient;
import soltator.database.DatabaseHelper;

public final class ScanImageSaver {
    public static void saveScan(File file, ScanType scanType, Mode mode) {
        WineImage image = new WineImage();
        image.setLocation("file://" + file.getAbsolutePath());
        // The cache directory and file name are joined with no separator, so the directory string
        // has to end with one.
        image.setVariation_large(Uri.parse("file://" + CacheFiles.getCacheDirectory() + file.getName()));
        DatabaseHelper.getWineImageDao().insert(image);
        LabelScan scan = new LabelScan();
        scan.setUser_id(CoreApplication.getCurrentUserId());
        scan.setImage_id(image.getLocation());
        DatabaseHelper.getLabelScanDao().insertOrReplace(scan);
        long insertedId;
        // insertedId is the row id the DAO returns, and every event posted below carries it.
        if (scanType == ScanType.QUICK_COMPARE) {
            // Links the compare to the scan by the scan's local id, read after the scan insert.
            QuickCompare compare = new QuickCompare(null, null, scan.getLocal_id(), new Date());
            insertedId = DatabaseHelper.getQuickCompareDao().insert(compare);
        } else {
            if (scanType != ScanType.SINGLE) {
                return;
            }
            UserVintage vintage = new UserVintage();
            vintage.setUser_id(CoreApplication.getCurrentUserId());
            vintage.setCreated_at(new Date());
            vintage.setScanned_at(new Date());
            vintage.setLocal_label_id(scan.getLocal_id());
            insertedId = DatabaseHelper.getUserVintageDao().insert(vintage);
            // Announces the new vintage by its local id before recognition starts.
            EventBus.getDefault().post(new IdParamO(vintage.getLocal_id()));
        }
        try {
            AppConfigManager config = AppConfigManager.getInstance();
            // Recognition runs only when the client_ocr_source setting is non-empty. Otherwise a
            // result with null text is posted at once.
            if (!"".equals(config.getString("client_ocr_source"))) {
                FirebaseCrashlytics.getInstance().log("GoogleVisionHelper");
                final long id = insertedId;
                GoogleVisionClient.recognizeText(CoreApplication.appContext, Uri.fromFile(file), new GoogleVisionClient.Callback() {
                    @Override
                    public final void onSuccess(String text) {
                        EventBus.getDefault().post(new OcrResultEvent(file, id, scanType, text));
                    }

                    @Override
                    public final void onFailure(Exception e) {
                        Objects.toString(e);
                        // A failed recognition still posts a result, with null text, so every
                        // outcome yields an OcrResultEvent.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        EventBus.getDefault().post(new OcrResultEvent(file, id, scanType, null));
                    }
                });
            } else {
                FirebaseCrashlytics.getInstance().recordException(new Throwable("Google Vision tweak is off"));
                EventBus.getDefault().post(new OcrResultEvent(file, insertedId, scanType, null));
            }
        } catch (Exception e) {
            // An exception while reading the config or starting recognition also falls back to a
            // null-text result.
            Log.e("ImageSaver", "Exception: " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            EventBus.getDefault().post(new OcrResultEvent(file, insertedId, scanType, null));
        }
        // Posted once the recognition branch returns, for each scan type that got this far.
        EventBus.getDefault().post(new FileIdParams(insertedId, file));
    }
}
