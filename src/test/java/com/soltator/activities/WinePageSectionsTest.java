/*
 * Opens the wine page of vintage 101 the way a user reaches it, through the explore tab's red-wine
 * results, with a FakeServer answering each path the page asks for. Each test then checks one
 * section. With the looper paused, the page's loads run on other threads while the test advances
 * the main looper in small steps. Most tests poll for up to 60 seconds until an expected text
 * appears, scrolling the list so the section gets laid out. openTheWinePage registers the shared
 * answers and a local wine style before starting the app as user 42.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.fragments.FakeServer;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import soltator.database.DatabaseHelper;

/**
 * A wine found through the explore tab opens its page, whose style card shows the wine's style
 * with the user's standing in it, which the page's loads fetch (users/{id}/wine_styles/{style}),
 * whose food section gives the serving tips of its type, whose winery card tells more about the winery the wine names, and whose rating opens its
 * breakdown, whose reviews card lists the server's helpful reviews, and whose taste card tells what people taste in it and takes the user's own; an offer's editor's note shows
 * with the country's wine expert and opens in full; the wine's other vintages show; a sponsoring winery's story shows and opens; the top card's actions open the wine's actions sheet.
 */
@RunWith(ManifestAppRunner.Fresh.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WinePageSectionsTest {
	/**
	 * Vintage 101 of wine 11, a red (type 1) of style 3, made by winery 7, Cantina Rossi; the
	 * server's answers and the assertions rely on these ids.
	 */
	private static final String BAROLO = "{\"id\":101,\"name\":\"Barolo 2015\",\"year\":\"2015\",\"image\":{\"location\":\"//images.example/labels/101.jpg\",\"variations\":{\"large\":\"//images.example/labels/101_large.jpg\"}},\"statistics\":{\"ratings_average\":4.2,\"ratings_count\":120},\"wine\":{\"id\":11,\"name\":\"Barolo\",\"type_id\":1,"
		+ "\"style_id\":3,\"winery\":{\"id\":7,\"name\":\"Cantina Rossi\"}}}";

	/** Opens the Barolo from the explore tab's red wines, as a user finds it, with the server's answers. */
	private static VintageDetailsActivity openTheWinePage(FakeServer server) throws Exception {
		// Uses the unchanged BAROLO; the overload below takes a variant for tests that change the
		// vintage's JSON.
		return openTheWinePage(server, BAROLO);
	}

	private static VintageDetailsActivity openTheWinePage(FakeServer server, String barolo) throws Exception {
		// The explore answer wraps the given vintage as its only match.
		server.answer("explore", "{\"records_matched\":1,\"market\":{\"currency\":\"EUR\"},\"matches\":[{\"vintage\":" + barolo + "}]}");
		server.answer("vintages/101", barolo);
		// User 42's standing in style 3 is level 2, with 4 ratings averaging 4.1, which the style
		// card shows as "Your average 4.1".
		server.answer("users/42/wine_styles/3", "{\"style_id\":3,\"level_id\":2,\"ratings_count\":4,\"ratings_average\":4.1}");
		// The styles the app keeps as reference data.
		WineStyle style = new WineStyle(3L);
		style.setName("Italian Barolo");
		style.setRegional_name("Barolo");
		style.setVarietal_name("Nebbiolo");
		style.setWine_type_id(WineType.RED);
		DatabaseHelper.getDaoSession().getWineStyleDao().insertOrReplace(style);

		// Starts the app signed in as user 42, the id in the users/42 paths, and takes the screen
		// it shows.
		MainActivity main = (MainActivity) AppStart.run(42L).shown;
		// The explore tab is the last of the main tabs' pages.
		int explore = MainTabActivity.TAB_PAGES.length - 1;
		main.binding.tabLayout.getTabAt(explore).select();
		// Idles the paused looper so the selected tab's fragment is created before its view is
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		((View) SignedIn.findShownText(main.getSupportFragmentManager().findFragmentByTag("f" + explore).getView(), "Red wine").getParent()).performClick();
		ExploreResultsActivity results = Robolectric.buildActivity(ExploreResultsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// onCreate and onResume both ask for the first page (the second replaces the first): let it land before the list is laid out.
		app.ui2.ShopServer.idleUntil(() -> shadowOf(Looper.getMainLooper()).idle(), () -> !results.adapter.hasMore);
		// The filter header fills Robolectric's small default screen: scroll the rows into view.
		RecyclerView list = results.binding.recyclerView;
		// Scrolls 500 px past the filter header, then idles the looper so the rows scrolled into
		// view get bound.
		list.scrollBy(0, 500);
		shadowOf(Looper.getMainLooper()).idle();
		View row = null;
		// Takes the first laid-out child whose view type is 0, the row type clicked as the wine;
		// if none is found, row stays null and the click throws.
		for (int i = 0; i < list.getChildCount() && row == null; i++) {
			row = list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == 0 ? list.getChildAt(i) : null;
		}
		row.performClick();
		// The wine page is built from the intent the results screen started.
		return Robolectric.buildActivity(VintageDetailsActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
	}

	@Test
	public void theWinePageShowsItsStyleAndWinery() throws Exception {
		try (FakeServer server = new FakeServer()) {
			VintageDetailsActivity page = openTheWinePage(server);
			View pageList = page.binding.recyclerView;
			// The card shows once the page's loads are done.
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && SignedIn.findShownText(pageList, "Your average 4.1") == null; ) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			}
			// loadAll().get(0) takes the first stored standing, which the page's load must have
			// saved for user 42.
			UserWineStyle standing = DatabaseHelper.getUserWineStyleDao().loadAll().get(0);
			assertEquals(42L, standing.getUser_id());
			assertTrue(SignedIn.findShownText(pageList, "Your average 4.1") != null);
			// The food section, with the serving tips of the wine's type (a red).
			assertTrue(SignedIn.findShownText(pageList, page.getString(soltator.web.app.R.string.red_wine_serving_tips)) != null);

			// Tapping the winery section is expected to show the dialog tagged
			// MoreAboutWineryDialog.
			page.findViewById(soltator.web.app.R.id.more_about_section).performClick();
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			DialogFragment more = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("MoreAboutWineryDialog");
			// The dialog's arguments carry the winery name and id from BAROLO: Cantina Rossi and
			// 7.
			assertEquals("Cantina Rossi", more.requireArguments().getString("name"));
			assertEquals(7L, more.requireArguments().getLong("winery_id"));
		}
	}

	@Test
	public void anOffersEditorsNoteShowsWithTheExpertAndOpensInFull() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// The country us matches the country_managers/us path answered below, whose user is
			// the expert shown.
			com.soltator.CoreApplication.instance.getPreferences().edit().putString("pref_key_country", "us").commit();
			// The deal's editors_note has seven short paragraphs separated by blank lines, and the
			// offer title is "A Barolo to keep".
			server.answer("vintages/101/checkout_prices", "{\"merchants_with_prices\":[{\"merchant\":{\"id\":7,\"name\":\"Bottle Shop\",\"status\":3,\"country\":\"us\"},"
				+ "\"prices\":[{\"id\":9,\"vintage_id\":101,\"amount\":25,\"currency\":\"USD\",\"bottle_type_id\":1,\"deal\":{\"promo_page_information\":"
				+ "{\"offer_title\":\"A Barolo to keep\",\"editors_note\":\"One\\n\\nTwo\\n\\nThree\\n\\nFour\\n\\nFive\\n\\nSix\\n\\nSeven\"}}}]}]}");
			server.answer("country_managers/us", "{\"user\":{\"id\":3,\"alias\":\"Anna Berg\"}}");
			VintageDetailsActivity page = openTheWinePage(server);
			View pageList = page.binding.recyclerView;
			// Waits for the expert's name, which comes from a request of its own.
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && SignedIn.findShownText(pageList, "Anna Berg") == null; ) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			}
			assertTrue(SignedIn.findShownText(pageList, "A Barolo to keep") != null);
			assertTrue(SignedIn.findShownText(pageList, "Anna Berg") != null);
			// The long note's read-more opens it in full.
			View readMore = pageList.findViewById(soltator.web.app.R.id.read_more_container);
			// The read-more container must have a click listener, or the click below would start
			// nothing.
			assertTrue(readMore.hasOnClickListeners());
			readMore.performClick();
			ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
			Intent note = shadowOf(page).getNextStartedActivity();
			assertEquals(EditorNoteActivity.class.getName(), note.getComponent().getClassName());
			// The editor-note screen gets the offer title as arg_offer_title.
			assertEquals("A Barolo to keep", note.getStringExtra("arg_offer_title"));
		}
	}

	@Test
	public void theOtherVintagesOfTheWineShowWithTheirPrices() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// The 2016, which the user came across before (stored with its ratings).
			model.VintageUtils.saveVintage(network2.ApiClient.gson.fromJson("{\"id\":102,\"name\":\"Barolo 2016\",\"year\":\"2016\",\"statistics\":"
				+ "{\"ratings_average\":4.4,\"ratings_count\":80},\"wine\":{\"id\":11,\"name\":\"Barolo\",\"type_id\":1,\"winery\":{\"id\":7,\"name\":\"Cantina Rossi\"}}}",
				com.soltator.restmanager.vivinomodels.VintageBackend.class), false);
			// The wine's prices list vintage 102 as available at 31 EUR under price id 12.
			server.answer("wines/11/checkout_prices", "{\"market\":{\"currency\":\"EUR\"},\"vintages\":[{\"availability\":{\"vintage\":{\"id\":102,\"year\":\"2016\"},"
				+ "\"price\":{\"id\":12,\"amount\":31,\"currency\":\"EUR\"}}}]}");
			VintageDetailsActivity page = openTheWinePage(server);
			RecyclerView pageList = page.binding.recyclerView;
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && SignedIn.findShownText(pageList, "2016") == null; ) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				// Once the adapter holds the vintages section, the list scrolls to that section's
				// first row, because only laid-out rows can be found by their text.
				if (page.listAdapter.mBinderList.contains(page.vintagesSection)) {
					pageList.scrollToPosition(page.listAdapter.getPosition(page.vintagesSection, 0));
				}
			}
			assertTrue(SignedIn.findShownText(pageList, "2016") != null);
		}
	}

	@Test
	public void aSponsoringWinerysStoryShowsAndOpens() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("wineries/7/sponsorship", "{\"winery_id\":7,\"extract\":\"Four generations on the same hill.\",\"content\":\"Our story\"}");
			// Adds status 3 to winery 7 by rewriting the one place where BAROLO closes the
			// winery's name, leaving the rest of the vintage unchanged.
			VintageDetailsActivity page = openTheWinePage(server, BAROLO.replace("\"name\":\"Cantina Rossi\"}", "\"name\":\"Cantina Rossi\",\"status\":3}"));
			RecyclerView pageList = page.binding.recyclerView;
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && SignedIn.findShownText(pageList, "Four generations on the same hill.") == null; ) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				// Scrolls the same way as for the vintages section, here to the sponsorship
				// binder.
				if (page.listAdapter.mBinderList.contains(page.winerySponsorshipBinder)) {
					pageList.scrollToPosition(page.listAdapter.getPosition(page.winerySponsorshipBinder, 0));
				}
			}
			View story = SignedIn.findShownText(pageList, "Four generations on the same hill.");
			assertTrue(story != null);
			View card = story;
			// Walks up at most 10 parents from the story text to the first view with a click
			// listener, which is the card tapped to open the story.
			for (int i = 0; i < 10 && !card.hasOnClickListeners(); i++) {
				card = (View) card.getParent();
			}
			card.performClick();
			ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
			Intent opened = shadowOf(page).getNextStartedActivity();
			assertEquals(WinerySponsorshipActivity.class.getName(), opened.getComponent().getClassName());
			WinerySponsorshipActivity winery = Robolectric.buildActivity(WinerySponsorshipActivity.class, opened).setup().get();
			// Idles 300 ms so the screen's start-up work runs before checking that it did not
			// finish.
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			assertFalse(winery.isFinishing());
		}
	}

	@Test
	public void theRatingOpensItsBreakdown() throws Exception {
		try (FakeServer server = new FakeServer()) {
			VintageDetailsActivity page = openTheWinePage(server);
			// The rating count's click listener is set only once the page has bound its data, so
			// the loop waits for the listener rather than for a text.
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !page.findViewById(soltator.web.app.R.id.rating_count).hasOnClickListeners(); ) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			}
			page.findViewById(soltator.web.app.R.id.rating_count).performClick();
			Intent breakdown = shadowOf(page).getNextStartedActivity();
			assertEquals(AverageRatingActivity.class.getName(), breakdown.getComponent().getClassName());
			// The breakdown screen is built from the page's intent and must stay open.
			AverageRatingActivity ratings = Robolectric.buildActivity(AverageRatingActivity.class, breakdown).setup().get();
			assertFalse(ratings.isFinishing());
		}
	}

	/** The breakdown of a wine with too few ratings for its statistics opens too (it asks the server for the vintage again). */
	@Test
	public void theBreakdownOfAWineWithFewRatingsOpens() throws Exception {
		// The stored vintage gets statistics of 3 ratings averaging 4.2, marked BELOW_THRESHOLD.
		com.soltator.restmanager.vivinomodels.VintageBackend barolo = model.BackendWines.barolo2015();
		barolo.statistics = new com.soltator.databasemanager.vivinomodels.VintageStatistics(null, 4.2f, 3, com.soltator.databasemanager.vivinomodels.StatisticsStatus.BELOW_THRESHOLD);
		model.VintageUtils.saveVintage(barolo, false);
		// User 42 is signed in through the preferences, since the app is not started in this test.
		com.soltator.CoreApplication.instance.getPreferences().edit().putLong("userId", 42L).commit();
		try (FakeServer server = new FakeServer()) {
			// The breakdown is opened directly on vintage 101, without going through the wine
			// page.
			Intent breakdown = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AverageRatingActivity.class).putExtra("VINTAGE_ID", 101L);
			assertFalse(Robolectric.buildActivity(AverageRatingActivity.class, breakdown).setup().get().isFinishing());
		}
	}

	@Test
	public void theWinePageListsTheServersReviewsAndOpensThemAll() throws Exception {
		try (FakeServer server = new FakeServer()) {
			StringBuilder reviews = new StringBuilder("[");
			// Builds five reviews with ids 901 to 905. For i = 1 the entry is
			// {"id":901,"rating":4.5,"note":"Cherry note 1"}, and a comma comes before each later
			// entry.
			for (int i = 1; i <= 5; i++) {
				reviews.append(i > 1 ? "," : "").append("{\"id\":90").append(i).append(",\"rating\":4.5,\"note\":\"Cherry note ").append(i).append("\"}");
			}
			server.answer("wines/11/helpful_reviews", reviews.append("]").toString());
			// The following and own-review lists are empty, so only the helpful reviews show.
			server.answer("wines/11/following_reviews", "[]");
			server.answer("users/42/wines/11/reviews", "[]");
			VintageDetailsActivity page = openTheWinePage(server);
			View pageList = page.binding.recyclerView;
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && SignedIn.findShownText(pageList, "Cherry note 1") == null; ) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				// Each pass also scrolls 300 px down so the reviews section gets laid out.
				pageList.scrollBy(0, 300);
			}
			assertTrue(SignedIn.findShownText(pageList, "Cherry note 1") != null);
			// Four of the five show; the rest are behind 'show all'.
			assertTrue(SignedIn.findShownText(pageList, "Cherry note 5") == null);
			// show_all is looked up on the page, and tapping it starts the all-reviews screen for
			// vintage 101.
			page.findViewById(soltator.web.app.R.id.show_all).performClick();
			Intent all = shadowOf(page).getNextStartedActivity();
			assertEquals(AllReviewActivity.class.getName(), all.getComponent().getClassName());
			assertEquals(101L, all.getLongExtra("VINTAGE_ID", 0));
			AllReviewActivity allReviews = Robolectric.buildActivity(AllReviewActivity.class, all).setup().get();
			// Idles 100 ms so the all-reviews list is filled before its items are counted.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// The rating graph, the five reviews and the add-review card.
			assertEquals(7, allReviews.recyclerView.getAdapter().getItemCount());
		}
	}

	@Test
	public void theTasteCardTellsWhatPeopleTalkAboutAndOpensTheirReviews() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// The taste answer gives structure intensity 4.2 and tannin 3.1 from 40 reviews, and
			// one red_fruit group counted 12 times with the keywords cherry (9) and raspberry (3).
			// The card is expected to show "Cherry, raspberry", "12 mentions of Red fruit notes"
			// and "Based on 40 user reviews".
			server.answer("wines/11/taste", "{\"structure\":{\"intensity\":4.2,\"tannin\":3.1,\"calculated_structure_count\":40},\"flavor\":[{\"group\":\"red_fruit\","
				+ "\"stats\":{\"count\":12},\"primary_keywords\":[{\"id\":1,\"name\":\"cherry\",\"count\":9},{\"id\":2,\"name\":\"raspberry\",\"count\":3}]}]}");
			VintageDetailsActivity page = openTheWinePage(server);
			View pageList = page.binding.recyclerView;
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && SignedIn.findShownText(pageList, "Cherry, raspberry") == null; ) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				pageList.scrollBy(0, 300);
			}
			View flavor = SignedIn.findShownText(pageList, "Cherry, raspberry");
			assertTrue(SignedIn.findShownText(pageList, "12 mentions of Red fruit notes") != null);
			assertTrue(SignedIn.findShownText(pageList, "Based on 40 user reviews") != null);
			((View) flavor.getParent()).performClick();
			Intent reviews = shadowOf(page).getNextStartedActivity();
			assertEquals(ReviewsByTasteActivity.class.getName(), reviews.getComponent().getClassName());
			// Reviews by taste open for wine 11, not for vintage 101.
			assertEquals(11L, reviews.getLongExtra("wine_id", 0));
		}
	}

	@Test
	public void theTasteCardsEditSendsTheUsersStructure() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// A smaller taste answer that still gives the card its structure and Edit control.
			server.answer("wines/11/taste", "{\"structure\":{\"intensity\":4.2,\"calculated_structure_count\":40},\"flavor\":[{\"group\":\"red_fruit\","
				+ "\"primary_keywords\":[{\"id\":1,\"name\":\"cherry\",\"count\":9}]}]}");
			// The user's entry for the wine, made on the server when the input is sent.
			server.answer("users/42/vintages/101", "{\"id\":5551,\"vintage_id\":101,\"user_id\":42}");
			// The structure post is answered with an empty body.
			server.answer("user_vintages/5551/structure", "");
			VintageDetailsActivity page = openTheWinePage(server);
			View pageList = page.binding.recyclerView;
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && SignedIn.findShownText(pageList, "Edit") == null; ) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				pageList.scrollBy(0, 300);
			}
			// The loop above found "Edit"; if it timed out instead, the lookup returns null and
			// this click throws.
			SignedIn.findShownText(pageList, "Edit").performClick();
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// The structure input opens as a dialog fragment under this tag.
			DialogFragment input = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("TasteCharacteristicsStructureFeedbackFragment");
			// Sent when online (the work waits for a validated network).
			SignedIn.validatedNetwork();
			// Tapping done sends the input, and the test then looks for the post to entry 5551's
			// structure.
			input.getDialog().findViewById(soltator.web.app.R.id.done).performClick();
			okhttp3.mockwebserver.RecordedRequest sent = null;
			// Alternates a 50 ms looper advance with a wait of up to 50 ms for a request, for up
			// to 60 seconds, stopping at the structure post.
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && sent == null; ) {
				ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
				okhttp3.mockwebserver.RecordedRequest request = server.server.takeRequest(50, TimeUnit.MILLISECONDS);
				// The trailing space limits the match to that exact path.
				if (request != null && request.getRequestLine().startsWith("POST /api/user_vintages/5551/structure ")) {
					sent = request;
				}
			}
			// The body must mention intensity, a structure value the dialog sends.
			assertTrue("the structure was not sent", sent != null && sent.getBody().readUtf8().contains("intensity"));
		}
	}

	@Test
	public void theTopCardsActionsOpenTheWinesSheetWhoseRateRowRatesIt() throws Exception {
		try (FakeServer server = new FakeServer()) {
			VintageDetailsActivity page = openTheWinePage(server);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// The top card's actions button opens the sheet tagged bottomSheet once the looper is
			// advanced.
			page.findViewById(soltator.web.app.R.id.actions_button).performClick();
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("bottomSheet");
			assertTrue(sheet.getDialog().isShowing());
			sheet.getDialog().findViewById(soltator.web.app.R.id.rate_this_wine).performClick();
			Intent rating = shadowOf(page).getNextStartedActivity();
			assertEquals(DecimalReviewActivity.class.getName(), rating.getComponent().getClassName());
			// The rating screen opens on vintage 101.
			assertEquals(101L, rating.getLongExtra("VINTAGE_ID", 0));
		}
	}
}
