package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;
import com.soltator.restmanager.vivinomodels.WineryBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import model.VintageUtils;
import com.soltator.start.ManifestAppRunner;
import soltator.web.app.R;

/**
 * The wine screen opened for a vintage in the local database shows its names and label image;
 * tilting the device moves the image at most MAX_TILT_SHIFT_DP each way.
 */
@RunWith(ManifestAppRunner.class)
public class VintageDetailsActivityTest {
	/** Skips the Hilt injection, which needs the Hilt application. */
	public static class Screen extends VintageDetailsActivity {
		@Override
		public void injectOnce() {
		}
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
		RegionBackend region = new RegionBackend();
		region.setId(5L);
		region.setName("Piemonte");
		region.setCountry("it");
		WineBackend wine = new WineBackend();
		wine.setId(11L);
		wine.setName("Barolo");
		wine.setType_id(WineType.RED);
		wine.region = region;
		wine.winery = new WineryBackend();
		wine.winery.setName("Cantina Rossi");
		WineImageBackend image = new WineImageBackend();
		image.setLocation("//images.example/labels/1.jpg");
		image.variations = new ImageVariations();
		image.variations.large = Uri.parse("https://images.example/labels/1_large.jpg");
		VintageBackend vintage = new VintageBackend();
		vintage.setId(101L);
		vintage.setName("Barolo 2015");
		vintage.setYear("2015");
		vintage.wine = wine;
		vintage.image = image;
		VintageUtils.saveVintage(vintage, false);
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
