package com.soltator.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.preference.PreferenceManager;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.jobs.SaveThumbnailJob;
import app.ui2.CacheFiles;
import model.VintageUtils;
import soltator.database.DatabaseHelper;

/** A photographed label that the server matched opens the matched wine's page from the preview. */
@RunWith(ManifestAppRunner.class)
public class ScanPreviewActivityTest {
	@Test
	public void aMatchedScanOpensItsWine() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 3L).commit();
		Bitmap photo = Bitmap.createBitmap(64, 80, Bitmap.Config.ARGB_8888);
		File file = CacheFiles.createTempFile();
		CacheFiles.saveBitmap(photo, file);
		// The rows a new scan gets once its photo is taken.
		long localId = new SaveThumbnailJob(photo, file, null).localVintageId;
		// What the match handling stores for a matched label (see ProcessLabelScanJobTest).
		VintageBackend vintage = new VintageBackend();
		vintage.setId(101L);
		vintage.setName("Barolo 2015");
		VintageUtils.saveVintage(vintage, false);
		UserVintage userVintage = DatabaseHelper.getUserVintageDao().load(localId);
		LabelScan scan = userVintage.getLabelScan();
		scan.setUpload_status(UploadStatus.Completed);
		scan.setMatch_status(MatchStatus.Matched);
		scan.setVintage_id(101L);
		scan.update();
		userVintage.setId(900L);
		userVintage.setLocal_vintage(DatabaseHelper.getVintageDao().load(101L));
		userVintage.update();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanPreviewActivity.class).putExtra("local_wine_id", localId);
		ScanPreviewActivity preview = Robolectric.buildActivity(ScanPreviewActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

		Intent details = shadowOf(preview).getNextStartedActivity();
		assertEquals("com.soltator.activities.VintageDetailsActivity", details.getComponent().getClassName());
		assertEquals(localId, details.getLongExtra("LOCAL_USER_VINTAGE_ID", -1L));
	}
}
