package com.soltator.winedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.AllReviewActivity;
import com.soltator.activities.RedirectActivity;
import com.soltator.activities.TranslationActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.camera.BackendLogTest;
import com.soltator.elbevik.BackendShopBandsTest;
import com.soltator.elbevik.activities.FetchVintageInfoActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;
import com.soltator.workers.DownloadUserWineDataWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.minelor.MoreAboutWineryDialog;
import app.ui2.LanguageUtils;
import app.ui2.ShopServer;
import app.ui2.UserVintageUtils;
import backend.Backend;
import network2.ApiClient;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * The wine's pages against the backend on this machine: the signed-in start (carla@example.com),
 * then the app's own links to a wine, its reviews, a winery, a grape, an article and a top list,
 * each page showing what the backend's data file holds.
 */
@RunWith(ManifestAppRunner.class)
public class WineInformationTest {
	private Backend backend;
	private com.soltator.activities.MainActivity main;

	@Before
	public void start() throws Exception {
		backend = AppStart.backend();
		assertEquals(1234567L, AppStart.signIn());
		main = SignedIn.start();
		// What the start downloads for the pages: her wines (her match, her own entries) and the reference data (the styles they name).
		ShopServer.idleUntil(() -> UserVintageUtils.findByVintageId(141) != null && BackendLogTest.downloaded() && com.google.common.util.concurrent.Futures.getUnchecked(
			androidx.work.WorkManager.getInstance(main).getWorkInfosByTag("LoadServerDataWorker")).stream().anyMatch(work -> work.getState() == androidx.work.WorkInfo.State.SUCCEEDED));
	}

	@After
	public void stop() {
		ApiClient.setAuth(null);
		backend.close();
	}

	@Test
	public void aWinePageShowsItsOriginAndTheOffersEditorsNote() throws Exception {
		List<String> texts = textsWhen(open("soltator://?vintage_id=101"), t -> t.contains("Red wine from Piemonte, Italy") && t.toString().contains("A classic year"));
		assertTrue(texts.toString(), texts.contains("Red wine from Piemonte, Italy"));
		assertTrue(texts.toString(), texts.contains("A classic year: firm tannins, roses and tar. Open it now or keep it ten more years."));
	}

	/** A page of a wine not among Carla's asks for her cellar of it and adds no entry: the next download of her wines is hers alone. */
	@Test
	public void aViewedWinePageAddsNoEntryToTheUsersWines() throws Exception {
		long asked = DatabaseHelper.getCellarHistoryDao().count();
		open("soltator://?vintage_id=101");
		ShopServer.idleUntil(() -> DatabaseHelper.getCellarHistoryDao().count() > asked && BackendLogTest.downloaded());
		// Her wines downloaded anew (none kept): 141 comes back only with this download.
		DatabaseHelper.getUserVintageDao().deleteAll();
		DownloadUserWineDataWorker.enqueue(RuntimeEnvironment.getApplication());
		ShopServer.idleUntil(() -> UserVintageUtils.findByVintageId(141) != null && BackendLogTest.downloaded());
		DatabaseHelper.getDaoSession().clear();
		List<Long> mine = new ArrayList<>();
		for (UserVintage entry : DatabaseHelper.getUserVintageDao().queryBuilder().where(UserVintageDao.Properties.User_id.eq(1234567L)).list()) {
			mine.add(entry.getVintage_id());
		}
		mine.sort(null);
		assertEquals(List.of(141L, 321L, 511L), mine);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void allReviewsListTheWinesReviews() throws Exception {
		VintageDetailsActivity page = (VintageDetailsActivity) open("soltator://?vintage_id=141");
		textsWhen(page, t -> t.contains("Juicy weeknight red."));
		View showAll = scrolledTo(page, R.id.show_all);
		// The review, in the user's own language, offers no Translate (only one in another language does).
		View note = SignedIn.find(page.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains("Juicy weeknight red."));
		assertEquals(View.GONE, ((View) note.getParent().getParent()).findViewById(R.id.translate).getVisibility());
		SignedIn.tap(showAll);
		AllReviewActivity reviews = SignedIn.next(page, AllReviewActivity.class);
		textsWhen(reviews, t -> t.contains("Juicy weeknight red."));
		assertTrue(texts(reviews).toString(), texts(reviews).contains("Juicy weeknight red."));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void anItalianReviewsTranslateLinkShowsItInEnglish() throws Exception {
		// The start's worker has fetched the translator's languages (English and Italian).
		ShopServer.idleUntil(() -> LanguageUtils.getBingLanguages() != null);
		Activity page = open("soltator://?vintage_id=101");
		// The reviews come with the page's load, which a loaded run can stretch past one layout's settling.
		SignedIn.tap(scrolledTo(page, R.id.translate));
		TranslationActivity translation = SignedIn.next(page, TranslationActivity.class);
		ShopServer.idleUntil(() -> translation.translatedTextView.getText().length() > 0);
		assertEquals("Roses and tar, a long dry finish. Wait a few more years.", translation.translatedTextView.getText().toString());
	}

	@Test
	public void aWineryLinkOpensItsPage() throws Exception {
		List<String> texts = textsWhen(open("soltator://?winery_id=7"), t -> t.contains("Cantina Rossi") && t.contains("Barolo"));
		assertTrue(texts.toString(), texts.contains("Cantina Rossi") && texts.contains("Piemonte, Italy") && texts.contains("Barolo"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void aWinerysWinePageCountsTheReviewsOfItsOtherWines() throws Exception {
		// The winery's page lists its wines; the Barolo's years show (a tap shows them), a tap on the first opens it.
		Activity winery = open("soltator://?winery_id=7");
		textsWhen(winery, t -> t.contains("Barolo"));
		android.widget.ExpandableListView wines = (android.widget.ExpandableListView) SignedIn.findList(winery.getWindow().getDecorView());
		View barolo = SignedIn.findShownText(wines, "Barolo");
		while (barolo.getParent() != wines) {
			barolo = (View) barolo.getParent();
		}
		int at = wines.getPositionForView(barolo);
		if (!wines.isGroupExpanded(android.widget.ExpandableListView.getPackedPositionGroup(wines.getExpandableListPosition(at)))) {
			wines.performItemClick(barolo, at, 0);
			texts(winery);
		}
		wines.performItemClick(wines.getChildAt(at + 1 - wines.getFirstVisiblePosition()), at + 1, 0);
		VintageDetailsActivity page = SignedIn.next(winery, VintageDetailsActivity.class);
		// Cantina Rossi's other wines hold one review, Carla's of the Barbera d'Alba.
		ShopServer.idleUntil(() -> page.wineryDetailAdapter != null && !page.wineryDetailAdapter.reviews.isEmpty());
		List<String> texts = texts(page);
		assertTrue(texts.toString(), texts.contains("1 review of other wines") && texts.contains("You"));
		// More about the winery tells its facts.
		// Sections that load later move it: a finger taps it where it stands now, until the dialog opens.
		ShopServer.idleUntil(() -> {
			if (page.getSupportFragmentManager().findFragmentByTag(MoreAboutWineryDialog.TAG) == null) {
				try {
					SignedIn.tap(scrolledTo(page, R.id.more_about_section));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				ShadowLooper.idleMainLooper();
			}
			return page.getSupportFragmentManager().findFragmentByTag(MoreAboutWineryDialog.TAG) != null;
		});
		assertNotNull(page.getSupportFragmentManager().findFragmentByTag(MoreAboutWineryDialog.TAG));
	}

	@Test
	public void aSponsoredWinerysWinePageShowsItsStoryWhichOpens() throws Exception {
		VintageDetailsActivity page = (VintageDetailsActivity) open("soltator://?vintage_id=141");
		String extract = "Three generations of Rossis have tended the Nebbiolo slopes of La Morra.";
		ShopServer.idleUntil(() -> page.winerySponsorshipBinder != null && page.winerySponsorshipBinder.sponsorship != null);
		assertTrue(texts(page).toString(), texts(page).contains(extract));
		View card = SignedIn.findShownText(page.getWindow().getDecorView(), extract);
		while (!card.hasOnClickListeners()) {
			card = (View) card.getParent();
		}
		card.performClick();
		com.soltator.activities.WinerySponsorshipActivity story = SignedIn.next(page, com.soltator.activities.WinerySponsorshipActivity.class);
		textsWhen(story, t -> t.toString().contains("Their Barolo rests"));
		assertTrue(texts(story).toString(), texts(story).toString().contains("Their Barolo rests four years before it leaves the cellar."));
	}

	@Test
	public void aGrapeLinkShowsItsDescriptionAndRegion() throws Exception {
		List<String> texts = textsWhen(open("soltator://?grape_id=1"), t -> t.contains("Piemonte, Italy"));
		assertTrue(texts.toString(), texts.contains("The late-ripening grape of Barolo and Barbaresco: pale in colour, high in acidity and tannin.")
			&& texts.contains("Piemonte, Italy"));
	}

	@Test
	public void anArticleLinkShowsItsText() throws Exception {
		List<String> texts = textsWhen(open("soltator://?article_id=why-barolo-waits"), t -> t.toString().contains("Nebbiolo gives Barolo"));
		assertTrue(texts.toString(), texts.contains("Nebbiolo gives Barolo its firm tannins: a few years in the cellar soften them into roses and tar."));
	}

	@Test
	public void aTopListListsItsFirstWineWhichOpensItsPage() throws Exception {
		Activity list = open("soltator://?list_id=2");
		List<String> texts = textsWhen(list, t -> t.contains("Crisp whites for summer") && t.contains("Chablis Premier Cru 2019"));
		int title = texts.indexOf("Crisp whites for summer");
		assertTrue(texts.toString(), title >= 0 && texts.indexOf("1") > title && texts.indexOf("Chablis Premier Cru 2019") > texts.indexOf("1"));
		View row = SignedIn.findShownText(list.getWindow().getDecorView(), "Chablis Premier Cru 2019");
		while (row.getId() != R.id.center_layout) {
			row = (View) row.getParent();
		}
		row.performClick();
		assertEquals(221L, shadowOf(list).getNextStartedActivity().getLongExtra("VINTAGE_ID", 0));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-mdpi")
	public void aWinePageShowsTheUsersMatchWhichOpensItsExplanation() throws Exception {
		// Carla rated a Barbera (same style, region and type as the Barolo) 4 of 5 and drinks reds most: 85 %.
		// The console's flag (console.json), which SignedIn's activated remote config leaves out.
		com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().activatedConfigsCache.getBlocking().getConfigs().put("match_for_you", "1");
		VintageDetailsActivity page = (VintageDetailsActivity) open("soltator://?vintage_id=101");
		View match = page.findViewById(R.id.match_for_you);
		ShopServer.idleUntil(() -> match.isShown());
		assertEquals("85% match for you", ((TextView) match).getText().toString());
		match.performClick();
		com.soltator.activities.ExplainMatchForYouActivity explained = SignedIn.next(page, com.soltator.activities.ExplainMatchForYouActivity.class);
		assertEquals("85%", explained.matchChip.getText().toString());
		assertEquals("That's a great match", explained.titleView.getText().toString());
		// The feedback buttons say what they tell.
		assertEquals("Sounds like me|Not for me", explained.positiveButton.getText() + "|" + explained.negativeButton.getText());
		// On a phone's screen the explanation shows its button to the user's taste profile, which takes a finger's tap.
		SignedIn.tap(explained.findViewById(R.id.go_to_your_taste_profile));
		SignedIn.next(explained, com.soltator.elbevik.activities.UserPreferenceActivity.class);
	}

	@Test
	public void aWinePagesSummaryCardTellsItsFacts() throws Exception {
		VintageDetailsActivity page = (VintageDetailsActivity) open("soltator://?vintage_id=101");
		// Its facts: the wine's region, style and grapes, and the vintage's wine_facts and winemaker (the data file's vintage_facts).
		List<String> texts = textsWhen(page, t -> t.contains("Italian Barolo") && t.contains("Luca Rossi"));
		int style = texts.indexOf("Regional style");
		assertTrue(texts.toString(), texts.contains("Region") && style >= 0 && texts.get(style + 1).equals("Italian Barolo"));
		assertEquals(texts.toString(), "14.5%", texts.get(texts.indexOf("Alcohol content") + 1));
		assertEquals(texts.toString(), "Organic", texts.get(texts.indexOf("Certifications") + 1));
		assertEquals(texts.toString(), "Natural cork", texts.get(texts.indexOf("Closure") + 1));
		assertEquals(texts.toString(), "Luca Rossi", texts.get(texts.indexOf("Winemaker") + 1));
		assertEquals(texts.toString(), "Nebbiolo", texts.get(texts.indexOf("Grapes") + 1));
	}

	@Test
	public void aWellPricedWinesSummaryCardHighlightsItsValueForMoney() throws Exception {
		// The start's prices of Carla's wines: her Barbera (3.8) costs €16.50; Italian Barolo wines rated 3.5 to 4.1 cost €16.50 and €42.
		ShopServer.idleUntil(() -> soltator.database.DatabaseHelper.getPriceAvailabilityDao2().load(141L) != null);
		VintageDetailsActivity page = (VintageDetailsActivity) open("soltator://?vintage_id=141");
		ShopServer.idleUntil(() -> page.highlights != null);
		assertTrue(texts(page).toString(), texts(page).contains("Italian Barolo wines with an average rating of 3.8 usually cost €29.25. This one is great value for money."));
	}

	@Test
	public void theUsersOwnWellPricedWineHighlightsItsValueForMoneyToo() throws Exception {
		// Her list opens her Barbera by her entry (LOCAL_USER_VINTAGE_ID), not by the vintage.
		ShopServer.idleUntil(() -> DatabaseHelper.getPriceAvailabilityDao2().load(141L) != null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VintageDetailsActivity.class)
			.putExtra("LOCAL_USER_VINTAGE_ID", UserVintageUtils.findByVintageId(141L).getLocal_id());
		VintageDetailsActivity page = Robolectric.buildActivity(VintageDetailsActivity.class, intent).setup().visible().get();
		ShopServer.idleUntil(() -> page.highlights != null);
		assertTrue(texts(page).toString(), texts(page).contains("Italian Barolo wines with an average rating of 3.8 usually cost €29.25. This one is great value for money."));
	}

	@Test
	public void aTasteCardsFlavourListsItsKeywordsAndTheReviewsThatNameThem() throws Exception {
		VintageDetailsActivity page = (VintageDetailsActivity) open("soltator://?vintage_id=101");
		textsWhen(page, t -> t.contains("Rose"));
		View flavor = SignedIn.findShownText(page.getWindow().getDecorView(), "Rose");
		assertNotNull("no floral flavour", flavor);
		((View) flavor.getParent()).performClick();
		Activity reviews = SignedIn.next(page, com.soltator.activities.ReviewsByTasteActivity.class);
		textsWhen(reviews, t -> t.toString().contains("Rose e catrame"));
		List<String> texts = texts(reviews);
		assertTrue(texts.toString(), texts.contains("Rose") && texts.contains("Rose e catrame, un finale lungo e secco. Aspettate ancora qualche anno."));
	}

	@Test
	public void aStylesPageShowsItsTopListAndAnUnknownStyleOpensTheStyles() throws Exception {
		List<String> style = textsWhen(open("soltator://?style_id=3"), t -> t.contains("Top 5 reds of the season"));
		assertTrue(style.toString(), style.contains("Top 5 reds of the season"));
		Activity unknown = open("soltator://?style_id=999");
		ShopServer.idleUntil(() -> shadowOf(unknown).peekNextStartedActivity() != null);
		Activity styles = SignedIn.next(unknown, com.soltator.elbevik.activities.StyleBrowserActivity.class);
		textsWhen(styles, t -> t.contains("Italian Barolo"));
		assertTrue(texts(styles).toString(), texts(styles).contains("Italian Barolo"));
	}

	@Test
	public void aStylesPageGrapeOpensItsPage() throws Exception {
		// The Barolo style's wines are of Nebbiolo, whose page the data file holds.
		Activity style = open("soltator://?style_id=3");
		textsWhen(style, t -> t.contains("Nebbiolo"));
		SignedIn.findShownText(style.getWindow().getDecorView(), "Nebbiolo").performClick();
		Activity grape = SignedIn.next(style, com.soltator.elbevik.activities.GrapePageDetailActivity.class);
		List<String> texts = textsWhen(grape, t -> t.contains("Piemonte, Italy"));
		assertTrue(texts.toString(), texts.contains("The late-ripening grape of Barolo and Barbaresco: pale in colour, high in acidity and tannin."));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aStylesPageShowsItsTopWinesBandWholeOnAPhone() throws Exception {
		// The page's search keeps to the price range around the median prices of Carla's rated wines (her Barbera d'Alba,
		// EUR 16.50: 8 to 24), where the data file has three Rioja Red wines on sale (the band lists one vintage a wine, of three wines or more).
		ShopServer.idleUntil(() -> app.market.band.MarketBand.findPriceRange() != null);
		com.soltator.elbevik.activities.PageDetailBaseActivity page = (com.soltator.elbevik.activities.PageDetailBaseActivity) open("soltator://?style_id=6");
		ShopServer.idleUntil(() -> page.detailHelper.expanded);
		List<String> texts = texts(page);
		// The band, under its title, starts with the best rated of the three wines.
		int band = texts.indexOf("Top rated Spanish Rioja Red wines");
		assertTrue(texts.toString(), band >= 0 && texts.indexOf("Rioja Gran Reserva 2014") > band);
		// On a phone, the user scrolls the page down until the band's cards' bottom reaches the screen's.
		page.getWindow().getDecorView().requestLayout();
		BackendShopBandsTest.frames();
		RecyclerView[] wines = new RecyclerView[1];
		ShopServer.idleUntil(() -> {
			ArrayList<View> headers = new ArrayList<>();
			page.recyclerView.findViewsWithText(headers, "Top rated Spanish Rioja Red wines", View.FIND_VIEWS_WITH_TEXT);
			wines[0] = headers.isEmpty() ? null : ((View) headers.get(0).getParent()).findViewById(R.id.recycler_view);
			if (wines[0] == null || wines[0].getChildCount() < 2) {
				page.recyclerView.scrollBy(0, 100);
				BackendShopBandsTest.frames();
				return false;
			}
			return true;
		});
		BackendShopBandsTest.scrollToTheBand(page.recyclerView, wines[0]);
		assertTrue(BackendShopBandsTest.cardsOnScreen(wines[0]) > 1);
		// Swiped in.
		wines[0].scrollBy(wines[0].getWidth(), 0);
		BackendShopBandsTest.frames();
		assertTrue(BackendShopBandsTest.cardsOnScreen(wines[0]) > 0);
	}

	/**
	 * A wine page's similar wines and recommended vintages, on a phone: a Rioja's page lists other wines of its style in its
	 * price range, one of which opens; on the data with ten wines that Carla rated, her Rioja Reserva's page offers a cheaper wine
	 * with the same rating and a highly rated one in the same price range; a Barolo without a year shows the wine's best vintages,
	 * one of which opens.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aWinePageShowsSimilarWinesAndTheWinesBestVintages() throws Exception {
		// The Rioja Gran Reserva 2014 (€23): the data file's Rioja Reserva 2016, 2018 and 2019 are of its style and price range.
		VintageDetailsActivity rioja = (VintageDetailsActivity) open("soltator://?vintage_id=331");
		List<String> texts = textsWhen(rioja, t -> t.contains("Interesting Spanish Rioja Red wines"));
		assertTrue(texts.toString(), texts.contains("Interesting Spanish Rioja Red wines") && texts.contains("Rioja Reserva 2016"));
		RecyclerView wines = (RecyclerView) scrolledTo(rioja, R.id.wines);
		SignedIn.tap(wines.getChildAt(0));
		VintageDetailsActivity other = SignedIn.next(rioja, VintageDetailsActivity.class);
		assertTrue(String.valueOf(other.vintageId), List.of(311L, 312L, 313L).contains(other.vintageId));

		// The data file, where Carla rated ten wines (her Rioja Reserva 2016, €24 at Enoteca Centrale, among them),
		// and where the Barolo and the Rioja Reserva have a bottling without a year (the Reserva's €17.50 at Enoteca Centrale).
		com.google.gson.JsonObject data = AppStart.data();
		for (long vintage : new long[] {101, 102, 103, 142, 151, 211, 221, 311, 411}) {
			data.getAsJsonArray("reviews").add(com.google.gson.JsonParser.parseString("{\"id\":" + (9000 + vintage) + ",\"user_id\":1234567,\"vintage_id\":"
				+ vintage + ",\"rating\":4.0,\"note\":\"Good.\",\"created_at\":\"2026-12-08T20:00:00Z\"}"));
		}
		data.getAsJsonArray("wines").get(0).getAsJsonObject().getAsJsonArray("vintages")
			.add(com.google.gson.JsonParser.parseString("{\"id\":104,\"year\":\"\",\"ratings_average\":4.0,\"ratings_count\":12}"));
		data.getAsJsonArray("wines").get(5).getAsJsonObject().getAsJsonArray("vintages")
			.add(com.google.gson.JsonParser.parseString("{\"id\":314,\"year\":\"\",\"ratings_average\":3.8,\"ratings_count\":7}"));
		data.getAsJsonArray("merchants").get(0).getAsJsonObject().getAsJsonArray("stock")
			.add(com.google.gson.JsonParser.parseString("{\"vintage_id\":314,\"price\":17.5,\"quantity\":10}"));
		backend.close();
		backend = AppStart.backend(data);
		AppStart.signIn();
		main = SignedIn.start();
		// The start downloads her ten wines and their prices (the Rioja Reserva's median); the console's shop markets.
		ShopServer.idleUntil(() -> UserVintageUtils.countByUser(1234567L) >= 10 && DatabaseHelper.getPriceAvailabilityDao2().load(311L) != null
			&& DatabaseHelper.getPriceAvailabilityDao2().load(311L).getMedian() != null);
		com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().activatedConfigsCache.getBlocking().getConfigs().put("shop_markets", "de,es,fr,it,us");
		// The Rioja Reserva without a year: its similar wines within €11.38 to €23.62 (the Rioja Crianzas first stored by the page)
		// show the search's prices, not "Not available".
		VintageDetailsActivity yearless = (VintageDetailsActivity) open("soltator://?vintage_id=314");
		texts = textsWhen(yearless, t -> t.contains("Rioja Crianza 2021"));
		RecyclerView similar = (RecyclerView) scrolledTo(yearless, R.id.wines);
		for (int row = 0; row < similar.getChildCount(); row++) {
			assertEquals(texts.toString(), View.VISIBLE, similar.getChildAt(row).findViewById(R.id.buy_button).getVisibility());
			assertEquals(View.GONE, similar.getChildAt(row).findViewById(R.id.availability).getVisibility());
		}

		VintageDetailsActivity reserva = (VintageDetailsActivity) open("soltator://?vintage_id=311");
		texts = textsWhen(reserva, t -> t.contains("Cheaper with the same rating"));
		// The Rioja Reserva 2019 (4.0, €19.50) is cheaper; the Gran Reserva 2014 (4.2, €23) is rated higher.
		// The message names the search's conditions (SimilarVintageTask): her wines, the shop market, the stored median.
		com.soltator.databasemanager.vivinomodels.PriceAvailability prices = DatabaseHelper.getVintageDao().load(311L).getPriceAvailability();
		assertTrue(texts + " wines " + UserVintageUtils.countByUser(1234567L) + ", shop " + app.ui2.CountryQueries.isCountryInShopMarkets() + ", median "
			+ (prices != null && prices.getMedian() != null), texts.contains("Cheaper with the same rating") && texts.contains("Highly rated in the same price range"));
		View more = scrolledTo(reserva, R.id.more_similar_wines);
		View bottle = SignedIn.findShown((View) more.getParent(), R.id.bottle);
		SignedIn.within(bottle);
		assertNotNull(((android.widget.ImageView) bottle).getDrawable());

		// The Barolo without a year: the wine's highest rated, best priced and latest vintages.
		VintageDetailsActivity barolo = (VintageDetailsActivity) open("soltator://?vintage_id=104");
		texts = textsWhen(barolo, t -> t.contains("Highest rated") && t.contains("Latest vintage"));
		assertTrue(texts.toString(), texts.contains("Highest rated") && texts.contains("Best price") && texts.contains("Latest vintage"));
		View best = SignedIn.findShownText(barolo.getWindow().getDecorView(), "Highest rated");
		while (!(best.getParent() instanceof RecyclerView)) {
			best = (View) best.getParent();
		}
		scrolledTo(barolo, R.id.show_all_vintages);
		SignedIn.tap(best);
		ShopServer.idleUntil(() -> shadowOf(barolo).peekNextStartedActivity() != null);
		assertEquals(101L, SignedIn.next(barolo, VintageDetailsActivity.class).vintageId);
	}

	/** Scrolls the page as the user does until the shown view with the id stands within the window. */
	public static View scrolledTo(Activity page, int id) throws Exception {
		View window = page.getWindow().getDecorView();
		window.requestLayout();
		View[] found = new View[1];
		ShopServer.idleUntil(() -> {
			BackendShopBandsTest.frames();
			found[0] = SignedIn.findShown(window, id);
			if (found[0] == null) {
				((RecyclerView) SignedIn.find(window, view -> view instanceof RecyclerView)).scrollBy(0, 200);
			}
			return found[0] != null;
		});
		// As the user scrolls the page (its outermost scrolling view) until it shows mid-window; the scroll folds the page's bar away.
		View bar = SignedIn.find(window, view -> view instanceof com.google.android.material.appbar.AppBarLayout);
		if (bar != null) {
			((com.google.android.material.appbar.AppBarLayout) bar).setExpanded(false, false);
			BackendShopBandsTest.frames();
		}
		View scroller = null;
		for (View at = found[0]; at.getParent() instanceof View; at = (View) at.getParent()) {
			scroller = at.canScrollVertically(1) || at.canScrollVertically(-1) ? at : scroller;
		}
		int[] at = new int[2];
		found[0].getLocationInWindow(at);
		scroller.scrollBy(0, at[1] + found[0].getHeight() / 2 - window.getHeight() / 2);
		BackendShopBandsTest.frames();
		return found[0];
	}

	/** Delivers the app link to the app's link screen and opens the page it starts. */
	static Activity open(String link) throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setComponent(new ComponentName(RuntimeEnvironment.getApplication(), RedirectActivity.class));
		Activity redirect = Robolectric.buildActivity(RedirectActivity.class, intent).setup().get();
		ShopServer.idleUntil(() -> shadowOf(redirect).peekNextStartedActivity() != null);
		Intent next = shadowOf(redirect).getNextStartedActivity();
		assertNotNull("the link opened nothing", next);
		if (next.getComponent().getClassName().equals(FetchVintageInfoActivity.class.getName())) {
			// A vintage not stored yet opens through its fetch, which then opens the page.
			Activity fetch = Robolectric.buildActivity(FetchVintageInfoActivity.class, next).setup().get();
			ShopServer.idleUntil(() -> shadowOf(fetch).peekNextStartedActivity() != null);
			next = shadowOf(fetch).getNextStartedActivity();
		}
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
	}

	static void settle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	/** The shown texts of a screen once they hold what the test reads (its loads answer in the background; 60 s at most). */
	static List<String> textsWhen(Activity activity, java.util.function.Predicate<List<String>> done) throws InterruptedException {
		List<String> texts = texts(activity);
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !done.test(texts); ) {
			texts = texts(activity);
		}
		return texts;
	}

	/** The shown texts of a screen, laid out tall enough for its whole list. */
	static List<String> texts(Activity activity) throws InterruptedException {
		View root = activity.getWindow().getDecorView();
		for (int i = 0; i < 3; i++) {
			root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
			root.layout(0, 0, 1080, root.getMeasuredHeight());
			settle(3);
		}
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView && view.isShown()) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
