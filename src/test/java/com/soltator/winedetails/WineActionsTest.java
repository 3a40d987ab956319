/*
 * Drives the wine actions bottom sheet of a scanned wine under Robolectric, against a FakeServer
 * that answers chosen paths with fixed JSON. Every test first seeds signed-in user 3 and a matched
 * scan with user vintage 9992 through scannedBarolo, opens a screen that holds the sheet and taps
 * one of its rows. Each next screen is then built by hand from the intent the previous one
 * started, and results are handed back with receiveResult, callOnActivityResult or newIntent.
 * Where a server call is checked, the recorded requests are polled for its request line for up to
 * 60 seconds. HereLocation stands in for Play services' location client in the nearby-place test.
 */
package com.soltator.winedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.soltator.activities.AddPriceActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.fragments.FakeServer;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.usercorrections.activities.EditWineActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;
import com.soltator.activities.ScannedAtActivity;
import com.soltator.retrofit.FourSquareAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import app.scan.ui.WineActionsDialog;
import app.ui2.ShopServer;
import model.BackendWines;
import model.VintageUtils;
import okhttp3.mockwebserver.RecordedRequest;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** The wine actions sheet of a scanned wine: the price the user adds there is sent to the server, and the wine can be corrected (a new year opens its page). */
@RunWith(ManifestAppRunner.class)
public class WineActionsTest {
	/** The phone's location (a device): Play services' fused provider knows where the user stands. */
	@Implements(LocationServices.class)
	public static class HereLocation {
		/**
		 * Replaces LocationServices.getFusedLocationProviderClient only in tests that list
		 * HereLocation among their Config shadows; the client it returns is a dynamic proxy built
		 * on the FusedLocationProviderClient type.
		 */
		@Implementation
		protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
			// The coordinates lie within a thousandth of a degree of the place the fake server
			// lists in the nearby-place test (45.071, 7.681).
			Location here = new Location("fused");
			here.setLatitude(45.07);
			here.setLongitude(7.68);
			// Only getLastLocation answers, with an already completed Task holding the fixed
			// location; every other method of the proxy returns null, and one with a primitive
			// return type would throw when unboxing that null.
			return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
				new Class<?>[] {FusedLocationProviderClient.class},
				(proxy, method, args) -> "getLastLocation".equals(method.getName()) ? Tasks.forResult(here) : null);
		}
	}

	/** The signed-in user's scan of the server's Barolo 2015 (user vintage 9992), online. */
	private static UserVintage scannedBarolo() {
		// Signed in: the app keeps its user in the "wine_list" preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 3L).commit();
		// Gives the shadowed active network the INTERNET and VALIDATED capabilities, so code that
		// reads the network's capabilities sees a working connection.
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
		shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
		// The bottle sizes the app keeps from the server's reference data.
		DatabaseHelper.getVolumeDao2().insert(new Volume(1L, "Bottle (0.75l)", "0.75l"));
		// The scan is inserted first because inserting assigns the local id that the user vintage
		// below points to.
		LabelScan scan = new LabelScan();
		scan.setUser_id(3L);
		scan.setMatch_status(MatchStatus.Matched);
		DatabaseHelper.getLabelScanDao().insert(scan);
		UserVintage userVintage = new UserVintage();
		// 9992 is the server id; the fake server's user_vintages/9992/price and
		// user_vintages/9992/location answers, and the request lines the tests wait for, depend on
		// it.
		userVintage.setId(9992L);
		userVintage.setUser_id(3L);
		userVintage.setLocal_label_id(scan.getLocal_id());
		// The value saveVintage returns for the stored Barolo 2015 becomes the entry's local
		// vintage.
		userVintage.setLocal_vintage(VintageUtils.saveVintage(BackendWines.barolo2015(), false));
		DatabaseHelper.getUserVintageDao().insert(userVintage);
		// The returned entry's local id is what each test passes as LOCAL_USER_VINTAGE_ID.
		return userVintage;
	}

	/**
	 * On the scanned wine's page (its winery known by name only), the actions' edit picks another
	 * year: the page gives way to the new vintage's.
	 */
	@Test
	public void aYearPickedInTheWinesCorrectionOpensTheNewVintagesPage() throws Exception {
		// Try-with-resources closes the fake server when the test ends, also when an assertion
		// fails.
		try (FakeServer server = new FakeServer()) {
			// Starts from the Barolo 2015 fixture and changes only id, name and year, so the 2016
			// keeps the fixture's wine.
			VintageBackend barolo2016 = BackendWines.barolo2015();
			barolo2016.setId(102L);
			barolo2016.setName("Barolo 2016");
			barolo2016.setYear("2016");
			// Wine 11's 2016 vintage comes back with id 102, the vintageId the last assertion
			// expects of the new page.
			server.answer("wines/11/vintages/2016", "{\"id\":102,\"name\":\"Barolo 2016\",\"year\":\"2016\",\"wine\":{\"id\":11,\"name\":\"Barolo\",\"type_id\":1,\"style_id\":3}}");
			VintageUtils.saveVintage(barolo2016, false);
			UserVintage userVintage = scannedBarolo();
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), VintageDetailsActivity.class)
				.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
			// setup takes the activity through create, start, postCreate, resume and visible;
			// idling the main looper then runs what those steps posted.
			VintageDetailsActivity page = Robolectric.buildActivity(VintageDetailsActivity.class, intent).setup().get();
			ShadowLooper.idleMainLooper();
			page.findViewById(R.id.actions_button).performClick();
			ShadowLooper.idleMainLooper();
			WineActionsDialog sheet = (WineActionsDialog) page.getSupportFragmentManager().findFragmentByTag("bottomSheet");
			sheet.getDialog().findViewById(R.id.report_incorrect_info).performClick();
			// The edit is started for a result; its intent is kept because receiveResult below
			// matches the edit's result to it.
			ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
			assertEquals(2005, edit.requestCode);
			EditWineActivity editing = Robolectric.buildActivity(EditWineActivity.class, edit.intent).setup().get();
			ShadowLooper.idleMainLooper();
			android.view.View year = null;
			RecyclerView years = editing.findViewById(R.id.years_recyclerview);
			// Searches only the rows the RecyclerView has laid out, stopping at the first that
			// holds the text 2016.
			for (int i = 0; i < years.getChildCount() && year == null; i++) {
				year = SignedIn.findText(years.getChildAt(i), "2016");
			}
			year.performClick();
			// Runs the main looper until the edit screen is finishing, which the next assertion
			// checks.
			ShopServer.idleUntil(ShadowLooper::idleMainLooper, editing::isFinishing);
			assertTrue("the new year was not taken", editing.isFinishing());
			// Clears what the page started so far, so the next lookup returns only what handling
			// the result starts.
			shadowOf(page).clearNextStartedActivities();
			// Hands the edit screen's result code and intent to the page as the result of the
			// intent started above.
			shadowOf(page).receiveResult(edit.intent, shadowOf(editing).getResultCode(), shadowOf(editing).getResultIntent());
			Intent next = shadowOf(page).getNextStartedActivity();
			assertEquals(VintageDetailsActivity.class.getName(), next.getComponent().getClassName());
			// The user's entry now names the 2016, which its page shows.
			assertEquals(102L, Robolectric.buildActivity(VintageDetailsActivity.class, next).setup().get().vintageId);
			// The old page finishes once it has started the new vintage's page.
			assertTrue(page.isFinishing());
		}
	}

	/**
	 * Opens the sheet on the label screen of the matched scan, adds a price of 25 EUR through
	 * AddPriceActivity and waits for its PUT, then reopens the sheet and checks that its report
	 * row opens the edit screen on Barolo 2015; the qualifier gives a phone-sized screen.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void theSheetSendsAnAddedPriceAndOpensTheWinesCorrection() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// Only the price path is answered here; the PUT itself is found among the recorded
			// requests below.
			server.answer("user_vintages/9992/price", "{\"id\":9992}");
			UserVintage userVintage = scannedBarolo();
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), NonVintageLabelActivity.class)
				.putExtra("local_label_id", userVintage.getLocal_label_id()).putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
			NonVintageLabelActivity screen = Robolectric.buildActivity(NonVintageLabelActivity.class, intent).setup().get();
			ShadowLooper.idleMainLooper();

			screen.findViewById(R.id.actions_button).performClick();
			ShadowLooper.idleMainLooper();
			WineActionsDialog sheet = (WineActionsDialog) screen.getSupportFragmentManager().findFragmentByTag("bottomSheet");
			// findFragmentByTag gives null when no sheet was added under that tag.
			assertNotNull("no actions sheet", sheet);
			sheet.getDialog().findViewById(R.id.add_my_price).performClick();
			Intent addPrice = shadowOf(screen).getNextStartedActivity();
			assertEquals(AddPriceActivity.class.getName(), addPrice.getComponent().getClassName());

			AddPriceActivity prices = Robolectric.buildActivity(AddPriceActivity.class, addPrice).setup().get();
			// On a phone, the form's place and quantity rows take a finger: the quantity row opens its picker.
			SignedIn.assertWithinWindow(prices.binding.boughtAtLayout);
			// The tap opens the quantity picker, which is dismissed so the form can be filled in.
			SignedIn.tap(prices.binding.quantityLayout);
			((androidx.fragment.app.DialogFragment) prices.getSupportFragmentManager().findFragmentByTag("DialogForQuantity")).dismiss();
			prices.binding.price.setText("25");
			prices.binding.currency.setText("EUR");
			// The title bar's Add item.
			ShadowLooper.idleMainLooper();
			// performClick returns true only when a click listener ran, so this also checks that
			// Add item has a handler.
			assertTrue(prices.findViewById(R.id.action_add).performClick());

			RecordedRequest sent = null;
			// Each round idles the main looper so the app's posted work can go on, then waits up
			// to 100 ms for the next recorded request; requests with any other line are taken and
			// dropped.
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && sent == null; ) {
				ShadowLooper.idleMainLooper();
				RecordedRequest request = server.server.takeRequest(100, TimeUnit.MILLISECONDS);
				// The trailing space after price ends the path, so a longer path under the same
				// prefix does not match.
				if (request != null && request.getRequestLine().startsWith("PUT /api/user_vintages/9992/price ")) {
					sent = request;
				}
			}
			assertNotNull("the price was not sent", sent);
			// Checks only that 25 appears somewhere in the body.
			assertTrue(sent.getBody().readUtf8().contains("25"));

			// The sheet's report row edits the wine: the edit screen shows the scanned wine.
			screen.findViewById(R.id.actions_button).performClick();
			ShadowLooper.idleMainLooper();
			sheet = (WineActionsDialog) screen.getSupportFragmentManager().findFragmentByTag("bottomSheet");
			sheet.getDialog().findViewById(R.id.report_incorrect_info).performClick();
			// The scanned wine's name in the edit screen, Barolo 2015, is what ties this screen to
			// the scan.
			Intent edit = shadowOf(screen).getNextStartedActivity();
			assertEquals(EditWineActivity.class.getName(), edit.getComponent().getClassName());
			EditWineActivity editing = Robolectric.buildActivity(EditWineActivity.class, edit).setup().get();
			ShadowLooper.idleMainLooper();
			assertEquals("Barolo 2015", ((android.widget.TextView) editing.findViewById(R.id.wine_name_textView)).getText().toString());
		}
	}

	/** The sheet's 'Add place' lists the places near the user that the server knows; the one tapped is sent as where the wine was scanned. */
	@Test
	@Config(shadows = HereLocation.class)
	public void aNearbyPlacePickedInTheSheetIsSentAsWhereTheWineWasScanned() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// The one nearby place, id 77, is the value later looked for in the location request's
			// body.
			server.answer("places/nearby", "[{\"id\":77,\"name\":\"Enoteca Torino\",\"location\":{\"lat\":45.071,\"lng\":7.681}}]")
				.answer("user_vintages/9992/location", "{\"id\":9992}");
			// Foursquare's venues are asked of this machine, which has none.
			System.setProperty(FourSquareAdapter.BASE_URL_PROPERTY, server.server.url("/foursquare/").toString());
			// Granting fine location lets the app ask the shadowed client for the last location.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
			// Turns location on in the secure settings, so the device does not report location as
			// switched off.
			android.provider.Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "location_mode", 3);
			UserVintage userVintage = scannedBarolo();
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), VintageDetailsActivity.class)
				.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
			VintageDetailsActivity page = Robolectric.buildActivity(VintageDetailsActivity.class, intent).setup().get();
			ShadowLooper.idleMainLooper();
			page.findViewById(R.id.actions_button).performClick();
			ShadowLooper.idleMainLooper();
			WineActionsDialog sheet = (WineActionsDialog) page.getSupportFragmentManager().findFragmentByTag("bottomSheet");
			sheet.getDialog().findViewById(R.id.add_place).performClick();
			// The places screen is started for a result from the page.
			ShadowActivity.IntentForResult scannedAt = shadowOf(page).getNextStartedActivityForResult();
			assertEquals(ScannedAtActivity.class.getName(), scannedAt.intent.getComponent().getClassName());

			ScannedAtActivity places = Robolectric.buildActivity(ScannedAtActivity.class, scannedAt.intent).setup().get();
			// A one-element array lets the lambda store the view it finds.
			android.view.View[] place = new android.view.View[1];
			ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> (place[0] = SignedIn.findShownText(places.getWindow().getDecorView(), "Enoteca Torino")) != null);
			assertNotNull("the nearby place is not listed", place[0]);
			// Climbs from the text to its nearest ancestor with a click listener, the row that
			// takes the tap.
			while (!place[0].hasOnClickListeners()) {
				place[0] = (android.view.View) place[0].getParent();
			}
			place[0].performClick();
			// Picking a place finishes the places screen at once.
			assertTrue(places.isFinishing());

			RecordedRequest sent = null;
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && sent == null; ) {
				ShadowLooper.idleMainLooper();
				RecordedRequest request = server.server.takeRequest(100, TimeUnit.MILLISECONDS);
				if (request != null && request.getRequestLine().startsWith("PUT /api/user_vintages/9992/location ")) {
					sent = request;
				}
			}
			assertNotNull("the place was not sent", sent);
			// The place's id 77 must appear in the body of the PUT.
			assertTrue(sent.getBody().readUtf8().contains("77"));
		} finally {
			// Clearing the property in finally keeps the redirected Foursquare address out of
			// later tests in the same JVM.
			System.clearProperty(FourSquareAdapter.BASE_URL_PROPERTY);
		}
	}

	/**
	 * The correction's 'pick another wine' lists the winery's other wines; the one picked and
	 * confirmed becomes the user's wine (POST wines/12/vintages/2015), and its page opens.
	 */
	@Test
	public void aWinePickedFromTheWinerysOthersOpensItsPage() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// The server lists no wines for winery 4; the Barbaresco to be picked is the one saved
			// locally below.
			server.answer("wineries/4/wines", "[]").answer("wineries/4", "{\"id\":4,\"name\":\"Cantina Rossi\",\"review_status\":\"Completed\"}")
				.answer("wines/12/vintages/2015", "{\"id\":201,\"name\":\"Barbaresco 2015\",\"year\":\"2015\",\"wine\":{\"id\":12,\"name\":\"Barbaresco\",\"type_id\":1,\"winery\":{\"id\":4,\"name\":\"Cantina Rossi\"}}}");
			UserVintage userVintage = scannedBarolo();
			// The winery is known by id (its wines reviewed), as is another of its wines, a Barbaresco 2015 seen earlier.
			VintageBackend barolo = BackendWines.barolo2015();
			// Gives the scanned Barolo's winery the id 4 before it is saved again as the entry's
			// vintage.
			barolo.wine.winery.setId(4L);
			userVintage.setLocal_vintage(VintageUtils.saveVintage(barolo, false));
			// update writes the changed local vintage back into the stored entry.
			userVintage.update();
			VintageBackend barbaresco = BackendWines.barolo2015();
			// 201 is the vintageId the final page must show; wine 12 matches the answered
			// wines/12/vintages/2015 path.
			barbaresco.setId(201L);
			barbaresco.setName("Barbaresco 2015");
			barbaresco.wine.setId(12L);
			barbaresco.wine.setName("Barbaresco");
			barbaresco.wine.winery.setId(4L);
			VintageUtils.saveVintage(barbaresco, false);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), VintageDetailsActivity.class)
				.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
			VintageDetailsActivity page = Robolectric.buildActivity(VintageDetailsActivity.class, intent).setup().get();
			ShadowLooper.idleMainLooper();
			page.findViewById(R.id.actions_button).performClick();
			ShadowLooper.idleMainLooper();
			WineActionsDialog sheet = (WineActionsDialog) page.getSupportFragmentManager().findFragmentByTag("bottomSheet");
			sheet.getDialog().findViewById(R.id.report_incorrect_info).performClick();
			ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
			// The controller is kept because the changed wine later reaches this same instance
			// through newIntent.
			org.robolectric.android.controller.ActivityController<EditWineActivity> editController = Robolectric.buildActivity(EditWineActivity.class, edit.intent).setup();
			EditWineActivity editing = editController.get();
			editing.findViewById(R.id.pick_another_wine).performClick();
			Intent change = shadowOf(editing).getNextStartedActivity();
			assertEquals(com.soltator.usercorrections.activities.ChangeWineActivity.class.getName(), change.getComponent().getClassName());

			com.soltator.usercorrections.activities.ChangeWineActivity wines = Robolectric.buildActivity(com.soltator.usercorrections.activities.ChangeWineActivity.class, change).setup().get();
			android.view.View[] wine = new android.view.View[1];
			ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> (wine[0] = SignedIn.findShownText(wines.getWindow().getDecorView(), "Barbaresco")) != null);
			assertNotNull("the winery's other wine is not listed", wine[0]);
			while (!wine[0].hasOnClickListeners()) {
				wine[0] = (android.view.View) wine[0].getParent();
			}
			wine[0].performClick();
			Intent confirm = shadowOf(wines).getNextStartedActivity();
			com.soltator.usercorrections.activities.ChangeWineConfirmationActivity confirmation = Robolectric.buildActivity(com.soltator.usercorrections.activities.ChangeWineConfirmationActivity.class, confirm).setup().get();
			// Waits until the confirmation screen has added its dialog under the tag dialog, then
			// presses its positive button.
			androidx.fragment.app.DialogFragment[] dialog = new androidx.fragment.app.DialogFragment[1];
			ShopServer.idleUntil(ShadowLooper::idleMainLooper,
				() -> (dialog[0] = (androidx.fragment.app.DialogFragment) confirmation.getSupportFragmentManager().findFragmentByTag("dialog")) != null);
			assertNotNull("no confirmation", dialog[0]);
			((androidx.appcompat.app.AlertDialog) dialog[0].getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			// The changed wine goes back to the correction screen, which is still open below.
			Intent back = null;
			// Sleeps and idles in turns for up to 60 s; only a started intent with arg_close set
			// counts, any other started intent is dropped.
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && back == null; ) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				Intent started = shadowOf(confirmation).getNextStartedActivity();
				if (started != null && started.getBooleanExtra("arg_close", false)) {
					back = started;
				}
			}
			assertNotNull("the change did not come back", back);
			assertEquals(EditWineActivity.class.getName(), back.getComponent().getClassName());
			// The correction screen is single in its task: the change reaches it through onNewIntent.
			editController.newIntent(back);
			// Receiving the change finishes the edit screen, leaving its result to be delivered.
			assertTrue(editing.isFinishing());
			// Clears the page's started intents so the next lookup returns what the result starts.
			shadowOf(page).clearNextStartedActivities();
			// (The correction screen was started again with the change, an intent that receiveResult can't tell from the first.)
			shadowOf(page).callOnActivityResult(edit.requestCode, shadowOf(editing).getResultCode(), shadowOf(editing).getResultIntent());
			// The result makes the page start the page of the vintage chosen.
			Intent next = shadowOf(page).getNextStartedActivity();
			assertEquals(VintageDetailsActivity.class.getName(), next.getComponent().getClassName());
			// 201 is the Barbaresco 2015 saved above.
			assertEquals(201L, Robolectric.buildActivity(VintageDetailsActivity.class, next).setup().get().vintageId);
		}
	}

	/**
	 * A scanned wine whose winery the server names only: the correction's 'pick another wine'
	 * first asks for the winery, found among the stored ones, and then lists that winery's wines.
	 */
	@Test
	public void aWineryFoundForAWineryKnownByNameListsItsWines() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// Winery 4's wines are answered with an empty list, so ChangeWineActivity below can
			// load it.
			server.answer("wineries/4/wines", "[]");
			UserVintage userVintage = scannedBarolo();
			// Stores winery 4 by name locally, replacing any earlier row with that id, so the
			// search for Rossi finds it.
			com.soltator.databasemanager.vivinomodels.Winery rossi = new com.soltator.databasemanager.vivinomodels.Winery(4L);
			rossi.setName("Cantina Rossi");
			DatabaseHelper.getWineryDao().insertOrReplace(rossi);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), VintageDetailsActivity.class)
				.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
			VintageDetailsActivity page = Robolectric.buildActivity(VintageDetailsActivity.class, intent).setup().get();
			ShadowLooper.idleMainLooper();
			page.findViewById(R.id.actions_button).performClick();
			ShadowLooper.idleMainLooper();
			WineActionsDialog sheet = (WineActionsDialog) page.getSupportFragmentManager().findFragmentByTag("bottomSheet");
			sheet.getDialog().findViewById(R.id.report_incorrect_info).performClick();
			ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
			EditWineActivity editing = Robolectric.buildActivity(EditWineActivity.class, edit.intent).setup().get();
			editing.findViewById(R.id.pick_another_wine).performClick();
			// Pick another wine here opens ChangeWineForLightWineActivity, where the winery is
			// asked for first.
			Intent lightWine = shadowOf(editing).getNextStartedActivity();
			com.soltator.usercorrections.activities.ChangeWineForLightWineActivity winery = Robolectric.buildActivity(com.soltator.usercorrections.activities.ChangeWineForLightWineActivity.class, lightWine).setup().get();
			winery.findViewById(R.id.change_winery).performClick();
			// The winery search is started for a result, whose intent receiveResult needs below.
			ShadowActivity.IntentForResult pick = shadowOf(winery).getNextStartedActivityForResult();
			com.soltator.usercorrections.activities.ChangeWineryActivity search = Robolectric.buildActivity(com.soltator.usercorrections.activities.ChangeWineryActivity.class, pick.intent).setup().get();
			android.widget.EditText query = search.findViewById(R.id.editText_input);
			query.setText("Rossi");
			// Sends the keyboard's search action to the input, as the user's search key does.
			query.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
			android.view.View[] found = new android.view.View[1];
			// Each round idles, then measures and lays out the list at 1080 by 1920, because a
			// RecyclerView creates its rows only during layout.
			ShopServer.idleUntil(() -> {
				ShadowLooper.idleMainLooper();
				search.binding.recyclerview.measure(0, 0);
				search.binding.recyclerview.layout(0, 0, 1080, 1920);
				found[0] = SignedIn.findText(search.binding.recyclerview, "Cantina Rossi");
			}, () -> found[0] != null);
			assertNotNull("the stored winery is not found", found[0]);
			// Climbs from the found text to its nearest clickable ancestor, the winery's row.
			while (!found[0].hasOnClickListeners()) {
				found[0] = (android.view.View) found[0].getParent();
			}
			found[0].performClick();
			assertTrue(search.isFinishing());
			// Hands the search's result back to the winery step as the result of its started
			// intent.
			shadowOf(winery).receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
			Intent change = shadowOf(winery).getNextStartedActivity();
			assertEquals(com.soltator.usercorrections.activities.ChangeWineActivity.class.getName(), change.getComponent().getClassName());
			// getLongExtra gives 0 when arg_winery_id is missing, so 4 shows that the picked
			// winery was passed on.
			assertEquals(4L, change.getLongExtra("arg_winery_id", 0));
			// The wine list opens for winery 4 without finishing at once.
			assertFalse(Robolectric.buildActivity(com.soltator.usercorrections.activities.ChangeWineActivity.class, change).setup().get().isFinishing());
		}
	}
}
