package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.filter2.SortOrder;
import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * "My wines" after an e-mail sign-in against the backend: the sign-in brings the user's wines down
 * (no pull), newest first, and a chosen sort orders them (alphabetical: by winery).
 */
@RunWith(ManifestAppRunner.class)
public class MyWinesSortTest {
	@Test
	public void theSignedInUsersWinesComeWithoutAPullAndSortByWinery() throws Exception {
		try (Backend backend = AppStart.backend()) {
			SignedIn.validatedNetwork();
			assertEquals(1234567L, AppStart.signIn());
			MainActivity main = SignedIn.start();
			SignedIn.tab(main, 4);
			FriendsBackendTest.tapUntilStarted(main, R.id.my_wines_container);
			MyWinesActivity screen = SignedIn.next(main, MyWinesActivity.class);
			RecyclerView list = screen.wineListFragment.wineList;
			ShopServer.idleUntil(() -> list.getAdapter().getItemCount() == 3);
			// Rioja Crianza (added last), the wishlisted Cabernet, the rated Barbera.
			assertEquals(List.of(321L, 511L, 141L), vintages(list));
			// Each row says what the user did first with its wine.
			assertEquals(List.of("You added", "You wishlisted", "You rated"), labels(list));
			// The screen laid out: the list has the room below the sort row and shows the three wines.
			View screenView = screen.getWindow().getDecorView();
			screenView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			screenView.layout(0, 0, 1080, 1920);
			assertEquals(3, list.getChildCount());

			// The filter chips: the wines' type and countries, then, in the room left, two of their grapes (counted from GRAPE_TO_WINE).
			screen.filterPicker.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
			screen.filterPicker.layout(0, 0, 5000, 200);
			List<String> chips = new ArrayList<>();
			for (int i = 0; i < screen.filterPicker.getChildCount(); i++) {
				chips.add(((TextView) screen.filterPicker.getChildAt(i).findViewById(R.id.title)).getText().toString());
			}
			assertEquals(chips.toString(), 2, chips.stream().filter(List.of("Barbera", "Cabernet Sauvignon", "Tempranillo")::contains).count());
			screen.sortAndFilterText.performClick();
			AlertDialog sorts = (AlertDialog) ShadowDialog.getLatestDialog();
			sorts.getListView().performItemClick(null, SortOrder.ALPHABETICAL_SORTED_WINES.ordinal(), 0);
			ShopServer.idleUntil(() -> vintages(list).equals(List.of(321L, 141L, 511L)));
			// Bodegas Ortega, Cantina Rossi, Hillside Cellars.
			assertEquals(List.of(321L, 141L, 511L), vintages(list));
			// The wishlisted Cabernet, drawn in the row that held the Barbera's review, shows no review; the Barbera shows its own.
			labels(list);
			assertFalse(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.review_note).isShown());
			TextView note = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.review_note);
			assertTrue(note.isShown() && note.getText().toString().contains("Juicy weeknight red."));
		} finally {
			ApiClient.setAuth(null);
		}
	}

	private static List<String> labels(RecyclerView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 5000);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			labels.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.action_type)).getText().toString());
		}
		return labels;
	}

	private static List<Long> vintages(RecyclerView list) {
		List<Long> vintages = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			vintages.add(DatabaseHelper.getUserVintageDao2().load(list.getAdapter().getItemId(i)).getVintage_id());
		}
		return vintages;
	}
}
