package com.soltator.winedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;

import com.soltator.activities.AddPriceActivity;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.fragments.FakeServer;
import com.soltator.start.ManifestAppRunner;
import com.soltator.usercorrections.activities.EditWineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.TimeUnit;

import app.scan.ui.WineActionsDialog;
import model.BackendWines;
import model.VintageUtils;
import okhttp3.mockwebserver.RecordedRequest;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** The wine actions sheet of a scanned wine: the price the user adds there is sent to the server, and the wine can be corrected. */
@RunWith(ManifestAppRunner.class)
public class WineActionsTest {
	@Test
	public void theSheetSendsAnAddedPriceAndOpensTheWinesCorrection() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("user_vintages/9992/price", "{\"id\":9992}");
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("userId", 3L).commit();
			ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
			NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
			shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
			shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
			shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
			// The bottle sizes the app keeps from the server's reference data.
			DatabaseHelper.getVolumeDao2().insert(new Volume(1L, "Bottle (0.75l)", "0.75l"));
			LabelScan scan = new LabelScan();
			scan.setUser_id(3L);
			scan.setMatch_status(MatchStatus.Matched);
			DatabaseHelper.getLabelScanDao().insert(scan);
			UserVintage userVintage = new UserVintage();
			userVintage.setId(9992L);
			userVintage.setUser_id(3L);
			userVintage.setLocal_label_id(scan.getLocal_id());
			// The scanned wine: the server's Barolo 2015.
			userVintage.setLocal_vintage(VintageUtils.saveVintage(BackendWines.barolo2015(), false));
			DatabaseHelper.getUserVintageDao().insert(userVintage);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), NonVintageLabelActivity.class)
				.putExtra("local_label_id", scan.getLocal_id()).putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
			NonVintageLabelActivity screen = Robolectric.buildActivity(NonVintageLabelActivity.class, intent).setup().get();
			ShadowLooper.idleMainLooper();

			screen.findViewById(R.id.actions_button).performClick();
			ShadowLooper.idleMainLooper();
			WineActionsDialog sheet = (WineActionsDialog) screen.getSupportFragmentManager().findFragmentByTag("bottomSheet");
			assertNotNull("no actions sheet", sheet);
			sheet.getDialog().findViewById(R.id.add_my_price).performClick();
			Intent addPrice = shadowOf(screen).getNextStartedActivity();
			assertEquals(AddPriceActivity.class.getName(), addPrice.getComponent().getClassName());

			AddPriceActivity prices = Robolectric.buildActivity(AddPriceActivity.class, addPrice).setup().get();
			prices.binding.price.setText("25");
			prices.binding.currency.setText("EUR");
			// The title bar's Add item.
			ShadowLooper.idleMainLooper();
			assertTrue(prices.findViewById(R.id.action_add).performClick());

			RecordedRequest sent = null;
			for (int i = 0; i < 200 && sent == null; i++) {
				ShadowLooper.idleMainLooper();
				RecordedRequest request = server.server.takeRequest(100, TimeUnit.MILLISECONDS);
				if (request != null && request.getRequestLine().startsWith("PUT /api/user_vintages/9992/price ")) {
					sent = request;
				}
			}
			assertNotNull("the price was not sent", sent);
			assertTrue(sent.getBody().readUtf8().contains("25"));

			// The sheet's report row edits the wine: the edit screen shows the scanned wine.
			screen.findViewById(R.id.actions_button).performClick();
			ShadowLooper.idleMainLooper();
			sheet = (WineActionsDialog) screen.getSupportFragmentManager().findFragmentByTag("bottomSheet");
			sheet.getDialog().findViewById(R.id.report_incorrect_info).performClick();
			Intent edit = shadowOf(screen).getNextStartedActivity();
			assertEquals(EditWineActivity.class.getName(), edit.getComponent().getClassName());
			EditWineActivity editing = Robolectric.buildActivity(EditWineActivity.class, edit).setup().get();
			ShadowLooper.idleMainLooper();
			assertEquals("Barolo 2015", ((android.widget.TextView) editing.findViewById(R.id.wine_name_textView)).getText().toString());
		}
	}
}
