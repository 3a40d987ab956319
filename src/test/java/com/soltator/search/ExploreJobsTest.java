package com.soltator.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.MainActivity;
import com.soltator.activities.MainTabActivity;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import network2.ApiClient;

/**
 * Explore from the main screen's explore tab, against the backend on this machine: a wine type
 * lists that type's vintages on sale once each, under the type's name; its search finds a grape's wines; a filter
 * tab's page lists the results' countries with how many results each has; a result's heart puts its wine on the
 * user's wishlist.
 */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExploreJobsTest {
	private Backend backend;
	private MainActivity main;
	private Fragment explore;

	@Before
	public void start() throws Exception {
		backend = AppStart.backend();
		assertEquals(1234567L, AppStart.signIn());
		main = SignedIn.start();
		explore = SignedIn.tab(main, MainTabActivity.TAB_PAGES.length - 1);
	}

	@After
	public void stop() {
		ApiClient.setAuth(null);
		backend.close();
	}

	@Test
	public void whiteWinesAreListedOnceUnderTheirTitle() throws Exception {
		View white = SignedIn.findText(explore.getView(), "White wine");
		((View) white.getParent()).performClick();
		ExploreResultsActivity results = SignedIn.next(main, ExploreResultsActivity.class);
		settleUntil(() -> !results.adapter.hasMore);
		List<String> names = new ArrayList<>();
		for (Object vintage : results.adapter.vintages) {
			names.add(((com.soltator.databasemanager.vivinomodels.Vintage) vintage).getName());
		}
		// The five white vintages that a merchant sells (the list keeps to the price range), each once.
		assertEquals(names.toString(), 5, names.size());
		assertEquals(names.toString(), 5, new java.util.HashSet<>(names).size());
		assertTrue(names.toString(), names.contains("Chablis Premier Cru 2019") && names.contains("Riesling Trocken 2021"));
		assertEquals("White", results.binding.toolbar.getTitle().toString());
	}

	@Test
	public void aGrapeSearchListsThatGrapesWines() throws Exception {
		explore.getView().findViewById(soltator.web.app.R.id.search_soltator).performClick();
		com.soltator.activities.SearchWineActivity search = SignedIn.next(main, com.soltator.activities.SearchWineActivity.class);
		settle(5);
		search.getSearchView().setQuery("nebbiolo");
		app.fragments.callbacks.SearchAllFragment all = (app.fragments.callbacks.SearchAllFragment) search.getPagerAdapter().fragments.get(0);
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !(all.recyclerView.getAdapter() instanceof app.learn.WineBandAdapter); ) {
			settle(1);
		}
		// The grape's lookup lists the Barolo vintages (the one wine of Nebbiolo) under the grape.
		app.learn.WineBandAdapter band = (app.learn.WineBandAdapter) all.recyclerView.getAdapter();
		assertEquals("Nebbiolo", band.grape.getName());
		List<String> names = new ArrayList<>();
		for (Object vintage : band.vintages) {
			names.add(((com.soltator.databasemanager.vivinomodels.Vintage) vintage).getName());
		}
		assertEquals(names.toString(), 3, names.size());
		assertTrue(names.toString(), names.stream().allMatch(name -> name.startsWith("Barolo")));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aFilterTabListsItsChoices() throws Exception {
		((View) SignedIn.findText(explore.getView(), "White wine").getParent()).performClick();
		ExploreResultsActivity results = SignedIn.next(main, ExploreResultsActivity.class);
		settleUntil(() -> !results.adapter.hasMore);
		// The header reads how many wines, whole, with no large title of the collapsing bar drawn over it.
		SignedIn.wholeOnScreen("the header's count", results.binding.titleView);
		assertEquals("5 wines", results.binding.titleView.getText().toString());
		assertFalse(((com.google.android.material.appbar.CollapsingToolbarLayout) results.binding.toolbar.getParent()).isTitleEnabled());
		// The results' filter tabs (the list's header).
		com.google.android.material.tabs.TabLayout tabs = results.binding.recyclerView.findViewById(soltator.web.app.R.id.filter_buttons);
		com.google.android.material.tabs.TabLayout.Tab country = null;
		for (int i = 0; i < tabs.getTabCount(); i++) {
			country = tabs.getTabAt(i).getTag() == on.FilterCategory2.COUNTRY ? tabs.getTabAt(i) : country;
		}
		// On a phone, each tab's name stands on one line, and a finger on Country opens its page.
		assertEquals(1, ((android.widget.TextView) country.getCustomView().findViewById(android.R.id.text1)).getLineCount());
		SignedIn.tap(country.view);
		com.soltator.activities.FilterSelectActivity filter = SignedIn.next(results, com.soltator.activities.FilterSelectActivity.class);
		settleUntil(() -> SignedIn.findText(filter.getWindow().getDecorView(), "France") != null);
		View root = filter.getWindow().getDecorView();
		settle(3);
		// The countries of the white wines on sale, each with how many of them it has.
		View france = SignedIn.findShownText(root, "France");
		assertEquals("(2)", ((android.widget.TextView) ((View) france.getParent()).findViewById(soltator.web.app.R.id.facet)).getText().toString());
		assertTrue(SignedIn.findShownText(root, "Germany") != null && SignedIn.findShownText(root, "United States") != null);
		// On a phone, the sheet's tabs, its first country and Done lie within the window (Clear all shows once a filter is picked).
		SignedIn.assertWithinWindow(filter.findViewById(soltator.web.app.R.id.filter_buttons), france, filter.findViewById(soltator.web.app.R.id.done));
		// The sheet's tabs scroll, each name on one line; a finger on the next tab opens its page.
		int next = filter.tabLayout.getSelectedTabPosition() + 1;
		assertEquals(1, ((android.widget.TextView) filter.tabLayout.getTabAt(next).getCustomView().findViewById(android.R.id.text1)).getLineCount());
		SignedIn.tap(filter.tabLayout.getTabAt(next).view);
		assertEquals(next, filter.viewPager.getCurrentItem());
	}

	@Test
	public void clearAllOnTheFilterSheetListsEveryCountryAgain() throws Exception {
		((View) SignedIn.findText(explore.getView(), "White wine").getParent()).performClick();
		ExploreResultsActivity results = SignedIn.next(main, ExploreResultsActivity.class);
		settleUntil(() -> !results.adapter.hasMore);
		com.google.android.material.tabs.TabLayout tabs = results.binding.recyclerView.findViewById(soltator.web.app.R.id.filter_buttons);
		for (int i = 0; i < tabs.getTabCount(); i++) {
			if (tabs.getTabAt(i).getTag() == on.FilterCategory2.COUNTRY) {
				tabs.getTabAt(i).select();
			}
		}
		com.soltator.activities.FilterSelectActivity filter = SignedIn.next(results, com.soltator.activities.FilterSelectActivity.class);
		settleUntil(() -> SignedIn.findText(filter.getWindow().getDecorView(), "France") != null);
		settle(3);
		View france = SignedIn.findShownText(filter.getWindow().getDecorView(), "France");
		while (!france.hasOnClickListeners()) {
			france = (View) france.getParent();
		}
		france.performClick();
		settleUntil(() -> !results.adapter.hasMore && results.adapter.vintages.size() == 2);
		assertEquals(View.VISIBLE, filter.clearAllView.getVisibility());
		// Clear all drops the picked country: the results list all five white wines again.
		filter.clearAllView.performClick();
		settleUntil(() -> !results.adapter.hasMore && results.adapter.vintages.size() == 5);
		assertEquals(5, results.adapter.vintages.size());
		assertEquals(View.GONE, filter.clearAllView.getVisibility());
	}

	@Test
	public void theTasteFilterTabDrawsTheWinesStructure() throws Exception {
		((View) SignedIn.findText(explore.getView(), "Red wine").getParent()).performClick();
		ExploreResultsActivity results = SignedIn.next(main, ExploreResultsActivity.class);
		settleUntil(() -> !results.adapter.hasMore);
		com.google.android.material.tabs.TabLayout tabs = results.binding.recyclerView.findViewById(soltator.web.app.R.id.filter_buttons);
		for (int i = 0; i < tabs.getTabCount(); i++) {
			if (tabs.getTabAt(i).getTag() == on.FilterCategory2.TASTE) {
				tabs.getTabAt(i).select();
			}
		}
		com.soltator.activities.FilterSelectActivity filter = SignedIn.next(results, com.soltator.activities.FilterSelectActivity.class);
		settleUntil(() -> SignedIn.findText(filter.getWindow().getDecorView(), "Smooth") != null);
		View root = filter.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, 1080, root.getMeasuredHeight());
		settle(3);
		// A red wine's rows (intensity, tannin, ...), each graph drawn from the red wines' structure (the Barolo's intensity 4.4).
		assertTrue(SignedIn.findShownText(root, "Light") != null && SignedIn.findShownText(root, "Smooth") != null);
		com.soltator.fragments.TasteFragment taste = (com.soltator.fragments.TasteFragment) filter.getSupportFragmentManager().getFragments().stream()
			.filter(fragment -> fragment instanceof com.soltator.fragments.TasteFragment).findFirst().get();
		assertEquals(Integer.valueOf(1), ((com.soltator.fragments.TasteFragment.DimensionItem) taste.distributionAdapter.items.get(0)).values.get(4.4f));
	}

	@Test
	public void aResultsHeartPutsTheWineOnTheWishlist() throws Exception {
		((View) SignedIn.findText(explore.getView(), "White wine").getParent()).performClick();
		ExploreResultsActivity results = SignedIn.next(main, ExploreResultsActivity.class);
		app.ui2.ShopServer.idleUntil(() -> results.adapter.vintages.size() == 5);
		androidx.recyclerview.widget.RecyclerView list = results.binding.recyclerView;
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, list.getMeasuredHeight());
		settle(3);
		market.MarketScreenState row = null;
		for (int i = 0; i < list.getChildCount() && row == null; i++) {
			row = list.getChildViewHolder(list.getChildAt(i)) instanceof market.MarketScreenState ? (market.MarketScreenState) list.getChildViewHolder(list.getChildAt(i)) : null;
		}
		long vintageId = results.adapter.getVintageAt(row.getAdapterPosition() - results.adapter.getHeaderCount()).getId();
		// A finger's tap on the row's heart: the worker sends the wine, and the backend's wishlist holds it.
		row.wishlistToggle.setPressed(true);
		row.wishlistToggle.performClick();
		app.ui2.ShopServer.idleUntil(() -> wishlisted().contains(vintageId));
		assertTrue(wishlisted().toString(), wishlisted().contains(vintageId));
	}

	/** The vintages on the user's wishlist, as the backend holds it. */
	private static List<Long> wishlisted() {
		List<Long> ids = new ArrayList<>();
		try {
			ApiClient.getService().getWishlistForUser("1234567", null, null).execute().body().forEach(item -> ids.add(item.vintage.getId()));
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		return ids;
	}

	/** Settles in rounds of 100 ms until done holds (60 s at most, for a slow machine). */
	private static void settleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !done.getAsBoolean(); ) {
			settle(1);
		}
	}

	private static void settle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			Thread.sleep(100);
			org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
	}
}
