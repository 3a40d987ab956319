package com.soltator.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.work.WorkManager;

import com.soltator.activities.MainActivity;
import com.soltator.databasemanager.vivinomodels.UserRatedRegion;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.UserWinePreferenceDao;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.elbevik.activities.StylePageDetailActivity;
import com.soltator.elbevik.activities.TasteProfileQuestionnaireActivity;
import com.soltator.elbevik.activities.TasteProfileSearchUserWinePreferenceActivity;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.elbevik.activities.UserPreferenceStyleSearchActivity;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * The signed-in user's taste profile against the backend on this machine: the profile tab fetches
 * what the user rated by region and the user's rank, "Add a style" declares a liked style that the server keeps, and
 * the taste band's "Edit" runs the questionnaire, whose answers become the user's declared wine types.
 */
@RunWith(ManifestAppRunner.class)
public class TasteProfileJobsTest {
	private Backend backend;
	private MainActivity main;
	private Fragment profile;

	@Before
	public void start() throws Exception {
		backend = AppStart.backend();
		assertEquals(1234567L, AppStart.signIn());
		main = SignedIn.start();
		profile = SignedIn.tab(main, 4);
		// The taste card holds the user's declared wine types, which the sign-in's loads store.
		ShopServer.idleUntil(() -> ((com.soltator.fragments.ProfileFragment2) profile).getReviewsCard() != null
			&& !((com.soltator.fragments.ProfileFragment2) profile).getReviewsCard().wineTypeRatios.isEmpty());
	}

	@After
	public void stop() {
		ApiClient.setAuth(null);
		backend.close();
	}

	@Test
	public void theProfileStoresTheRegionsTheUserRated() throws Exception {
		ShopServer.idleUntil(() -> DatabaseHelper.getUserRatedRegionDao2().count() > 0);
		List<UserRatedRegion> regions = DatabaseHelper.getUserRatedRegionDao2().loadAll();
		assertEquals(1, regions.size());
		assertEquals(1234567L, regions.get(0).getUserId());
		assertEquals(5L, regions.get(0).getRegionId());
		assertEquals(1, regions.get(0).getRatingsCount());
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-mdpi")
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aStyleAddedToTheTasteProfileIsKeptByTheServer() throws Exception {
		tasteCard(R.id.see_your_taste_profile).performClick();
		UserPreferenceActivity preferences = SignedIn.next(main, UserPreferenceActivity.class);
		// The screen's prefetch stores the server's taste profile before the user adds to it.
		boolean[] fetched = new boolean[1];
		new androidx.lifecycle.ViewModelProvider(preferences).get(app.ixdatix.UserDataPrefetchViewModel.class).completion.observeForever(done -> fetched[0] = true);
		ShopServer.idleUntil(() -> fetched[0]);
		preferences.binding.fab.performClick();
		UserPreferenceStyleSearchActivity search = SignedIn.next(preferences, UserPreferenceStyleSearchActivity.class);
		android.database.Cursor unfiltered = search.adapter.cursor;
		search.searchView.setQuery("Barolo", false);
		ShopServer.idleUntil(() -> search.adapter.cursor != unfiltered);
		layOut(search);
		search.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		search.recyclerView.layout(0, 0, 1080, 4000);
		settle(3);
		View row = SignedIn.findText(search.recyclerView, "Italian Barolo");
		assertNotNull(texts(search).toString() + search.adapter.getItemCount() + " " + search.recyclerView.getChildCount() + " " + search.recyclerView.getVisibility(), row);
		while (row.getParent() != search.recyclerView) {
			row = (View) row.getParent();
		}
		row.performClick();
		TasteProfileSearchUserWinePreferenceActivity style = SignedIn.next(search, TasteProfileSearchUserWinePreferenceActivity.class);
		// On a phone, the style's Like and Dislike say what they do, and Like takes a finger.
		assertEquals("Dislike", style.negativeButton.getText().toString());
		assertEquals("Like", style.positiveButton.getText().toString());
		// The centre circle's read-more, tapped by finger, opens the style's own page.
		SignedIn.tap(style.centerCircle);
		StylePageDetailActivity stylePage = SignedIn.next(style, StylePageDetailActivity.class);
		assertEquals(3L, stylePage.getIntent().getLongExtra("object_id", -1L));
		SignedIn.tap(style.positiveButton);
		// The worker sends the like; the server's profile then holds the declared style.
		ShopServer.idleUntil(() -> {
			try {
				return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("com.soltator.workers.SendWinePreferenceWorker").get()
					.stream().allMatch(info -> info.getState().isFinished());
			} catch (Exception e) {
				return false;
			}
		});
		com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend kept = ApiClient.getService().getWinePreferenceProfile(1234567L).execute().body();
		assertEquals(1, kept.interested.size());
		assertEquals(3L, kept.interested.get(0).objectId);
		// The server's row took the place of the provisional one.
		List<UserWinePreference> stored = DatabaseHelper.getUserWinePreferenceDao().queryBuilder()
			.where(UserWinePreferenceDao.Properties.WinePreferenceGroup.eq(WinePreferenceGroup.INTERESTED.name())).list();
		assertEquals(1, stored.size());
		assertEquals(Long.valueOf(3), stored.get(0).getObjectId());
		assertEquals(Long.valueOf(kept.interested.get(0).id), stored.get(0).getId());
	}

	@Test
	public void theTasteBandsEditSendsTheQuestionnairesAnswers() throws Exception {
		// Carla declared her wine types before (reds three to one): the taste band offers to edit them.
		TextView basedOn = (TextView) tasteCard(R.id.text_based_on);
		assertEquals("Based on your input. Edit", basedOn.getText().toString());
		android.text.Spanned text = (android.text.Spanned) basedOn.getText();
		text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(basedOn);
		TasteProfileQuestionnaireActivity questionnaire = SignedIn.next(main, TasteProfileQuestionnaireActivity.class);
		// White is the preferred style; red, rose and sparkling are each drunk sometimes.
		questionnaire.findViewById(R.id.white).performClick();
		settle(15);
		assertEquals("How often do you drink red wine?", ((TextView) questionnaire.findViewById(R.id.message)).getText().toString());
		for (int i = 0; i < 3; i++) {
			questionnaire.findViewById(R.id.sometimes).performClick();
			settle(15);
		}
		questionnaire.findViewById(R.id.confirm).performClick();
		// The answers are the user's declared wine types: often weighs 3, sometimes 2.
		ShopServer.idleUntil(() -> ratio(2L) != null && Math.abs(ratio(2L) - 3f / 9f) < 1e-4);
		assertEquals(3f / 9f, ratio(2L), 1e-4);
		assertEquals(2f / 9f, ratio(1L), 1e-4);
		com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend kept = ApiClient.getService().getWinePreferenceProfile(1234567L).execute().body();
		assertEquals(4, kept.wineTypes.size());
		// The completion page says so, with the user's picture that opens the taste profile.
		settle(5);
		layOut(questionnaire);
		assertNotNull(texts(questionnaire).toString(), SignedIn.findShownText(questionnaire.getWindow().getDecorView(), "Your taste profile is ready. Tap your picture to see it."));
		View picture = SignedIn.findShown(questionnaire.getWindow().getDecorView(), R.id.user_profile_image);
		assertTrue(picture.getWidth() > 0);
		picture.performClick();
		SignedIn.next(questionnaire, UserPreferenceActivity.class);
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-mdpi")
	public void aTriedStyleShowsTheUsersRanksInIt() throws Exception {
		// On a phone, the taste band's first page lists the styles she rated, each row whole once the tab scrolls down to them.
		View pager = tasteCard(R.id.pager);
		androidx.recyclerview.widget.RecyclerView[] styles = new androidx.recyclerview.widget.RecyclerView[1];
		ShopServer.idleUntil(() -> {
			com.soltator.elbevik.BackendShopBandsTest.frames();
			styles[0] = (androidx.recyclerview.widget.RecyclerView) SignedIn.findShown(pager, R.id.recycler_view);
			return styles[0] != null && styles[0].getChildCount() > 0;
		});
		com.soltator.elbevik.BackendShopBandsTest.scrollToTheBand(((com.soltator.fragments.ProfileFragment2) profile).cardList, styles[0]);
		for (int i = 0; i < styles[0].getChildCount(); i++) {
			SignedIn.wholeOnScreen("style " + i, styles[0].getChildAt(i).findViewById(R.id.name));
		}
		assertNotNull(SignedIn.findShownText(styles[0], "Italian Barolo"));
		// The taste profile lists the styles the user rated. Barolo: Carla's one rating ties with Marco's, who comes
		// first in Italy and among those she follows.
		tasteCard(R.id.see_your_taste_profile).performClick();
		UserPreferenceActivity preferences = SignedIn.next(main, UserPreferenceActivity.class);
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && SignedIn.findShownText(preferences.getWindow().getDecorView(), "Italian Barolo") == null; ) {
			layOut(preferences);
		}
		View row = SignedIn.findShownText(preferences.getWindow().getDecorView(), "Italian Barolo");
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		com.soltator.elbevik.activities.StyleDetailActivity detail = SignedIn.next(preferences, com.soltator.elbevik.activities.StyleDetailActivity.class);
		ShopServer.idleUntil(() -> detail.localRank.length() > 0);
		assertEquals("#2", detail.localRank.getText().toString());
		assertEquals("#2", detail.networkRank.getText().toString());
		// The country box opens the style's rank page: Italy's users by their Barolo ratings.
		detail.findViewById(R.id.rank_left_box).performClick();
		com.soltator.activities.WineStyleRankActivity ranks = SignedIn.next(detail, com.soltator.activities.WineStyleRankActivity.class);
		ShopServer.idleUntil(() -> ranks.viewFlipper.getDisplayedChild() != 0);
		layOut(ranks);
		// The heading, then each row's name and rank (Carla's own-rank header comes above the list).
		String shown = String.join("|", texts(ranks));
		assertTrue(shown, shown.contains("ITALY||Marco Bianchi||1|Carla Rossi||2"));
		assertEquals(1, ranks.viewFlipper.getDisplayedChild());
		assertEquals("2", ranks.rankView.getText().toString());
	}

	/** A view of the taste profile's row, which comes below the header: the list scrolls down to it. */
	private View tasteCard(int id) throws InterruptedException {
		androidx.recyclerview.widget.RecyclerView list = ((com.soltator.fragments.ProfileFragment2) profile).cardList;
		View found = null;
		for (int i = 0; i < list.getAdapter().getItemCount() && found == null; i++) {
			list.scrollToPosition(i);
			layOut(main);
			found = profile.getView().findViewById(id);
		}
		assertNotNull(found);
		return found;
	}

	/** The stored share of a declared wine type, or null. */
	private static Float ratio(long wineType) {
		List<UserWinePreference> rows = DatabaseHelper.getUserWinePreferenceDao().queryBuilder()
			.where(UserWinePreferenceDao.Properties.WinePreferenceGroup.eq(WinePreferenceGroup.WINE_TYPES.name()),
				UserWinePreferenceDao.Properties.ObjectId.eq(wineType)).list();
		return rows.isEmpty() ? null : rows.get(0).getRatio();
	}

	@Test
	public void theProfileShowsTheRankInTheUsersCountry() throws Exception {
		layOut(main);
		// Carla (Italy, one rating) comes after Marco (Italy, two ratings).
		View rank = profile.getView().findViewById(R.id.rank);
		TextView count = rank.findViewById(R.id.rank_count);
		ShopServer.idleUntil(() -> "2".contentEquals(count.getText()));
		assertEquals("2", count.getText().toString());
		rank.performClick();
		com.soltator.activities.RankActivity ranks = SignedIn.next(main, com.soltator.activities.RankActivity.class);
		ShopServer.idleUntil(() -> !ranks.topRankItems.isEmpty() && !ranks.otherRankItems.isEmpty());
		// Italy's users by ratings, and the first page of the friends (Carla, with fewer ratings, comes fourth).
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < ranks.rankAdapter.getCount(); i++) {
			Object item = ranks.rankAdapter.getItem(i);
			if (item instanceof com.soltator.jsonModels.Rank && ((com.soltator.jsonModels.Rank) item).user != null) {
				rows.add(((com.soltator.jsonModels.Rank) item).rank + " " + ((com.soltator.jsonModels.Rank) item).user.getAlias());
			}
		}
		java.util.Collections.sort(rows);
		assertEquals(java.util.Arrays.asList("1 Marco Bianchi", "1 Marco Bianchi", "2 Carla Rossi", "2 Sophie Martin", "3 Jake Miller"), rows);
		// The screen shows the list, not the offline page.
		assertEquals(ranks.viewBinding.listView, ranks.viewBinding.flipper.getCurrentView());
	}

	private static void layOut(android.app.Activity activity) throws InterruptedException {
		View root = activity.getWindow().getDecorView();
		for (int i = 0; i < 3; i++) {
			root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
			root.layout(0, 0, 1080, root.getMeasuredHeight());
			settle(3);
		}
	}

	private static List<String> texts(android.app.Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	private static void settle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	@Test
	public void aTastePageMadeAgainIsThePageAtItsPosition() {
		// A user with rated styles and regions but no grapes: the pager makes its first page again once both are shown.
		java.util.LinkedHashMap<com.soltator.databasemanager.vivinomodels.ObjectTypeId, List<app.fragments.CartModels.CartItem2>> types = new java.util.LinkedHashMap<>();
		types.put(com.soltator.databasemanager.vivinomodels.ObjectTypeId.STYLE, new ArrayList<>());
		types.put(com.soltator.databasemanager.vivinomodels.ObjectTypeId.REGION, new ArrayList<>());
		app.adapters.ObjectTypeFragmentAdapter pages = new app.adapters.ObjectTypeFragmentAdapter(main, types, null);
		pages.createFragment(0);
		pages.createFragment(1);
		assertEquals(com.soltator.databasemanager.vivinomodels.ObjectTypeId.STYLE, pages.createFragment(0).getArguments().getSerializable("object_type"));
	}

	@Test
	public void aRemovedTastePageGivesItsPlaceToTheNextType() throws Exception {
		java.util.LinkedHashMap<com.soltator.databasemanager.vivinomodels.ObjectTypeId, List<app.fragments.CartModels.CartItem2>> types = new java.util.LinkedHashMap<>();
		types.put(com.soltator.databasemanager.vivinomodels.ObjectTypeId.STYLE, new ArrayList<>());
		types.put(com.soltator.databasemanager.vivinomodels.ObjectTypeId.REGION, new ArrayList<>());
		types.put(com.soltator.databasemanager.vivinomodels.ObjectTypeId.GRAPE, new ArrayList<>());
		app.adapters.ObjectTypeFragmentAdapter pages = new app.adapters.ObjectTypeFragmentAdapter(main, types,
			((com.soltator.fragments.ProfileFragment2) profile).getReviewsCard().user);
		androidx.viewpager2.widget.ViewPager2 pager = new androidx.viewpager2.widget.ViewPager2(main);
		((ViewGroup) main.findViewById(android.R.id.content)).addView(pager, new ViewGroup.LayoutParams(360, 640));
		pager.setAdapter(pages);
		settle(3);

		// The styles page, shown first, goes; the regions page takes its place.
		pages.removeType(com.soltator.databasemanager.vivinomodels.ObjectTypeId.STYLE);
		settle(3);

		ViewGroup page = (ViewGroup) ((androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(0);
		assertEquals(com.soltator.databasemanager.vivinomodels.ObjectTypeId.REGION,
			androidx.fragment.app.FragmentManager.findFragment(page.getChildAt(0)).getArguments().getSerializable("object_type"));
	}
}
