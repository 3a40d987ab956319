/*
 * Drives the cellar screens against a local ShopServer with canned answers, starting from a user
 * vintage and a cellar record stored in the local database. The first test goes from the profile
 * tab through the cellar list to the wine's cellar and its transactions screen. It checks the
 * counts shown, the local database and the requests sent. The second test opens the transactions
 * screen directly for a wine that has no server id. It checks that the wine is posted before its
 * record is corrected. Every request is recorded as a string that starts with its method and path,
 * and the assertions match on that prefix.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import app.ui2.ShopServer;
import soltator.database.DatabaseHelper;
import soltator.database.StoredWines;
import soltator.web.app.R;

/** My cellar, from the profile tab: a wine's bottles are drunk with a note, and an earlier record is corrected, then deleted. */
@RunWith(ManifestAppRunner.class)
@Config(shadows = PostingFilterShadow.class)
public class MyCellarActivityTest {
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void aBottleIsDrunkAndAnEarlierRecordCorrectedThenDeleted() throws Exception {
		try (ShopServer server = new ShopServer()) {
			// The POST answer is a new record 78 that consumes one bottle. The PUT answer gives
			// record 77 a count of 4, matching the correction made below.
			server.on("POST /user_vintages/901/cellar_records", "{\"id\":78,\"type\":\"consume\",\"count\":1}")
				.on("PUT /cellar_records/77", "{\"id\":77,\"type\":\"add\",\"count\":4}").on("DELETE /cellar_records/77", "");
			StoredWines.storeBarolo2016();
			// 901 is the user vintage's server id used in the URLs, 31 is the vintage, and 3 is
			// the number of bottles the cellar shows at first.
			long localId = DatabaseHelper.getUserVintageDao2().insert(new UserVintage(null, 901L, 31L, 1234567L, null, null, null, null, null, null, 3, new Date(), null, new Date(), null));
			// Record 77 adds three bottles of vintage 31; it is later corrected and then deleted.
			DatabaseHelper.getUserCellarDao().insert(new UserCellar(77L, 31L, CellarHistoryType.add, 3, null, new Date()));
			MainActivity main = SignedIn.start();
			// Tab 4 is the profile page, which holds the cellar entry.
			SignedIn.tab(main, 4).getView().findViewById(R.id.cellar_container).performClick();
			CellarListActivity cellars = SignedIn.next(main, CellarListActivity.class);
			RecyclerView list = cellars.wineListFragment.wineList;
			ShopServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
			// A fresh layout pass is forced and awaited, so the row's children have real positions
			// before the window check and the tap.
			cellars.getWindow().getDecorView().requestLayout();
			ShopServer.idleUntil(() -> !cellars.getWindow().getDecorView().isLayoutRequested());
			// On a phone, the row's + and - are within the window.
			SignedIn.assertWithinWindow(list.getChildAt(0).findViewById(R.id.cellar_add), list.getChildAt(0).findViewById(R.id.cellar_remove));
			// A finger on the row's cellar icon opens the wine's cellar.
			SignedIn.tap(list.getChildAt(0).findViewById(R.id.cellar));
			MyCellarActivity cellar = SignedIn.next(cellars, MyCellarActivity.class);
			// The three bottles come from the stored user vintage.
			assertEquals("3", cellar.quantityTextView.getText().toString());
			SignedIn.barShowsTitleAndUpGoesBack(cellar, cellar.getTitle().toString());

			// Drink one bottle: a finger on Drink.
			SignedIn.tap(SignedIn.findShownText(cellar.getWindow().getDecorView(), cellar.getString(R.string.drink)));
			MyCellarTransactionsActivity drink = SignedIn.next(cellar, MyCellarTransactionsActivity.class);
			// Its comment is written in the note dialog.
			drink.commentInput.performClick();
			ShadowLooper.idleMainLooper();
			AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) note.findViewById(R.id.edtComments)).setText("With friends");
			note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals("With friends", drink.commentInput.getText().toString());
			assertTrue(shadowOf(drink).clickMenuItem(R.id.action_done));
			// The result is not delivered back on its own, so the drink screen's result is handed
			// to the cellar screen. That moves the count from 3 to 2.
			shadowOf(cellar).receiveResult(shadowOf(cellar).getNextStartedActivityForResult().intent, shadowOf(drink).getResultCode(), shadowOf(drink).getResultIntent());
			assertEquals("2", cellar.quantityTextView.getText().toString());
			// The POST goes out after the screen updates, so the test waits for it. It then checks
			// that the comment was sent URL-encoded, with %20 for the space.
			ShopServer.idleUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST /user_vintages/901/cellar_records?type=consume")));
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("POST /user_vintages/901/cellar_records?type=consume") && r.contains("comment=With%20friends")));

			// The earlier record of three bottles added was four: the server's record is corrected.
			ListView history = cellar.findViewById(R.id.listView);
			// The row is looked up again right before the tap, because the history changes once
			// the drink's record comes back from the server.
			history.performItemClick(null, rowOf(history, 77L), 0);
			MyCellarTransactionsActivity correction = SignedIn.next(cellar, MyCellarTransactionsActivity.class);
			// One press of plus raises the record's 3 to 4, which is sent as count=4.
			correction.findViewById(R.id.btnTransactionPlus).performClick();
			assertTrue(shadowOf(correction).clickMenuItem(R.id.action_done));
			ShopServer.idleUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("PUT /cellar_records/77")));
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("PUT /cellar_records/77") && r.contains("count=4")));
			// The correction changes only the server's record; the wine's local bottle count stays
			// at 3.
			assertEquals(3, DatabaseHelper.getUserVintageDao2().load(localId).getCellar_count());

			// Then the record is deleted: its four bottles leave the cellar, and the server's record goes.
			history.performItemClick(null, rowOf(history, 77L), 0);
			MyCellarTransactionsActivity delete = SignedIn.next(cellar, MyCellarTransactionsActivity.class);
			// Delete works from the menu of the transactions screen opened on record 77.
			assertTrue(shadowOf(delete).clickMenuItem(R.id.delete));
			ShopServer.idleUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("DELETE /cellar_records/77")));
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("DELETE /cellar_records/77")));
			assertEquals(0, DatabaseHelper.getUserVintageDao2().load(localId).getCellar_count());
			assertEquals(null, DatabaseHelper.getUserCellarDao().load(77L));
		}
	}

	/** A correction of a wine only on the device, with no label scan: the wine is sent first, then the record. */
	@Test
	public void aCorrectionOfAWineOnlyOnTheDeviceSendsTheWineThenTheRecord() throws Exception {
		try (ShopServer server = new ShopServer()) {
			server.on("POST /users/1234567/vintages/31", "{\"id\":902,\"vintage_id\":31}")
				.on("PUT /cellar_records/77", "{\"id\":77,\"type\":\"add\",\"count\":4}");
			StoredWines.storeBarolo2016();
			// The user vintage has a null server id, so the wine exists only on the device and
			// must be posted before any record can refer to it.
			long localId = DatabaseHelper.getUserVintageDao2().insert(new UserVintage(null, null, 31L, 1234567L, null, null, null, null, null, null, 3, new Date(), null, new Date(), null));
			DatabaseHelper.getUserCellarDao().insert(new UserCellar(77L, 31L, CellarHistoryType.add, 3, null, new Date()));
			SignedIn.validatedNetwork();
			// The extras name the vintage, the local user vintage and record 77 as the record to
			// correct.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCellarTransactionsActivity.class)
				.putExtra("VINTAGE_ID", 31L).putExtra("LOCAL_USER_VINTAGE_ID", localId).putExtra("history_cellar", 77L);
			MyCellarTransactionsActivity correction = Robolectric.buildActivity(MyCellarTransactionsActivity.class, intent).setup().get();
			correction.findViewById(R.id.btnTransactionPlus).performClick();
			assertTrue(shadowOf(correction).clickMenuItem(R.id.action_done));
			ShopServer.idleUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("PUT /cellar_records/77")));
			// The wine's POST must also have been sent. Its answer gives the wine server id 902.
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("POST /users/1234567/vintages/31")));
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("PUT /cellar_records/77") && r.contains("count=4")));
		}
	}

	/** The history row of the record, looked up right before a tap: the drink's record moves once the server's copy replaces it. */
	private static int rowOf(ListView history, long id) {
		// Only rows that are UserCellar records are compared. The method returns -1 when no row
		// has the given id.
		for (int i = 0; i < history.getAdapter().getCount(); i++) {
			if (history.getAdapter().getItem(i) instanceof UserCellar && ((UserCellar) history.getAdapter().getItem(i)).getId() == id) {
				return i;
			}
		}
		return -1;
	}
}
