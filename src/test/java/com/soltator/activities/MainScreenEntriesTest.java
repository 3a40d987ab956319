/*
 * Checks where the main screen goes for deep links, for the start page chosen in settings, and for
 * the launcher's scan shortcut. A link passes through RedirectActivity, and the intent it starts
 * is used to build MainActivity. The test then reads either the next activity the main screen
 * starts or the page its view pager shows. The shortcut intent is read from the shortcuts XML
 * named in the launcher activity's meta-data, so the test follows what the app declares rather
 * than building the intent by hand.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.soltator.camera.CameraFragment;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ui2.ShopServer;
import soltator.database.DatabaseHelper;

/** The links that RedirectActivity hands to the main screen, and the scan shortcut, open what they name. */
@RunWith(ManifestAppRunner.class)
public class MainScreenEntriesTest {
	/** The main screen that a link opens through RedirectActivity. */
	private static MainActivity mainFor(String link) {
		// The redirect must hand the link on to MainActivity; the assertion below fails if it
		// starts anything else.
		RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
		Intent main = shadowOf(redirect).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	@Test
	public void aMyWinesLinkOpensTheUsersWinesOverTheMainScreen() throws Exception {
		SignedIn.start();
		// The expected user id, 1234567, is the same id the shortcut test stores as the signed-in
		// user.
		Intent wines = shadowOf(mainFor("soltator://?my_wines")).getNextStartedActivity();

		assertEquals(MyWinesActivity.class.getName(), wines.getComponent().getClassName());
		assertEquals(1234567L, wines.getLongExtra("arg_user_id", 0));
	}

	@Test
	public void theLastScannedWineLinkOpensTheNewestScannedWine() throws Exception {
		SignedIn.start();
		// The scan is inserted first, so its local id exists and can link the user vintage to it.
		// The details screen must then receive that user vintage's local id.
		LabelScan scan = new LabelScan();
		scan.setId(77L);
		DatabaseHelper.getLabelScanDao().insert(scan);
		UserVintage scanned = new UserVintage();
		scanned.setUser_id(1234567L);
		scanned.setVintage_id(31L);
		scanned.setLocal_label_id(scan.getLocal_id());
		DatabaseHelper.getUserVintageDao().insert(scanned);

		Intent wine = shadowOf(mainFor("soltator://?last_scanned_vintage")).getNextStartedActivity();
		assertEquals(VintageDetailsActivity.class.getName(), wine.getComponent().getClassName());
		assertEquals(scanned.getLocal_id(), wine.getSerializableExtra("LOCAL_USER_VINTAGE_ID"));
	}

	@Test
	public void aShopBandLinkOpensTheShopTabAtThatBand() throws Exception {
		SignedIn.start();
		MainActivity main = mainFor("soltator://?top_shop_item=BAND_BESTSELLERS");
		Fragment[] page = new Fragment[1];
		// The tag "f1" belongs to the page at index 1. The wait lasts until that fragment exists
		// and is resumed, so its adapter is ready to read. The array hands the fragment out of the
		// lambda.
		ShopServer.idleUntil(() -> (page[0] = main.getSupportFragmentManager().findFragmentByTag("f1")) != null && page[0].isResumed());

		assertEquals(1, main.binding.viewPager.getCurrentItem());
		// The BAND_BESTSELLERS link must leave the shop list's adapter starting at the bestsellers
		// section.
		assertEquals(on.BandType.BESTSELLERS, ((app.fragments.MerchandizingListFragment) page[0]).adapter.initialSection);
	}

	@Test
	public void theStartOpensThePageChosenInSettings() throws Exception {
		// The preference is written before the main screen starts, because it is read as the
		// screen is built. "explore" is expected to land on page 5.
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putString("pref_key_app_starts_in", "explore").commit();
		MainActivity main = SignedIn.start();

		assertEquals(5, main.binding.viewPager.getCurrentItem());
	}

	@Test
	public void theScanShortcutOpensTheScanTabInItsMode() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 1234567L).commit();
		// A user id is stored first, so the splash screen passes a signed-in user on to the main
		// screen, which it builds from the shortcut intent.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherShortcut("scan_wine_list")).setup().get();
		Intent main = shadowOf(splash).getNextStartedActivity();
		MainActivity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().visible().get();

		Fragment[] page = new Fragment[1];
		// Page 3 is the scan tab. The shortcut's mode shows as the wine list tab being checked.
		ShopServer.idleUntil(() -> (page[0] = mainScreen.getSupportFragmentManager().findFragmentByTag("f3")) != null && page[0].isResumed());
		assertEquals(3, mainScreen.binding.viewPager.getCurrentItem());
		assertTrue(((CameraFragment) page[0]).wineListTab.isChecked());
	}

	/** The intent of the launcher's shortcut, as the launcher activity's shortcuts resource declares it. */
	private static Intent launcherShortcut(String id) throws Exception {
		// The id of the shortcuts XML resource comes from the launcher activity's
		// "android.app.shortcuts" meta-data, so GET_META_DATA is needed.
		android.content.pm.ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
			new android.content.ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class), android.content.pm.PackageManager.GET_META_DATA);
		android.content.res.XmlResourceParser xml = RuntimeEnvironment.getApplication().getResources().getXml(launcher.metaData.getInt("android.app.shortcuts"));
		String android = "http://schemas.android.com/apk/res/android";
		Intent intent = null;
		boolean wanted = false;
		// Only start tags matter. Each shortcut tag sets wanted by comparing its shortcutId. Later
		// intent and extra tags are taken only while wanted holds, so they count only under the
		// matching shortcut.
		for (int event = xml.next(); event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; event = xml.next()) {
			if (event != org.xmlpull.v1.XmlPullParser.START_TAG) {
				continue;
			}
			wanted = xml.getName().equals("shortcut") ? id.equals(xml.getAttributeValue(android, "shortcutId")) : wanted;
			if (wanted && xml.getName().equals("intent")) {
				intent = new Intent(xml.getAttributeValue(android, "action")).setClassName(xml.getAttributeValue(android, "targetPackage"), xml.getAttributeValue(android, "targetClass"));
			} else if (wanted && xml.getName().equals("extra")) {
				// Extras are put as strings, exactly as the XML gives them.
				intent.putExtra(xml.getAttributeValue(android, "name"), xml.getAttributeValue(android, "value"));
			}
		}
		// The result is null if no shortcut has the given id.
		return intent;
	}
}
