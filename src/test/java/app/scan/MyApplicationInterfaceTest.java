package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import preview.CameraController;

/**
 * The camera engine's settings live per camera, and an engine without an open camera offers no
 * sizes and keeps the flash off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyApplicationInterfaceTest {

	/** A camera screen that only holds its engine. */
	static final class Screen implements CameraView {
		CameraController controller;
		int readyCalls;

		@Override
		public void onCameraReady() {
			readyCalls++;
		}

		@Override
		public CameraController getCameraController() {
			return controller;
		}
	}

	@Test
	public void settingsAreKeptPerCameraAndTheDefaultPreviewSizeIsStored() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Screen screen = new Screen();
		MyApplicationInterface app = new MyApplicationInterface(activity, null, screen);

		// A fresh start (no saved state) on an ordinary device stores 640x480 for camera 0.
		assertEquals("640 480", PreferenceManager.getDefaultSharedPreferences(activity).getString("camera_resolution_0", null));

		app.setCameraId(1);
		app.setFlashSetting("flash_torch");
		assertEquals("flash_torch", app.getFlashSetting());
		app.setCameraId(0);
		assertEquals("flash_off", app.getFlashSetting());

		app.onCameraOpened();
		assertEquals(1, screen.readyCalls);
	}

	@Test
	public void anEngineWithoutCameraOffersNoSizesAndNoFlash() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Screen screen = new Screen();
		MyApplicationInterface app = new MyApplicationInterface(activity, null, screen);
		FrameLayout container = new FrameLayout(activity);
		screen.controller = new CameraController(app, container);

		// The preview surface and the focus marker go into the container.
		assertEquals(2, container.getChildCount());
		assertTrue(screen.controller.getSupportedPreviewSizes(false).isEmpty());
		assertFalse(screen.controller.hasFlash());
		screen.controller.setFlash("flash_on");
		assertEquals("flash_off", screen.controller.getFlash());
	}
}
