package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.UserRatedGrape;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.elbevik.activities.GrapeDetailActivity;
import com.soltator.elbevik.activities.StyleDetailActivity;
import com.soltator.fragments.FakeServer;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineryBackend;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;
import app.ui2.ShopServer;
import com.soltator.usercorrections.activities.ChangeWineActivity;
import com.soltator.usercorrections.activities.EditWineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.soltator.elbevik.activities.GrapePageDetailActivity;
import com.soltator.elbevik.activities.StylePageDetailActivity;
import model.BackendWines;
import model.VintageUtils;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Screens that close at once without the extras that every caller gives open with them: each is
 * started the way its caller starts it and shows what it is about.
 */
@RunWith(ManifestAppRunner.class)
public class OpenedByTheirCallersTest {
	@Before
	public void signIn() {
		CoreApplication.instance.getPreferences().edit().putLong("userId", 42L).commit();
	}

	/** Opens the screen that from started last, which must be of the given class, and lets it settle. */
	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", started);
		assertEquals(type.getName(), started.getComponent().getClassName());
		T next = Robolectric.buildActivity(type, started).setup().visible().get();
		ShadowLooper.idleMainLooper();
		assertFalse(type.getSimpleName() + " closed", next.isFinishing());
		return next;
	}

	/** The user's ratings row of a grape or style page, once the page has its content (its server call answered). */
	private static View ratingsOf(Activity page) throws InterruptedException {
		View[] ratings = new View[1];
		ShopServer.idleUntil(() -> ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS), () -> (ratings[0] = page.findViewById(R.id.ratings_container)) != null);
		assertNotNull("no ratings row", ratings[0]);
		return ratings[0];
	}

	/**
	 * The grape and style pages of a wine the user has rated (the ratings the app keeps per grape
	 * and style) show the user's ratings; a tap there opens the user's sheet of that grape or style.
	 */
	@Test
	public void theGrapeAndStylePagesOpenTheUsersSheets() throws Exception {
		VintageUtils.saveVintage(BackendWines.barolo2015(), false);
		DatabaseHelper.getDaoSession().getGrapeDao().insertOrReplace(new Grape(2L, "Nebbiolo", "nebbiolo", true, 120));
		WineStyle style = new WineStyle(3L);
		style.setName("Italian Barolo");
		style.setWine_type_id(WineType.RED);
		style.setRegion_id(5L);
		DatabaseHelper.getDaoSession().getWineStyleDao().insertOrReplace(style);
		DatabaseHelper.getDaoSession().getUserRatedGrapeDao().insert(new UserRatedGrape(42L, 2L, 0, 4.0f, 1));
		DatabaseHelper.getDaoSession().getUserWineStyleDao().insert(new UserWineStyle(null, 42L, 3L, null, 4.0f, 1, null, null));
		try (FakeServer server = new FakeServer()) {
			Intent grapePage = new Intent(RuntimeEnvironment.getApplication(), GrapePageDetailActivity.class).putExtra("object_id", 2L);
			GrapePageDetailActivity grape = Robolectric.buildActivity(GrapePageDetailActivity.class, grapePage).setup().visible().get();
			ratingsOf(grape).performClick();
			assertEquals("Nebbiolo", follow(grape, GrapeDetailActivity.class).titleView.getText().toString());

			Intent stylePage = new Intent(RuntimeEnvironment.getApplication(), StylePageDetailActivity.class).putExtra("object_id", 3L);
			StylePageDetailActivity wineStyle = Robolectric.buildActivity(StylePageDetailActivity.class, stylePage).setup().visible().get();
			ratingsOf(wineStyle).performClick();
			assertEquals("Italian Barolo", follow(wineStyle, StyleDetailActivity.class).titleView.getText().toString());
		}
	}

	/** The region browser (a region page's missing region, the taste profile's regions) lists the stored regions' countries and finds a region by its name. */
	@Test
	public void theRegionBrowserListsTheStoredRegions() {
		DatabaseHelper.getCountryDao().insertOrReplace(new com.soltator.databasemanager.vivinomodels.Country("it", "Italy", 10, 1, null));
		DatabaseHelper.getRegionDao().insertOrReplace(new com.soltator.databasemanager.vivinomodels.Region(5L, "Piemonte", "piemonte", "it", null, 0, null, null));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.soltator.elbevik.activities.RegionBrowserActivity.class).putExtra("object_type", com.soltator.databasemanager.vivinomodels.ObjectTypeId.REGION);
		app.elbevik.ui.StyleBrowserActivity2 browser = Robolectric.buildActivity(com.soltator.elbevik.activities.RegionBrowserActivity.class, intent).setup().visible().get();
		assertEquals(1, browser.adapter.getItemCount());
		browser.searchView.setQuery("Pie", false);
		assertEquals(2, browser.adapter.getItemCount());
	}

	/** The wine correction's "pick another wine" of a wine whose winery is known opens the winery's wines. */
	@Test
	public void pickAnotherWineOpensTheWinerysWines() throws Exception {
		VintageBackend barolo = BackendWines.barolo2015();
		barolo.wine.winery = new WineryBackend();
		barolo.wine.winery.setId(7L);
		barolo.wine.winery.setName("Cantina Rossi");
		// A scanned wine, as the wine actions' correction gives it.
		LabelScan scan = new LabelScan();
		scan.setUser_id(42L);
		scan.setMatch_status(MatchStatus.Matched);
		DatabaseHelper.getLabelScanDao().insert(scan);
		UserVintage userVintage = new UserVintage();
		userVintage.setId(9992L);
		userVintage.setUser_id(42L);
		userVintage.setLocal_label_id(scan.getLocal_id());
		userVintage.setLocal_vintage(VintageUtils.saveVintage(barolo, false));
		DatabaseHelper.getUserVintageDao().insert(userVintage);
		try (FakeServer server = new FakeServer()) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditWineActivity.class)
				.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
			EditWineActivity editing = Robolectric.buildActivity(EditWineActivity.class, intent).setup().get();
			editing.findViewById(R.id.pick_another_wine).performClick();
			ChangeWineActivity wines = follow(editing, ChangeWineActivity.class);
			assertEquals("Cantina Rossi", ((TextView) wines.findViewById(R.id.winery_name)).getText().toString());
		}
	}

	/** Offline, the price form's "bought at" row opens the picker of the places the app keeps. */
	@Test
	public void theOfflinePlacePickerOpensFromThePriceForm() {
		Place place = new Place();
		place.setName("Enoteca Rossi");
		DatabaseHelper.getPlaceDao2().insert(place);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScannedAtOfflineActivity.class).putExtra("from", "AddPriceActivity");
		ScannedAtOfflineActivity picker = Robolectric.buildActivity(ScannedAtOfflineActivity.class, intent).setup().visible().get();
		ShadowLooper.idleMainLooper();
		assertFalse(picker.isFinishing());
		assertNotNull(SignedIn.findShownText(picker.locationList, "Enoteca Rossi"));
	}

	/** A post's "and others" likes line opens who liked it (activity_id, as the line passes it), paged from the server. */
	@Test
	public void theLikesLineOpensWhoLikedThePost() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("activities/55/likes", "[{\"id\":1,\"user\":{\"id\":77,\"alias\":\"Anna Berg\",\"visibility\":\"all\"}}]");
			Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.soltator.activities.LikesActivity").putExtra("activity_id", 55L);
			LikesActivity likes = Robolectric.buildActivity(LikesActivity.class, intent).setup().visible().get();
			ShopServer.idleUntil(() -> ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS), () -> !likes.likes.isEmpty());
			assertNotNull(SignedIn.findShownText(likes.likesListView, "Anna Berg"));
		}
	}
}
