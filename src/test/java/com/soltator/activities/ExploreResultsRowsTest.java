/*
 * Drives the wine explorer's results screen with the main looper paused, so every wait idles the
 * looper itself while checking a condition. A shared search helper starts a red-wine search,
 * builds the results activity from the intent that search started, and waits for vintages to reach
 * the adapter. Two tests then read the rows and open the wine page of a tapped row. A third types
 * texts into a merchant page's search box and checks which requests the server recorded.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.fragments.FakeServer;
import app.ui2.ShopServer;
import com.soltator.start.ManifestAppRunner;
import com.soltator.wineexplorer.fragments.WineExplorerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A search's results show as laid-out rows carrying the wine names the server sent; a merchant page's search box searches
 * the text it holds.
 */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExploreResultsRowsTest {
	/** The label image: the server sends it with the wine in a search's answer as in the wine's own. */
	private static final String LABEL = "\"image\":{\"location\":\"//images.example/labels/1.jpg\","
		+ "\"variations\":{\"large\":\"https://images.example/labels/1_large.jpg\"}}";
	/**
	 * Holds one match: vintage 101 of wine 11 from winery 7, averaging 4.2 over 120 ratings. These
	 * are the figures the tests look for on screen.
	 */
	private static final String EXPLORE = "{\"records_matched\":1,\"market\":{\"currency\":\"EUR\"},\"matches\":[{\"vintage\":{\"id\":101,"
		+ "\"name\":\"Barolo 2015\",\"year\":\"2015\",\"statistics\":{\"ratings_average\":4.2,\"ratings_count\":120},"
		+ "\"wine\":{\"id\":11,\"name\":\"Barolo\",\"type_id\":1,\"winery\":{\"id\":7,\"name\":\"Cantina Rossi\"}}," + LABEL + "}}]}";

	/** Searches for red wines and waits for the server's answer on the results list. */
	private static ExploreResultsActivity search() throws InterruptedException {
		CoreApplication.instance.getPreferences().edit().putLong("userId", 42L).commit();
		WineExplorerSearch search = new WineExplorerSearch();
		search.setWine_types(new ArrayList<>(Arrays.asList(WineType.RED)));
		// The search starts the results screen rather than returning it, so the started intent is
		// taken from the application's shadow and built into an activity.
		WineExplorerFragment.startSearch(RuntimeEnvironment.getApplication(), search);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ExploreResultsActivity results = Robolectric.buildActivity(ExploreResultsActivity.class, started).setup().get();
		// Keeps idling the paused main looper until the adapter holds at least one vintage.
		ShopServer.idleUntil(() -> shadowOf(Looper.getMainLooper()).idle(), () -> !results.adapter.vintages.isEmpty());
		// The filter header fills Robolectric's small default screen: scroll the rows into view.
		results.binding.recyclerView.scrollBy(0, 500);
		// Idling lets work posted by the scroll run before the rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		return results;
	}

	@Test
	public void resultsShowAsRowsWithTheWineNames() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("explore", EXPLORE);
			RecyclerView list = search().binding.recyclerView;
			// The child count in the message shows how many rows were laid out if the name is
			// missing.
			assertTrue("rows: " + list.getChildCount(), hasText(list, "Barolo 2015"));
			// With the ratings the server sent for it.
			assertTrue(hasText(list, String.format("%.1f", 4.2f)));
		}
	}

	@Test
	public void aTappedResultOpensItsWinePage() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("explore", EXPLORE);
			server.answer("vintages/101", "{\"id\":101,\"name\":\"Barolo 2015\",\"year\":\"2015\",\"wine\":{\"id\":11,\"name\":\"Barolo\","
				+ "\"type_id\":1,\"winery\":{\"id\":7,\"name\":\"Cantina Rossi\"}}," + LABEL + "}");
			ExploreResultsActivity results = search();
			RecyclerView list = results.binding.recyclerView;
			View row = null;
			// Picks the first laid-out child whose view type is 0. If none is found, row stays
			// null and the click below fails with a NullPointerException.
			for (int i = 0; i < list.getChildCount() && row == null; i++) {
				row = list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == 0 ? list.getChildAt(i) : null;
			}
			row.performClick();
			Intent opened = shadowOf(results).getNextStartedActivity();
			// The extra carries the vintage id from EXPLORE, 101, not the wine's 11.
			assertEquals(101L, opened.getLongExtra("VINTAGE_ID", 0L));
			VintageDetailsActivity page = Robolectric.buildActivity(VintageDetailsActivity.class, opened).setup().get();
			// The page is ready once its mood image is set, and the asserts below read it.
			ShopServer.idleUntil(() -> shadowOf(Looper.getMainLooper()).idle(), () -> page.moodImage != null);
			assertEquals("Barolo 2015", ((TextView) page.findViewById(soltator.web.app.R.id.wine_name)).getText().toString());
			// The large variation is expected, not the protocol-relative location.
			assertEquals("https://images.example/labels/1_large.jpg", page.moodImage);
			// The tapped row's picture carries over: the page waited for the label to enter with it.
			assertTrue(page.hasSharedElement);
		}
	}

	/** On a merchant's page, a search extended and then deleted back to its earlier text searches that text again. */
	@Test
	public void aMerchantSearchDeletedBackToAnEarlierTextSearchesThatText() throws Exception {
		try (ShopServer shop = new ShopServer().on("GET /explore", EXPLORE)) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExploreResultsActivity.class).putExtra("merchant_id", 7L);
			ExploreResultsActivity results = Robolectric.buildActivity(ExploreResultsActivity.class, intent).setup().get();
			// Waits until the adapter has its filter header and that header's search container is
			// shown, so the texts go into a field on screen.
			ShopServer.idleUntil(() -> results.adapter.filterHolder != null && results.adapter.filterHolder.searchContainer.isShown());
			int sent = 0;
			for (String text : new String[] {"Bar", "Barolo", "Bar"}) {
				// from records how many requests came before this text. sent keeps the same count,
				// so after the loop it marks where the final "Bar" began.
				int from = sent = shop.requests.size();
				results.adapter.filterHolder.searchField.setText(text);
				// Each step waits until the screen holds the text and a request with it went out
				// after from. The second "Bar" must therefore send a fresh request, because the
				// first one's request is not counted.
				ShopServer.idleUntil(() -> text.equals(results.searchUrl) && searched(shop, from, text));
			}
			assertEquals("Bar", results.searchUrl);
			// The message lists every recorded request if the last search is missing.
			assertTrue(shop.requests.toString(), searched(shop, sent, "Bar"));
		}
	}

	private static boolean searched(ShopServer shop, int from, String text) {
		// The trailing & keeps texts apart: for "Bar", "q=Bar&" is not found in "...q=Barolo&...",
		// so a Barolo request never passes for a Bar one. A q placed last in the query would not
		// match either.
		return shop.requests.subList(from, shop.requests.size()).stream().anyMatch(r -> r.startsWith("GET /explore?") && r.contains("q=" + text + "&"));
	}

	private static boolean hasText(View view, String text) {
		// Only text on a shown view counts, so a hidden or scrolled-away row does not pass.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
