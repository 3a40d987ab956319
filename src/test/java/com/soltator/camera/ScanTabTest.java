package com.soltator.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.soltator.activities.MainActivity;
import com.soltator.fragments.FakeServer;
import com.soltator.fragments.LableFragment;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

import okhttp3.mockwebserver.RecordedRequest;

/** The scan tab: a label photographed on the main screen is sent, matched and opens its wine. */
@RunWith(ManifestAppRunner.class)
@Config(shadows = ScanTabTest.LabelCamera.class)
public class ScanTabTest {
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
			server.answer("labels", "{\"status\":\"Created\",\"processing_id\":\"p1\",\"matches_after_msec\":1}")
				.answer("labels/p1", "{\"id\":55,\"upload_status\":\"Completed\",\"match_status\":\"Matched\",\"vintage_id\":101,\"user_vintage_id\":9989,"
					+ "\"image\":{\"location\":\"//images.example/labels/55.jpg\"}}")
				.answer("vintages/101", "{\"id\":101,\"name\":\"Barolo 2015\",\"year\":\"2015\","
					+ "\"wine\":{\"id\":11,\"name\":\"Barolo\",\"winery\":{\"id\":4,\"name\":\"Cantina Rossi\"}}}");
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
			camera.labelTab.performClick();
			ShadowLooper.idleMainLooper();
			LableFragment label = (LableFragment) camera.pagerAdapter.getPage(1);
			label.okView.performClick();
			// The preview's surface comes up: the camera opens.
			ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(camera.cameraController.surfaceView).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
				callback.surfaceCreated(surface);
			}
			ShadowLooper.idleMainLooper();
			assertTrue(camera.captureButton.isEnabled());
			camera.captureButton.performClick();

			Intent preview = nextStarted(main);
			assertEquals(ScanPreviewActivity.class.getName(), preview.getComponent().getClassName());
			ScanPreviewActivity previewScreen = Robolectric.buildActivity(ScanPreviewActivity.class, preview).setup().get();
			// The photo is sent to the server (the other screens' loads come and go beside it).
			RecordedRequest upload;
			do {
				upload = server.server.takeRequest(20, java.util.concurrent.TimeUnit.SECONDS);
				assertNotNull("the photo was not sent", upload);
			} while (!upload.getRequestLine().startsWith("POST /api/labels "));
			assertTrue(upload.getBody().size() > 0);

			Intent wine = nextStarted(previewScreen);
			assertEquals("com.soltator.activities.VintageDetailsActivity", wine.getComponent().getClassName());
		}
	}

	private static Intent nextStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("nothing opened from " + activity.getClass().getSimpleName());
	}
}
