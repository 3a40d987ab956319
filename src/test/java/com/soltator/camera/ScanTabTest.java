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
import android.view.SurfaceHolder;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.soltator.activities.DecimalReviewActivity;
import com.soltator.activities.MainActivity;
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
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import soltator.web.app.R;

/** The scan tab: a label photographed on the main screen is sent, matched and opens its wine. */
@RunWith(ManifestAppRunner.class)
@Config(shadows = ScanTabTest.LabelCamera.class)
public class ScanTabTest {
	static final String BAROLO = "{\"id\":101,\"name\":\"Barolo 2015\",\"year\":\"2015\",\"statistics\":{\"ratings_average\":4.2,\"ratings_count\":12},"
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
					+ "\"image\":{\"location\":\"//images.example/labels/55.jpg\",\"variations\":{\"medium\":\"//images.example/labels/55.jpg\",\"large\":\"//images.example/labels/55.jpg\"}}}")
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

	/**
	 * Signed in, the user opens the scan tab, picks the label mode and photographs a label; the preview that opens is shown.
	 * The photo's upload is answered once the preview shows, as on a device, where sending a photo takes longer than
	 * opening a screen (the preview started after the match would not hear of it).
	 */
	private static ActivityController<ScanPreviewActivity> photographLabel(FakeServer server) throws Exception {
		CountDownLatch shown = new CountDownLatch(1);
		Dispatcher answers = server.server.getDispatcher();
		server.server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
				if (request.getPath().equals("/api/labels")) {
					shown.await(20, TimeUnit.SECONDS);
				}
				return answers.dispatch(request);
			}
		});
		CameraFragment camera = openScanTab(server);
		shoot(camera, camera.labelTab, 1);

		Intent preview = nextStarted(camera.getActivity());
		assertEquals(ScanPreviewActivity.class.getName(), preview.getComponent().getClassName());
		ActivityController<ScanPreviewActivity> previewScreen = Robolectric.buildActivity(ScanPreviewActivity.class, preview).setup();
		shown.countDown();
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
		Intent[] started = new Intent[1];
		if (app.ui2.ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null)) {
			return started[0];
		}
		throw new AssertionError("nothing opened from " + screen.getClass().getSimpleName());
	}
}
