/*
 * Stores a label scan, a 2020–2025 drinking window and user vintage 9991 linking them in the local
 * database, then opens NonVintageLabelActivity on them. The test opens the window's dialog from
 * the label's log, moves the start year to 2021 and confirms. It then waits up to a minute for the
 * PUT that sends the changed window to the FakeServer.
 */
package com.soltator.winedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.dialogfragments.DrinkingWindowDialogFragment;
import com.soltator.fragments.FakeServer;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import soltator.database.DatabaseHelper;

/** The drinking window of a scanned wine: a changed window is sent to the server. */
@RunWith(ManifestAppRunner.class)
public class DrinkingWindowTest {
	@Test
	public void aChangedDrinkingWindowIsSent() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// The answer holds the new window, so the PUT gets a reply in the shape the app reads.
			server.answer("user_vintages/9991/drinking_window", "{\"id\":9991,\"drinking_window\":{\"start_year\":2021,\"end_year\":2025}}");
			// User 3 is the owner set on both the scan and the user vintage.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("userId", 3L).commit();
			ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
			NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
			shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
			shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
			// The shadow's active network is made to report internet and validated capabilities.
			shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
			LabelScan scan = new LabelScan();
			scan.setUser_id(3L);
			scan.setMatch_status(MatchStatus.Unusable);
			// Inserting assigns the scan's local id, which the user vintage and the intent both
			// use, so it must come first.
			DatabaseHelper.getLabelScanDao().insert(scan);
			DrinkingWindow window = new DrinkingWindow();
			window.setStart_year(2020);
			window.setEnd_year(2025);
			// The window is stored before the user vintage that refers to it.
			DatabaseHelper.getDaoSession().getDrinkingWindowDao().insert(window);
			UserVintage userVintage = new UserVintage();
			userVintage.setId(9991L);
			userVintage.setUser_id(3L);
			userVintage.setLocal_label_id(scan.getLocal_id());
			userVintage.setDrinkingWindow(window);
			DatabaseHelper.getUserVintageDao().insert(userVintage);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), NonVintageLabelActivity.class)
				.putExtra("local_label_id", scan.getLocal_id()).putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
			NonVintageLabelActivity screen = Robolectric.buildActivity(NonVintageLabelActivity.class, intent).setup().get();
			ShadowLooper.idleMainLooper();

			// The label's log, at the end of the page, shows the window; tapping it opens the year pickers.
			screen.viewBinding.recyclerView.scrollToPosition(screen.viewBinding.recyclerView.getAdapter().getItemCount() - 1);
			ShadowLooper.idleMainLooper();
			ArrayList<View> rows = new ArrayList<>();
			// The window is found by its shown text, the start and end years joined by " - ".
			screen.getWindow().getDecorView().findViewsWithText(rows, "2020 - 2025", View.FIND_VIEWS_WITH_TEXT);
			assertFalse("no drinking window row", rows.isEmpty());
			View row = rows.get(0);
			// The loop climbs from the text to the nearest ancestor with a click listener, because
			// the click may be handled by a containing row rather than the text.
			while (!row.hasOnClickListeners()) {
				row = (View) row.getParent();
			}
			row.performClick();
			ShadowLooper.idleMainLooper();
			DrinkingWindowDialogFragment dialog = (DrinkingWindowDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DrinkingWindowDialogFragment");
			// Only the start year changes, from 2020 to 2021, so 2021 in the body shows that the
			// new value was sent.
			dialog.startPicker.setValue(2021);
			((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();

			RecordedRequest sent = null;
			// Each round of the loop idles the main looper, so queued work can run, then waits 100
			// ms for a request. Requests to other routes are discarded. The trailing space in the
			// prefix ends the path, so longer paths do not match.
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && sent == null; ) {
				ShadowLooper.idleMainLooper();
				RecordedRequest request = server.server.takeRequest(100, TimeUnit.MILLISECONDS);
				if (request != null && request.getRequestLine().startsWith("PUT /api/user_vintages/9991/drinking_window ")) {
					sent = request;
				}
			}
			assertTrue("the window was not sent", sent != null);
			// The body is read as UTF-8 text and only needs to contain the new start year.
			assertTrue(sent.getBody().readUtf8().contains("2021"));
		}
	}
}
