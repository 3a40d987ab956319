/*
 * Drives the app's wine search under Robolectric, with a paused main looper and a phone-sized
 * screen. The first test opens the explore tab's search and types into the field while a
 * FakeServer answers vintages/search. It polls the results list until the server's names appear,
 * then checks the request path, the page a tapped row starts, and that each tab keeps its own
 * text. settle advances the looper in 100 ms steps, and collect gathers the text of every TextView
 * so the polling loop can search it. The second test fires a result's buy listener directly and
 * reads the price the started picker receives.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltator.fragments.FakeServer;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.fragments.callbacks.SearchAllFragment;
import okhttp3.mockwebserver.RecordedRequest;
import soltator.web.app.R;

/** The explore tab's search button opens the wine search; typed text asks the server and lists its wines, which open their pages. */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class WineSearchTest {
	@Test
	public void typedTextListsTheServersWines() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("vintages/search", "[{\"id\":101,\"name\":\"Barolo 2015\",\"year\":\"2015\",\"wine\":{\"id\":11,\"name\":\"Barolo\","
				+ "\"type_id\":1,\"winery\":{\"id\":7,\"name\":\"Cantina Rossi\"}}}]");
			AppStart start = AppStart.run(42L);
			MainActivity main = (MainActivity) start.shown;
			main.binding.tabLayout.getTabAt(MainTabActivity.TAB_PAGES.length - 1).select();
			// Selecting the tab does not create its fragment at once, so the test settles until a
			// fragment tagged "f" plus the last tab's index exists before reading its view.
			start.settleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("f" + (MainTabActivity.TAB_PAGES.length - 1)) != null);
			Fragment explore = main.getSupportFragmentManager().findFragmentByTag("f" + (MainTabActivity.TAB_PAGES.length - 1));
			explore.getView().findViewById(R.id.search_soltator).performClick();

			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(SearchWineActivity.class.getName(), started.getComponent().getClassName());
			SearchWineActivity search = Robolectric.buildActivity(SearchWineActivity.class, started).setup().get();
			// The field listens from 250 ms on.
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			// Keeps the last SearchAllFragment among the activity's fragments; if there is none,
			// all stays null and the later all.getView() fails.
			SearchAllFragment all = null;
			for (Fragment page : search.getSupportFragmentManager().getFragments()) {
				all = page instanceof SearchAllFragment ? (SearchAllFragment) page : all;
			}
			// On a phone, the pages reach the window's bottom (no second field, no spinner under them), and a finger on
			// the empty page's "Try a new search" clears it.
			View pager = search.findViewById(R.id.pager);
			// The pager's bottom must equal its parent's height, so nothing is laid out beneath
			// it.
			assertEquals(((View) pager.getParent()).getHeight(), pager.getBottom());
			assertTrue(!search.findViewById(R.id.progressBarContainer).isShown());
			SignedIn.tap(SignedIn.findShownText(all.getView(), "Try a new search"));
			assertTrue(!all.noResultWrapper.isShown());
			search.getSearchView().setText("barolo");

			List<String> texts = new ArrayList<>();
			// Polls for up to 60 s of real time; texts is cleared each round because collect only
			// appends, so text from an earlier pass cannot satisfy the check.
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !texts.contains("Barolo"); ) {
				settle(1);
				texts.clear();
				collect(all.recyclerView, texts);
			}
			assertTrue(texts.toString(), texts.contains("Barolo") && texts.contains("Cantina Rossi"));
			// On a phone, the field typed into and the result read and tapped lie within the window.
			settle(1);
			SignedIn.assertWithinWindow(search.getSearchView());
			SignedIn.assertWithinWindow(SignedIn.findText(all.recyclerView, "Barolo"));
			boolean asked = false;
			// The request count is read once, then each recorded request is taken in turn, waiting
			// up to 10 s for each; asked turns true if any path carried q=barolo.
			for (int i = server.server.getRequestCount(); i > 0; i--) {
				RecordedRequest request = server.server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
				asked |= request.getPath().contains("vintages/search?q=barolo");
			}
			assertTrue(asked);

			// A result opens its wine's page.
			View row = SignedIn.findText(all.recyclerView, "Barolo");
			// The text view itself has no click listener, so the walk climbs to the first ancestor
			// that has one.
			while (!row.hasOnClickListeners()) {
				row = (View) row.getParent();
			}
			row.performClick();
			start.settleUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
			Intent wine = shadowOf(search).getNextStartedActivity();
			assertEquals(VintageDetailsActivity.class.getName(), wine.getComponent().getClassName());
			// 101 is the vintage id in the fake answer; the default of 0 makes a missing extra
			// fail.
			assertEquals(101L, wine.getLongExtra("VINTAGE_ID", 0L));

			// Each tab keeps its own query and hint: "riesling" typed on All wines, then My wines shows an empty box
			// with its hint, and All wines again shows "riesling".
			search.getSearchView().setText("riesling");
			settle(1);
			EditText box = search.findViewById(R.id.editText_input);
			// The TabLayout's first child holds the tab views, so child 1 is the second tab and
			// child 0 the first.
			ViewGroup tabs = (ViewGroup) search.tabLayout.getChildAt(0);
			SignedIn.tap(tabs.getChildAt(1));
			settle(1);
			assertEquals(1, search.pager.getCurrentItem());
			assertEquals("", box.getText().toString());
			assertEquals(search.getString(R.string.search_my_wines), String.valueOf(box.getHint()));
			SignedIn.tap(tabs.getChildAt(0));
			settle(1);
			assertEquals(0, search.pager.getCurrentItem());
			assertEquals("riesling", box.getText().toString());
		}
	}

	/** Lets background answers land on the main looper. */
	private static void settle(int rounds) throws InterruptedException {
		// Each round sleeps 100 ms of real time so background threads can post their results, then
		// runs the main-looper tasks due within the next 100 ms of its paused clock.
		for (int i = 0; i < rounds; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}


	/**
	 * Walks depth-first, adding each TextView's text before its children's, including views that
	 * are not shown.
	 */
	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void aHitsBuyButtonOpensThePickerAtItsPrice() {
		// The bare activity serves only as the context whose started activities the shadow
		// records.
		androidx.appcompat.app.AppCompatActivity screen = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
		com.soltator.restmanager.jsonModels.PriceAvailabilityResponse.Price price = new com.soltator.restmanager.jsonModels.PriceAvailabilityResponse.Price();
		price.id = 5L;
		price.amount = 24.5f;
		app.learn.FullSearchAdapter hits = new app.learn.FullSearchAdapter(null, screen, new ArrayList<>(), "barolo", false);
		// Clicking with a null view must start the picker with a CheckoutPrice whose amount is the
		// item's 24.5.
		new app.clubs.binders.ActionClickListener(3, hits, new search.SearchItem(new com.soltator.databasemanager.vivinomodels.Vintage(101L), price)).onClick(null);
		Intent picker = shadowOf(screen).getNextStartedActivity();
		assertEquals(24.5f, ((com.soltator.databasemanager.othermodels.CheckoutPrice) picker.getSerializableExtra("checkout_price")).amount, 0f);
	}
}
