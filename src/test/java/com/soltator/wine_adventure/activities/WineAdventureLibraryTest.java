/*
 * Two end-to-end runs through the profile tab. The first edits AppStart's data file and serves it
 * from a Backend. It then walks profile, Show all, library, adventure, chapter and quiz, answers
 * the quiz and polls the backend until the challenge counts as completed. The second scripts one
 * GET on a ShopServer and checks that the profile asked for it. It then checks that the band's row
 * and the library both open the adventure and that the path reaches the quiz. Both lay
 * RecyclerViews out by hand, because nothing is on a real screen.
 */
package com.soltator.wine_adventure.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.MainActivity;
import com.soltator.activities.WineAdventureLibraryActivity;
import com.soltator.fragments.ProfileFragment2;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;
import com.soltator.wine_adventure.fragments.WineAdventureLibraryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import app.ui2.ShopServer;
import backend.Backend;
import soltator.web.app.R;

/** The own profile asks for the user's adventures; its band's row opens the active one and its "Show all" lists them in the library, which opens one: its chapter, then the chapter's quiz. */
@RunWith(ManifestAppRunner.class)
public class WineAdventureLibraryTest {
	@Test
	public void aPassedQuizIsStoredByTheBackend() throws Exception {
		// The data file, with a quiz and a band of wines to try in the chapter of Carla's adventure.
		com.google.gson.JsonObject data = com.soltator.start.AppStart.data();
		// The data is edited before backend(data) is built, so the backend serves the first
		// adventure's first chapter with the two extra challenges.
		com.google.gson.JsonArray challenges = data.getAsJsonArray("adventures").get(0).getAsJsonObject().getAsJsonArray("chapters").get(0).getAsJsonObject().getAsJsonArray("challenges");
		// Quiz 113 has one question whose second option is correct, and one right answer is enough
		// to pass.
		challenges.add(com.google.gson.JsonParser.parseString("{\"id\": 113, \"action\": \"TAKE_QUIZ\", \"active\": true, \"answersRequired\": 1, "
				+ "\"questions\": [{\"question\": \"Which grape makes Barolo?\", \"options\": [{\"option\": \"Merlot\"}, {\"option\": \"Nebbiolo\", \"correct\": true}]}]}"));
		// The RATE challenge carries a wineBand, which gives the chapter the "Barolos to try" band
		// checked in quizFromTheProfile.
		challenges.add(com.google.gson.JsonParser.parseString("{\"id\": 114, \"action\": \"RATE\", \"active\": true, \"answersRequired\": 1, "
				+ "\"wineBand\": {\"exploreQuery\": \"grape_ids[]=2\", \"headline\": \"Barolos to try\"}}"));
		try (Backend backend = com.soltator.start.AppStart.backend(data)) {
			SignedIn.validatedNetwork();
			com.soltator.start.AppStart.signIn();
			MainActivity main = SignedIn.start();
			QuizActivity quiz = quizFromTheProfile(main);
			RecyclerView options = (RecyclerView) quiz.recyclerView.getChildAt(0).findViewById(com.soltator.wine_adventure.R.id.options_recycler_view);
			// Child 1 is Nebbiolo, the correct option.
			options.getChildAt(1).findViewById(com.soltator.wine_adventure.R.id.option).performClick();
			quiz.proceedButton.performClick();
			// The backend keeps the passed quiz in the user's progress.
			ShopServer.idleUntil(() -> completed().contains(113L));
			// The list goes in the failure message, so that a failed wait shows what the backend
			// held.
			assertTrue(completed().toString(), completed().contains(113L));
		} finally {
			// ApiClient's auth is static, so it is cleared even when the test fails, to keep it
			// from carrying into other tests.
			network2.ApiClient.setAuth(null);
		}
	}

	/** The challenges the backend holds as completed in the user's adventure. */
	private static java.util.List<Long> completed() {
		try {
			// The request goes to the backend directly, bypassing the app's cached state. A
			// network IOException is turned into an AssertionError, so callers, including the
			// idleUntil condition, need not handle a checked exception.
			return network2.ApiClient.getRestInterface().getUserAdventures(1234567L).execute().body().adventures.get(0).progress.completed_challenge_ids;
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The profile's adventures band, Show all, the library's adventure, its chapter (with its band of wines to try) and the chapter's quiz. */
	private static QuizActivity quizFromTheProfile(MainActivity main) throws Exception {
		// Tab 4 is the profile, and its card list holds the adventures band.
		RecyclerView cards = ((ProfileFragment2) SignedIn.tab(main, 4)).cardList;
		// A one-element array lets the lambda hand the found view back, since a lambda can only
		// capture effectively final locals.
		View[] showAll = new View[1];
		ShopServer.idleUntil(() -> {
			// Raw ints used as measure specs have no mode bits, so both are UNSPECIFIED. The tall
			// layout binds every card, and it is redone on each poll because the cards arrive only
			// after the network answers.
			cards.measure(1080, 20000);
			cards.layout(0, 0, 1080, 20000);
			return (showAll[0] = cards.findViewById(R.id.show_all)) != null;
		});
		showAll[0].performClick();
		WineAdventureLibraryActivity library = SignedIn.next(main, WineAdventureLibraryActivity.class);
		ShadowLooper.idleMainLooper();
		WineAdventureLibraryFragment fragment = (WineAdventureLibraryFragment) library.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		RecyclerView sections = fragment.recyclerView;
		// An exact 1080 x 5000 layout makes the list create its rows. Without it, findViewById
		// would find no adventure row.
		sections.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		sections.layout(0, 0, 1080, 5000);
		((RecyclerView) sections.findViewById(R.id.adventures_recycler_view)).getChildAt(0).performClick();
		WineAdventureActivity adventure = SignedIn.next(library, WineAdventureActivity.class);
		ShadowLooper.idleMainLooper();
		// top_view on the pager's current page opens the chapter.
		adventure.viewPager.findViewById(R.id.top_view).performClick();
		WineAdventureChapterActivity chapter = SignedIn.next(adventure, WineAdventureChapterActivity.class);
		ShadowLooper.idleMainLooper();
		RecyclerView bands = chapter.findViewById(R.id.recycler_view);
		bands.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		bands.layout(0, 0, 1080, 5000);
		// The RATE challenge's band must appear by its headline among the chapter's bands.
		assertTrue(SignedIn.findShownText(bands, "Barolos to try") != null);
		bands.findViewById(R.id.take_quiz).performClick();
		return SignedIn.next(chapter, QuizActivity.class);
	}

	@Test
	public void theProfileShowsTheUsersAdventuresAndTheLibraryOpensOne() throws Exception {
		try (ShopServer server = new ShopServer()) {
			// Only this route is scripted. Its adventure 7 has one unlocked chapter with quiz 711,
			// and its progress is STARTED.
			server.on("GET /users/1234567/adventures", "{\"adventures\":[{\"id\":7,\"userId\":1234567,"
				+ "\"adventure\":{\"id\":7,\"name\":\"Tour of Italy\",\"chapters\":[{\"id\":71,\"name\":\"Piemonte\",\"unlocked\":true,\"challenges\":[{\"id\":711,"
				+ "\"action\":\"TAKE_QUIZ\",\"active\":true,\"answersRequired\":1,\"questions\":[{\"question\":\"Which grape makes Barolo?\","
				+ "\"options\":[{\"option\":\"Merlot\"},{\"option\":\"Nebbiolo\",\"correct\":true}]}]}]}]},\"progress\":{\"status\":\"STARTED\"}}]}");
			MainActivity main = SignedIn.start();
			RecyclerView cards = ((ProfileFragment2) SignedIn.tab(main, 4)).cardList;
			View[] showAll = new View[1];
			ShopServer.idleUntil(() -> {
				cards.measure(1080, 20000);
				cards.layout(0, 0, 1080, 20000);
				return (showAll[0] = cards.findViewById(R.id.show_all)) != null;
			});
			// The recorded requests go in the message, so a failure shows what the profile
			// actually asked for.
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("GET /users/1234567/adventures")));

			// The band, laid out on the phone's screen: a tap on the active adventure's title reaches its row and opens it.
			View band = SignedIn.findShownText(cards, "Tour of Italy");
			// The loop climbs from the title's text view to the list's direct child, because only
			// that item view has an adapter position.
			while (band.getParent() != cards) {
				band = (View) band.getParent();
			}
			// Scrolling to the band, then requesting layout and idling, puts its row on the
			// phone's screen before the finger tap.
			cards.scrollToPosition(cards.getChildAdapterPosition(band));
			cards.requestLayout();
			ShadowLooper.idleMainLooper();
			WineAdventureActivityTest.tapAtCentre(SignedIn.findShownText(cards, "Tour of Italy"));
			// The tap has to reach the row's click handler, which starts WineAdventureActivity
			// from main.
			assertEquals(WineAdventureActivity.class.getName(), org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			showAll[0].performClick();
			WineAdventureLibraryActivity library = SignedIn.next(main, WineAdventureLibraryActivity.class);
			ShadowLooper.idleMainLooper();
			WineAdventureLibraryFragment fragment = (WineAdventureLibraryFragment) library.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			assertTrue(fragment.adapter.getItemCount() > 0);
			// The STARTED adventure is the library's active item.
			assertEquals("Tour of Italy", fragment.adapter.activeItem.adventures.get(0).adventure.name);

			// The adventure's row opens the adventure.
			RecyclerView sections = fragment.recyclerView;
			sections.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
			sections.layout(0, 0, 1080, 5000);
			((RecyclerView) sections.findViewById(R.id.adventures_recycler_view)).getChildAt(0).performClick();
			WineAdventureActivity adventure = SignedIn.next(library, WineAdventureActivity.class);
			// The header is checked right after start, before idling, so it must be filled in
			// during setup.
			assertEquals("Tour of Italy", ((TextView) adventure.findViewById(R.id.header)).getText().toString());

			// Its chapter opens on its bands, with the chapter's quiz.
			ShadowLooper.idleMainLooper();
			adventure.viewPager.findViewById(R.id.top_view).performClick();
			WineAdventureChapterActivity chapter = SignedIn.next(adventure, WineAdventureChapterActivity.class);
			ShadowLooper.idleMainLooper();
			RecyclerView bands = chapter.findViewById(R.id.recycler_view);
			bands.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
			bands.layout(0, 0, 1080, 5000);
			// The quiz button is found only after the exact layout above has bound the chapter's
			// last bands.
			bands.findViewById(R.id.take_quiz).performClick();
			QuizActivity quiz = SignedIn.next(chapter, QuizActivity.class);
			assertEquals("1 of 1", quiz.header.getText().toString());
			// The first question's text must be on show, not just present in the data.
			assertTrue(SignedIn.findShownText(quiz.recyclerView, "Which grape makes Barolo?") != null);
		}
	}
}
