package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import model.BackendWines;
import model.VintageUtils;
import com.soltator.start.ManifestAppRunner;
import soltator.web.app.R;

/**
 * The wine screen opened for a vintage in the local database shows its names and label image;
 * tilting the device moves the image at most MAX_TILT_SHIFT_DP each way.
 */
@RunWith(ManifestAppRunner.class)
public class VintageDetailsActivityTest {
	/** The wine screen, injected as the app injects it. */
	public static class Screen extends VintageDetailsActivity {
	}

	/** The app installs its Picasso at start (PicassoHelper.setup); a plain one stands in here. */
	@Before
	public void installPicasso() {
		try {
			Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
		} catch (IllegalStateException alreadyInstalled) {
			// Installed by an earlier test in this process.
		}
	}

	/** Opens the screen on the stored data only: the server is not part of these tests. */
	private static Screen open(Intent intent) {
		intent.putExtra("arg_skip_load_vintage_details_from_server", true);
		return Robolectric.buildActivity(Screen.class, intent).create().get();
	}

	private static void saveVintage() {
		VintageUtils.saveVintage(BackendWines.barolo2015(), false);
	}

	@Test
	public void showsTheVintageOfTheIntent() {
		saveVintage();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screen.class).putExtra("VINTAGE_ID", 101L);
		Screen screen = open(intent);

		assertEquals(101L, screen.vintageId);
		assertEquals("Barolo 2015", ((TextView) screen.findViewById(R.id.wine_name)).getText().toString());
		assertEquals("Cantina Rossi", ((TextView) screen.findViewById(R.id.winery_name)).getText().toString());
		assertEquals("https://images.example/labels/1_large.jpg", screen.moodImage);
	}

	@Test
	public void anUnknownVintageShowsNotFound() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screen.class).putExtra("VINTAGE_ID", 999L);
		Screen screen = open(intent);

		assertNull(screen.vintage);
		assertNull(screen.moodImage);
		assertEquals("Not found", ((TextView) screen.findViewById(R.id.wine_name)).getText().toString());
		// Nothing to wait for, so the postponed transition has started.
		assertEquals(true, screen.enterTransitionStarted);
	}

	@Test
	public void tiltShiftsTheImageAtMostTheMaximum() {
		Screen screen = open(new Intent(RuntimeEnvironment.getApplication(), Screen.class));
		float max = VintageDetailsActivity.MAX_TILT_SHIFT_DP * screen.getResources().getDisplayMetrics().density;

		VintageDetailsActivity.applySensorValues(screen, new float[] {4.905f, 0f, 8.5f});
		assertEquals(max / 2, screen.imageView.getTranslationX(), 0.01f);
		assertEquals(0f, screen.imageView.getTranslationY(), 0.01f);

		// Beyond 1 g (a shake) the shift stays at the maximum.
		VintageDetailsActivity.applySensorValues(screen, new float[] {-30f, 20f, 0f});
		assertEquals(-max, screen.imageView.getTranslationX(), 0.01f);
		assertEquals(-max, screen.imageView.getTranslationY(), 0.01f);
	}
}
