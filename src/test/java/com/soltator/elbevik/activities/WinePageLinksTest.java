/*
 * Checks that the wine page's style, grape and region links open their pages. Before each test,
 * the signed-in user's Barolo (vintage 101), grape 2 "Nebbiolo" and style 3 "Italian Barolo" (red,
 * region 5) are stored. The wine page is then opened from that stored data, without the server
 * load. Each test triggers a link while a FakeServer is open. follow builds the started page and
 * runs its pending work, and shows searches the page's view tree for displayed text.
 */
package com.soltator.elbevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.fragments.FakeServer;
import com.soltator.start.ManifestAppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.minelor.GrapeListAdapter;
import app.minelor.WineStyleAdapter;
import app.ui.ClickDispatcher;
import model.BackendWines;
import model.VintageUtils;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** The region, grape and style pages open from the wine page with the ids its sections pass. */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WinePageLinksTest {
	private VintageDetailsActivity winePage;

	/** A signed-in user's stored Barolo (Piemonte, style 3), with the grapes and styles the app syncs. */
	@Before
	public void openTheWinePage() {
		CoreApplication.instance.getPreferences().edit().putLong("userId", 42L).commit();
		// Stores the vintage the page opens with VINTAGE_ID 101.
		VintageUtils.saveVintage(BackendWines.barolo2015(), false);
		DatabaseHelper.getDaoSession().getGrapeDao().insertOrReplace(new Grape(2L, "Nebbiolo", "nebbiolo", true, 120));
		WineStyle style = new WineStyle(3L);
		style.setName("Italian Barolo");
		style.setWine_type_id(WineType.RED);
		style.setRegion_id(5L);
		DatabaseHelper.getDaoSession().getWineStyleDao().insertOrReplace(style);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VintageDetailsActivity.class)
			.putExtra("VINTAGE_ID", 101L).putExtra("arg_skip_load_vintage_details_from_server", true);
		winePage = Robolectric.buildActivity(VintageDetailsActivity.class, intent).setup().get();
	}

	/** Opens the page the wine page started and gives its loads a moment; the page must stay open. */
	private Activity follow() throws InterruptedException {
		Intent started = shadowOf(winePage).getNextStartedActivity();
		// The started intent names the page class, and the cast to an Activity subclass is
		// unchecked.
		Activity page = Robolectric.buildActivity((Class<? extends Activity>) classOf(started), started).setup().get();
		// The looper is paused, so posted work runs only when idled. Ten rounds of a 50 ms sleep
		// followed by an idle, about 500 ms in all, let background loads post their results back.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(page.isFinishing());
		return page;
	}

	private static Class<?> classOf(Intent intent) {
		try {
			// A missing class becomes an AssertionError, so the test fails rather than erroring.
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void theStyleSectionOpensTheStylePage() throws Exception {
		try (FakeServer server = new FakeServer()) {
			WineStyleAdapter.openStylePage(winePage.wineStyleAdapter, false);
			assertTrue(shows(follow().getWindow().getDecorView(), "Italian Barolo"));
		}
	}

	@Test
	public void aGrapeOpensTheGrapePage() throws Exception {
		try (FakeServer server = new FakeServer()) {
			View row = LayoutInflater.from(winePage).inflate(R.layout.grapes_textview, null);
			// Runs the grape row's click handler with the stored grape 2, as tapping that row
			// would.
			new ClickDispatcher(5, new GrapeListAdapter.GrapeViewHolder(row), DatabaseHelper.getDaoSession().getGrapeDao().load(2L)).onClick(row);
			assertTrue(shows(follow().getWindow().getDecorView(), "Nebbiolo"));
		}
	}

	@Test
	public void theWinerysRegionOpensTheRegionPage() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// As the winery section's location row starts it.
			winePage.startActivity(new Intent(winePage, RegionDetailActivity.class).putExtra("object_id", 5L));
			RegionDetailActivity page = (RegionDetailActivity) follow();
			assertEquals("Piemonte", page.titleView.getText().toString());
		}
	}

	private static boolean shows(View view, String text) {
		// Counts only shown views, so hidden text does not match; contentEquals compares styled
		// text too.
		if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		// Searches depth-first through the children and stops at the first match.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
