package com.soltator.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.soltator.activities.CompareWinesActivity;
import com.soltator.activities.DecimalReviewActivity;
import com.soltator.activities.MainActivity;
import com.soltator.activities.MatchWineActivity;
import com.soltator.activities.ScanningWineListImageActivity;
import com.soltator.activities.WineListResultActivity;
import com.soltator.activities.UnmatchedPreviewActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.fragments.FakeServer;
import com.soltator.fragments.LableFragment;
import com.soltator.fragments.WineListFragment;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** The scan tab: a label photographed on the main screen is sent, matched and opens its wine. */
@RunWith(ManifestAppRunner.class)
@Config(shadows = ScanTabTest.LabelCamera.class)
public class ScanTabTest {
	static final String BAROLO = "{\"id\":101,\"name\":\"Barolo 2015\",\"year\":\"2015\","
		+ "\"wine\":{\"id\":11,\"name\":\"Barolo\",\"winery\":{\"id\":4,\"name\":\"Cantina Rossi\"}}}";

	/** The device's camera: its picture is a JPEG of a label. */
	@Implements(Camera.class)
	public static class LabelCamera extends ShadowCamera {
		@RealObject Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			ByteArrayOutputStream label = new ByteArrayOutputStream();
			Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, label);
			jpeg.onPictureTaken(label.toByteArray(), camera);
		}
	}

	@Test
	public void aLabelPhotoOfTheScanTabOpensTheMatchedWine() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("labels/p1", "{\"id\":55,\"upload_status\":\"Completed\",\"match_status\":\"Matched\",\"vintage_id\":101,\"user_vintage_id\":9989,"
					+ "\"image\":{\"location\":\"//images.example/labels/55.jpg\"}}")
				.answer("vintages/101", BAROLO);
			ActivityController<ScanPreviewActivity> preview = photographLabel(server);

			Intent wine = nextStarted(preview);
			assertEquals("com.soltator.activities.VintageDetailsActivity", wine.getComponent().getClassName());
			// On the wine's page the user rates it: the rating sheet opens for the scanned wine.
			VintageDetailsActivity page = Robolectric.buildActivity(VintageDetailsActivity.class, wine).setup().get();
			ShadowLooper.idleMainLooper();
			page.binding.rateButton.performClick();
			Intent rating = shadowOf(page).getNextStartedActivity();
			assertEquals(DecimalReviewActivity.class.getName(), rating.getComponent().getClassName());
			assertEquals(101L, rating.getLongExtra("VINTAGE_ID", -1));
			// The top card's actions: the sheet's report row adds the scanned bottle as a new wine.
			page.findViewById(R.id.actions_button).performClick();
			ShadowLooper.idleMainLooper();
			androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) page.getSupportFragmentManager().findFragmentByTag("bottomSheet");
			sheet.getDialog().findViewById(R.id.report_incorrect_info).performClick();
			Intent report = shadowOf(page).getNextStartedActivity();
			assertEquals("com.soltator.activities.AddWineActivity", report.getComponent().getClassName());
			assertFalse(Robolectric.buildActivity(com.soltator.activities.AddWineActivity.class, report).setup().get().isFinishing());
		}
	}

	/** A label the server can't match: the user searches the wine, and the picked year is made and given to the scan. */
	@Test
	public void anUnmatchedLabelIsMatchedByHand() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("labels/p1", "{\"id\":56,\"upload_status\":\"Completed\",\"match_status\":\"NoMatch\",\"user_vintage_id\":9990,"
					+ "\"image\":{\"location\":\"//images.example/labels/56.jpg\"}}")
				// The new year of wine 330; the answer names no wine.
				.answer("wines/330/vintages/2019", "{\"id\":3302019,\"name\":\"Rosso 2019\",\"year\":\"2019\"}")
				.answer("user_vintages/9990/vintage", "{\"id\":9990,\"vintage_id\":3302019}");
			ActivityController<ScanPreviewActivity> preview = photographLabel(server);

			Intent unmatched = nextStarted(preview);
			ActivityController<UnmatchedPreviewActivity> opened = Robolectric.buildActivity(UnmatchedPreviewActivity.class, unmatched).setup();
			UnmatchedPreviewActivity screen = opened.get();
			assertEquals(screen.getString(R.string.we_couldnt_match_auto), screen.statusText.getText().toString());
			screen.searchView.performClick();
			Intent search = shadowOf(screen).getNextStartedActivity();
			assertEquals(MatchWineActivity.class.getName(), search.getComponent().getClassName());
			// The search screen answers with the wine and year the user picked.
			shadowOf(screen).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("wine_id", 330L).putExtra("vintage_year", "2019"));

			Intent wine = nextStarted(opened);
			assertEquals("com.soltator.activities.VintageDetailsActivity", wine.getComponent().getClassName());
			assertEquals(Long.valueOf(330), DatabaseHelper.getVintageDao().load(3302019L).getWine_id());
			assertTrue(requested(server, "PUT /api/user_vintages/9990/vintage "));
		}
	}

	/** A label picture picked from the gallery on the scan tab is scanned like a photo. */
	@Test
	public void aLabelFromTheGalleryIsScanned() throws Exception {
		try (FakeServer server = new FakeServer()) {
			CameraFragment camera = openScanTab(server);
			camera.labelTab.performClick();
			ShadowLooper.idleMainLooper();
			((LableFragment) camera.pagerAdapter.getPage(1)).okView.performClick();
			camera.galleryButton.performClick();
			Intent gallery = nextStarted(camera.getActivity());
			assertEquals(ImportPictureActivity.class.getName(), gallery.getComponent().getClassName());
			ActivityController<ImportPictureActivity> importing = Robolectric.buildActivity(ImportPictureActivity.class, gallery).setup();
			Intent chooser = shadowOf(importing.get()).getNextStartedActivity();
			File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
			try (FileOutputStream out = new FileOutputStream(picture)) {
				Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			shadowOf(importing.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

			Intent preview = nextStarted(importing);
			assertEquals(ScanPreviewActivity.class.getName(), preview.getComponent().getClassName());
			assertTrue("the picture was not sent", requested(server, "POST /api/labels "));
		}
	}

	/** Labels photographed on the compare page are counted on its button, which opens them side by side. */
	@Test
	public void comparedLabelsOpenSideBySide() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("labels/p1", "{\"id\":57,\"upload_status\":\"Completed\",\"match_status\":\"Matched\",\"vintage_id\":101,"
					+ "\"image\":{\"location\":\"//images.example/labels/57.jpg\"}}")
				.answer("vintages/101", BAROLO);
			CameraFragment camera = openScanTab(server);
			MainActivity main = (MainActivity) camera.getActivity();
			assertFalse(camera.compareButton.isEnabled());
			shoot(camera, camera.compareTab, 2);
			for (int i = 0; i < 200 && !camera.compareButton.isEnabled(); i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			assertTrue(camera.compareButton.isEnabled());
			assertTrue("the photo was not sent", requested(server, "POST /api/labels "));
			assertEquals("1 scan", camera.scanCountText.getText().toString());

			camera.compareButton.performClick();
			Intent compare = nextStarted(main);
			assertEquals(CompareWinesActivity.class.getName(), compare.getComponent().getClassName());
			CompareWinesActivity screen = Robolectric.buildActivity(CompareWinesActivity.class, compare).setup().get();
			ShadowLooper.idleMainLooper();
			androidx.recyclerview.widget.RecyclerView list = screen.findViewById(android.R.id.list);
			assertEquals(1, list.getAdapter().getItemCount());
		}
	}

	/** A photographed wine list is sent, and its matches open on the photo. */
	@Test
	public void aWineListPhotoShowsItsWines() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("menu_scans", "{\"id\":77}")
				.answer("menu_scans/77", "{\"id\":77,\"matches\":[{\"id\":1,\"text\":\"Barolo 2015\",\"line\":0,\"vintage\":" + BAROLO + "}]}");
			CameraFragment camera = openScanTab(server);
			shoot(camera, camera.wineListTab, 0);
			Intent scanning = nextStarted(camera.getActivity());
			assertEquals(ScanningWineListImageActivity.class.getName(), scanning.getComponent().getClassName());
			ActivityController<ScanningWineListImageActivity> opened = Robolectric.buildActivity(ScanningWineListImageActivity.class, scanning).setup();
			assertTrue("the wine list was not sent", requested(server, "POST /api/menu_scans "));
			opened.get().useButton.performClick();

			Intent results = nextStarted(opened);
			assertEquals(WineListResultActivity.class.getName(), results.getComponent().getClassName());
			WineListResultActivity screen = Robolectric.buildActivity(WineListResultActivity.class, results).setup().get();
			// The photo's first match is picked a moment after the screen shows.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			assertEquals(77, screen.menuScanId);
			assertEquals("Barolo 2015", screen.wineNameText.getText().toString());
		}
	}

	/** Signed in, the user opens the scan tab, picks the label mode and photographs a label; the preview that opens is shown. */
	private static ActivityController<ScanPreviewActivity> photographLabel(FakeServer server) throws Exception {
		CameraFragment camera = openScanTab(server);
		shoot(camera, camera.labelTab, 1);

		Intent preview = nextStarted(camera.getActivity());
		assertEquals(ScanPreviewActivity.class.getName(), preview.getComponent().getClassName());
		ActivityController<ScanPreviewActivity> previewScreen = Robolectric.buildActivity(ScanPreviewActivity.class, preview).setup();
		assertTrue("the photo was not sent", requested(server, "POST /api/labels "));
		return previewScreen;
	}

	/** Signed in, the user opens the scan tab; the camera's preview comes up. */
	private static CameraFragment openScanTab(FakeServer server) throws Exception {
		server.answer("labels", "{\"status\":\"Created\",\"processing_id\":\"p1\",\"matches_after_msec\":1}");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		// The home feed places its bands by the remote config the app has fetched.
		FirebaseRemoteConfig.getInstance().activatedConfigsCache.put(new ConfigContainer(
			new JSONObject().put("referral_program", "3").put("mixed_cases_shop_position", "5"), new Date()));
		AppStart start = AppStart.run(3L);
		MainActivity main = (MainActivity) start.shown;

		main.binding.tabLayout.getTabAt(3).select();
		ShadowLooper.idleMainLooper();
		CameraFragment camera = (CameraFragment) main.getSupportFragmentManager().findFragmentByTag("f3");
		ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(camera.cameraController.surfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
			callback.surfaceCreated(surface);
		}
		ShadowLooper.idleMainLooper();
		return camera;
	}

	/** Picks the mode, dismisses its page's guide and takes the picture. */
	private static void shoot(CameraFragment camera, View mode, int page) {
		mode.performClick();
		ShadowLooper.idleMainLooper();
		Fragment guide = camera.pagerAdapter.getPage(page);
		(guide instanceof LableFragment ? ((LableFragment) guide).okView : ((WineListFragment) guide).okButton).performClick();
		assertTrue(camera.captureButton.isEnabled());
		camera.captureButton.performClick();
	}

	private static boolean requested(FakeServer server, String requestLine) throws InterruptedException {
		for (RecordedRequest request = server.server.takeRequest(20, TimeUnit.SECONDS); request != null;
				request = server.server.takeRequest(20, TimeUnit.SECONDS)) {
			if (request.getRequestLine().startsWith(requestLine)) {
				return request.getBodySize() > 0;
			}
		}
		return false;
	}

	/** The screen that the given one opens next; a screen that closes itself then goes, as on a device. */
	private static Intent nextStarted(ActivityController<?> screen) throws InterruptedException {
		Intent started = nextStarted(screen.get());
		if (screen.get().isFinishing()) {
			screen.pause().stop().destroy();
		}
		return started;
	}

	private static Intent nextStarted(Activity screen) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			Intent started = shadowOf(screen).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("nothing opened from " + screen.getClass().getSimpleName());
	}
}
