package com.soltator.elbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.soltator.activities.DealsSubscribeLandingActivity;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.RedirectActivity;
import com.soltator.elbevik.activities.MixedCaseActivity;
import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.jsonModels.Notification;
import com.soltator.jsonModels.WinePreferenceForm;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;
import com.soltator.views.designcomponents.CustomTextInputFieldWithError;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import on.BandType;

/** The shop tab's bands against the backend on this machine (stubs/backend), from the app's start. */
@RunWith(ManifestAppRunner.class)
public class BackendShopBandsTest {
	/** The signed-in user's shop tab, scrolled down until every band has loaded. */
	static MerchandizingFragment shop() throws Exception {
		MerchandizingFragment shop = (MerchandizingFragment) SignedIn.tab(SignedIn.start(), 1);
		RecyclerView market = shop.getView().findViewById(R.id.market_list);
		ShopServer.idleUntil(() -> {
			market.scrollToPosition(shop.adapter.getItemCount() - 1);
			market.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
			market.layout(0, 0, 1080, 2000);
			return shop.adapter.items.contains(BandType.LAST_CARD);
		});
		return shop;
	}

	/** A super card band's wine, price and text, as its row shows them. */
	static String card(MerchandizingFragment shop, BandType band) throws Exception {
		TextView text = (TextView) ShopServer.shopRow(shop, band, R.id.super_card_reason_view);
		assertNotNull("no " + band + ": " + shop.adapter.items, text);
		View row = (View) text.getParent();
		return ((TextView) row.findViewById(R.id.super_card_vintage_name_view)).getText() + "|"
			+ ((TextView) row.findViewById(R.id.super_card_price_view)).getText() + "|" + text.getText();
	}

	@Test
	public void theShopShowsTheSuperCardsOfTheUsersData() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			MerchandizingFragment shop = shop();
			// Carla's wishlisted Cabernet at its lowest price, which also heads the first top list; the list's next wine.
			assertEquals("Cabernet Sauvignon 2018|€65|You wish listed this wine on December 12, 2026", card(shop, BandType.SUPER_CARD_BEST_FROM_YOUR_WISH_LIST));
			assertEquals("Cabernet Sauvignon 2018|€65|Ranked 1 in Top 5 reds of the season", card(shop, BandType.SUPER_CARD_NUMBER_ONE_WINE));
			assertEquals("Barolo 2015|€49|Ranked 2 in Top 5 reds of the season", card(shop, BandType.SUPER_CARD_TOPLIST));
			assertEquals("Barbera d'Alba 2020|€16.50|You rated this wine 4.0 on December 09, 2026", card(shop, BandType.SUPER_CARD_WORTH_TASTING_AGAIN));
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void theSuperCardsFollowTheData() throws Exception {
		// The data file, with Carla's Rioja Crianza wishlisted in place of the Cabernet, and the whites' top list first.
		JsonObject data = AppStart.data();
		JsonArray entries = data.getAsJsonArray("user_vintages");
		entries.get(1).getAsJsonObject().add("wishlisted_at", entries.get(0).getAsJsonObject().remove("wishlisted_at"));
		data.getAsJsonArray("top_lists").add(data.getAsJsonArray("top_lists").remove(0));
		// Her 5-star Barolo 2017 and Barbera d'Alba 2021 besides her Barbera d'Alba 2020 (4.0): three ratings of the style, 4.7 on average.
		for (long vintage : new long[] {102, 142}) {
			data.getAsJsonArray("reviews").add(JsonParser.parseString("{\"id\":" + (9000 + vintage) + ",\"user_id\":1234567,\"vintage_id\":" + vintage
				+ ",\"rating\":5.0,\"note\":\"Superb.\",\"created_at\":\"2026-12-08T20:00:00Z\"}"));
		}
		try (Backend backend = AppStart.backend(data)) {
			AppStart.signIn();
			MerchandizingFragment shop = shop();
			assertEquals("Rioja Crianza 2020|€11.50|You wish listed this wine on December 12, 2026", card(shop, BandType.SUPER_CARD_BEST_FROM_YOUR_WISH_LIST));
			assertEquals("Chablis Premier Cru 2019|€38|Ranked 1 in Crisp whites for summer", card(shop, BandType.SUPER_CARD_NUMBER_ONE_WINE));
			assertEquals("Barolo 2015|€49|One of your favorite styles · 3 ratings with an average rating of 4.7", card(shop, BandType.SUPER_CARD_FAVORITE_REGIONAL_STYLE));
		} finally {
			ApiClient.setAuth(null);
		}
	}

	/** On a phone, the first super card scrolled up to the Shop list's top shows its texts within the window. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void onAPhoneASuperCardShowsItsTextsOnScreen() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			MerchandizingFragment shop = (MerchandizingFragment) SignedIn.tab(SignedIn.start(), 1);
			RecyclerView market = shop.getView().findViewById(R.id.market_list);
			TextView[] title = new TextView[1];
			ShopServer.idleUntil(() -> {
				frames();
				title[0] = market.findViewById(R.id.super_card_title_view);
				return title[0] != null && title[0].getText().length() > 0;
			});
			View card = (View) title[0].getParent();
			int[] at = new int[2];
			int[] list = new int[2];
			card.getLocationInWindow(at);
			market.getLocationInWindow(list);
			market.scrollBy(0, at[1] - list[1]);
			frames();
			for (int id : new int[] {R.id.super_card_title_view, R.id.super_card_user_alias_view, R.id.super_card_vintage_name_view, R.id.super_card_winery_name_view}) {
				SignedIn.wholeOnScreen(card.getResources().getResourceEntryName(id), card.findViewById(id));
			}
			// Its pairings list lays out its rows, and its stars are its five.
			assertNotNull(((RecyclerView) card.findViewById(R.id.super_card_pairings_list)).getLayoutManager());
			drawsItsStars(card.findViewById(R.id.super_card_rating_bar));
		} finally {
			ApiClient.setAuth(null);
		}
	}

	/** A wine's bottle card as its band laid it out, with its winery line (the lowest of bottle, price, rating, name and winery) within its height. */
	static View laidOut(RecyclerView band, String wine) {
		View card = band.findContainingItemView(SignedIn.findText(band, wine));
		View winery = card.findViewById(R.id.winery_name);
		Rect rect = new Rect(0, 0, winery.getWidth(), winery.getHeight());
		((ViewGroup) card).offsetDescendantRectToMyCoords(winery, rect);
		assertTrue(wine + ": its winery " + rect.bottom + " px down a " + card.getHeight() + " px card", rect.bottom <= card.getHeight());
		return card;
	}

	@Test
	public void theBandsBottleCardsShowTheirWinesWithinThem() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			// The band's Rioja Gran Reserva 2014 has no review in the data file, its Rioja Reserva 2016 one of 3.5 stars.
			RecyclerView wines = (RecyclerView) ShopServer.shopRow(shop(), BandType.EXPLORE_SOMETHING_NEW, R.id.recycler_view);
			ShopServer.idleUntil(() -> wines.getChildCount() > 1);
			assertEquals(View.GONE, laidOut(wines, "Rioja Gran Reserva 2014").findViewById(R.id.review_group).getVisibility());
			assertEquals(View.VISIBLE, laidOut(wines, "Rioja Reserva 2016").findViewById(R.id.review_group).getVisibility());
			// Swiped in, within the band.
			wines.scrollBy(wines.getWidth(), 0);
			ShopServer.idleUntil(() -> SignedIn.findText(wines, "Rioja Crianza 2021") != null);
			View swiped = laidOut(wines, "Rioja Crianza 2021");
			assertTrue(swiped.getLeft() + "-" + swiped.getRight() + " px across a " + wines.getWidth() + " px band", swiped.getLeft() >= 0 && swiped.getRight() <= wines.getWidth());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	/** How far down its card a view starts. */
	static int top(View card, int id) {
		View view = card.findViewById(id);
		Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
		((ViewGroup) card).offsetDescendantRectToMyCoords(view, rect);
		return rect.top;
	}

	@Test
	public void anUnratedWinesCardShowsNotYetRatedAfterARatedWinesCard() throws Exception {
		// The data file, with five Rioja Red wines on sale that nobody has rated, shown after the style's three rated ones.
		JsonObject data = AppStart.data();
		for (int wine = 34; wine < 39; wine++) {
			data.getAsJsonArray("wines").add(JsonParser.parseString("{\"id\":" + wine + ",\"name\":\"Rioja Joven\",\"winery_id\":9,\"region_id\":7,\"style_id\":6,\"type_id\":1,"
				+ "\"grapes\":[5],\"foods\":[4],\"vintages\":[{\"id\":" + (wine * 10 + 1) + ",\"year\":\"" + (1985 + wine) + "\",\"ratings_average\":0,\"ratings_count\":0}]}"));
			// On sale within the band's price range (around Carla's Barbera d'Alba).
			data.getAsJsonArray("merchants").get(1).getAsJsonObject().getAsJsonArray("stock").add(JsonParser.parseString("{\"vintage_id\":" + (wine * 10 + 1) + ",\"price\":12.0,\"quantity\":6}"));
		}
		try (Backend backend = AppStart.backend(data)) {
			AppStart.signIn();
			RecyclerView wines = (RecyclerView) ShopServer.shopRow(shop(), BandType.EXPLORE_SOMETHING_NEW, R.id.recycler_view);
			ShopServer.idleUntil(() -> wines.getChildCount() > 1);
			Set<View> rated = new HashSet<>();
			int ratedWinery = -1;
			for (int i = 0; i < wines.getChildCount(); i++) {
				rated.add(wines.getChildAt(i));
				if (wines.getChildAt(i).findViewById(R.id.review_group).getVisibility() == View.GONE) {
					ratedWinery = top(wines.getChildAt(i), R.id.winery_name);
				}
			}
			// Swiped card by card, until a rated wine's card comes back for an unrated wine.
			View[] recycled = new View[1];
			ShopServer.idleUntil(() -> {
				wines.scrollBy(wines.getChildAt(0).getWidth(), 0);
				for (int i = 0; i < wines.getChildCount(); i++) {
					View shown = wines.getChildAt(i);
					if (rated.contains(shown) && ((TextView) shown.findViewById(R.id.wine_name)).getText().toString().startsWith("Rioja Joven")) {
						recycled[0] = shown;
					}
				}
				return recycled[0] != null;
			});
			assertNotNull("no card came back", recycled[0]);
			View card = laidOut(wines, ((TextView) recycled[0].findViewById(R.id.wine_name)).getText().toString());
			assertTrue(card.findViewById(R.id.not_yet_rated).isShown());
			assertEquals("Not yet rated", ((TextView) card.findViewById(R.id.not_yet_rated)).getText().toString());
			for (int id : new int[] {R.id.vintage_rating, R.id.star_rating, R.id.rating_count, R.id.you_rated, R.id.your_rating}) {
				assertFalse(card.getResources().getResourceEntryName(id), card.findViewById(id).isShown());
			}
			// "Not yet rated" takes the rating's place: the card is as high as a rated wine's, its winery where theirs is.
			assertEquals(ratedWinery, top(card, R.id.winery_name));
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void theCartIconOfTheOffersOpensTheOverviewOfTheUsersCarts() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			// Carla's carts at two merchants, filled before on her account.
			assertTrue(ApiClient.getService().addItemToCart(new PostCartBody(3010141L, null, 141L, 3), "it", null, null, null).execute().isSuccessful());
			assertTrue(ApiClient.getService().addItemToCart(new PostCartBody(3020211L, null, 211L, 2), "it", null, null, null).execute().isSuccessful());
			MerchandizingFragment shop = shop();
			ShopServer.shopRow(shop, BandType.HANDPICKED_SOLTATOR_OFFERS, R.id.show_all).performClick();
			ExploreResultsActivity offers = SignedIn.next(shop.requireActivity(), ExploreResultsActivity.class);
			ShopServer.idleUntil(() -> offers.cartIconView != null);
			assertNotNull("no cart icon", offers.cartIconView);
			offers.cartIconView.performClick();

			ShoppingCartActivity carts = SignedIn.next(offers, ShoppingCartActivity.class);
			Fragment[] overview = new Fragment[1];
			ShopServer.idleUntil(() -> (overview[0] = carts.getSupportFragmentManager().findFragmentById(R.id.fragment_container)) instanceof ShoppingCartsOverviewFragment);
			assertTrue(String.valueOf(overview[0]), overview[0] instanceof ShoppingCartsOverviewFragment);
			View view = overview[0].getView();
			assertNotNull(SignedIn.findText(view, "Carts from 2 merchants"));
			RecyclerView list = view.findViewById(R.id.carts_recycler_view);
			ShopServer.idleUntil(() -> {
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
				list.layout(0, 0, 1080, list.getMeasuredHeight());
				return list.getChildCount() > 0;
			});
			// A row per merchant, with its total: 3 x 16.50 + 9.90 shipping, 2 x 29.00 + 12.00 shipping.
			assertEquals(2, list.getChildCount());
			assertEquals("Enoteca Centrale", ((TextView) list.getChildAt(0).findViewById(R.id.merchant_name)).getText().toString());
			assertEquals("€59.40", ((TextView) list.getChildAt(0).findViewById(R.id.total)).getText().toString());
			assertEquals("Cave du Nord", ((TextView) list.getChildAt(1).findViewById(R.id.merchant_name)).getText().toString());
			assertEquals("€70.00", ((TextView) list.getChildAt(1).findViewById(R.id.total)).getText().toString());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void aMixedCaseOfTheUsersRegionShowsItsWines() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			// Carla's taste profile holds Piemonte, as "Tell us what you like" sends it.
			WinePreferenceForm liked = ApiClient.gson.fromJson("{\"interested\":[{\"object_type_id\":\"REGION\",\"object_id\":5}]}", WinePreferenceForm.class);
			assertTrue(ApiClient.getService().createWinePreference(1234567L, liked).execute().isSuccessful());
			MerchandizingFragment shop = shop();
			View open = ShopServer.shopRow(shop, BandType.MIXED_CASES, R.id.whats_in_the_case);
			assertNotNull("no mixed case: " + shop.adapter.items, open);
			open.performClick();

			MixedCaseActivity mixedCase = SignedIn.next(shop.requireActivity(), MixedCaseActivity.class);
			ShopServer.idleUntil(() -> mixedCase.contentViewPager.getAdapter() != null);
			// The merchant's best rated wines of Piemonte, two bottles each.
			assertEquals(3, mixedCase.contentViewPager.getAdapter().getCount());
			Fragment first = mixedCase.getSupportFragmentManager().getFragments().get(0);
			assertEquals("Barolo", ((TextView) first.getView().findViewById(R.id.wine_name)).getText().toString());
			// On a phone, the case's first wine and its Checkout show on screen.
			frames();
			SignedIn.wholeOnScreen("the first wine's name", first.getView().findViewById(R.id.wine_name));
			SignedIn.wholeOnScreen("Checkout", mixedCase.findViewById(R.id.checkout));
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void exploreSomethingNewShowsAStyleLikeTheUsersWhichSheHasNotRated() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			// Carla rated an Italian Barolo only; of the styles sharing its type or country, the Spanish Rioja Red has
			// wines enough (more than 5) for a band.
			TextView title = (TextView) ShopServer.shopRow(shop(), BandType.EXPLORE_SOMETHING_NEW, R.id.title);
			assertNotNull("no band", title);
			assertEquals("Spanish Rioja Red", title.getText().toString());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void theDealsLinksLandingSubscribesAndConfirmsOnScreen() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("soltator://?offer_subscribe"), RuntimeEnvironment.getApplication(), RedirectActivity.class);
			DealsSubscribeLandingActivity landing = SignedIn.next(Robolectric.buildActivity(RedirectActivity.class, link).setup().get(), DealsSubscribeLandingActivity.class);
			frames();
			Button subscribe = landing.findViewById(R.id.subscribe_button);
			SignedIn.wholeOnScreen("Subscribe", subscribe);
			((CustomTextInputFieldWithError) landing.findViewById(R.id.user_email)).setText("carla.rossi@example.com");
			subscribe.performClick();
			frames();
			TextView confirmation = landing.findViewById(R.id.confirmation);
			SignedIn.wholeOnScreen("the confirmation", confirmation);
			assertEquals("Subscription confirmed", confirmation.getText().toString());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void theDealsBandSubscribesAValidAddressOnly() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			MerchandizingFragment shop = shop();
			CustomTextInputFieldWithError email = (CustomTextInputFieldWithError) ShopServer.shopRow(shop, BandType.OFFERS_SUBSCRIBE, R.id.user_email);
			assertNotNull("no deals band: " + shop.adapter.items, email);
			assertEquals("carla@example.com", email.getText());
			Button subscribe = (Button) ShopServer.shopRow(shop, BandType.OFFERS_SUBSCRIBE, R.id.subscribe_button);
			email.setText("carla@example");
			subscribe.performClick();
			assertEquals(View.VISIBLE, email.binding.errorText.getVisibility());
			WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
			assertTrue(work.getWorkInfosByTag("com.soltator.workers.SubscribeDealsWorker").get().isEmpty());

			email.setText("carla.rossi@example.com");
			subscribe.performClick();
			ShopServer.idleUntil(() -> {
				try {
					List<WorkInfo> sent = work.getWorkInfosByTag("com.soltator.workers.SubscribeDealsWorker").get();
					return !sent.isEmpty() && sent.get(0).getState().isFinished();
				} catch (Exception e) {
					return false;
				}
			});
			// The deals now come by e-mail.
			for (Notification setting : ApiClient.getService().getUserNotificationsSettings(1234567L).execute().body()) {
				assertFalse(setting.typeId == 8L && !setting.deliverEmail);
			}
		} finally {
			ApiClient.setAuth(null);
		}
	}

	/** Lets the window lay the shown screen out, as its next frames would. */
	public static void frames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The rating bar is no wider than its stars, so it draws as many as it has. */
	public static void drawsItsStars(View bar) {
		int width = bar.getWidth();
		bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertTrue(width + " px for stars of " + bar.getMeasuredWidth() + " px", width > 0 && width <= bar.getMeasuredWidth());
	}

	/** Scrolls the list down as the user does, until the band's cards' bottom reaches the list's, and lets the window lay it out. */
	public static void scrollToTheBand(RecyclerView list, RecyclerView wines) {
		int[] cards = new int[2];
		int[] at = new int[2];
		wines.getLocationInWindow(cards);
		list.getLocationInWindow(at);
		list.scrollBy(0, cards[1] + wines.getHeight() - at[1] - list.getHeight());
		frames();
	}

	/**
	 * Each card whole across the band shows its bottle, name, winery, rating, price (or availability) and review whole on
	 * screen, and each card is as high as the band, with a review or without, so that the cards swiped in are never cut.
	 */
	public static int cardsOnScreen(RecyclerView wines) {
		int whole = 0;
		for (int i = 0; i < wines.getChildCount(); i++) {
			View card = wines.getChildAt(i);
			if (card.getLeft() < 0 || card.getRight() > wines.getWidth()) {
				continue;
			}
			String wine = ((TextView) card.findViewById(R.id.wine_name)).getText().toString();
			assertEquals(wine + "'s card", wines.getHeight() - wines.getPaddingTop() - wines.getPaddingBottom(), card.getHeight());
			for (int id : new int[] {R.id.bottle, R.id.wine_name, R.id.winery_name}) {
				SignedIn.wholeOnScreen(wine + "'s " + card.getResources().getResourceEntryName(id), card.findViewById(id));
			}
			View rating = card.findViewById(R.id.vintage_rating);
			SignedIn.wholeOnScreen(wine + "'s rating", rating.isShown() ? rating : card.findViewById(R.id.not_yet_rated));
			if (rating.isShown()) {
				drawsItsStars(card.findViewById(R.id.star_rating));
			}
			View price = card.findViewById(R.id.buy_button);
			if (!price.isShown()) {
				// A wine without a public price says so in the price's place.
				price = card.findViewById(R.id.availability);
				assertEquals(wine, "Not available", ((TextView) price).getText().toString());
			}
			SignedIn.wholeOnScreen(wine + "'s price", price);
			if (card.findViewById(R.id.review_group).getVisibility() == View.VISIBLE) {
				SignedIn.wholeOnScreen(wine + "'s review", card.findViewById(R.id.perfect_bottle_shot_review_container));
			}
			whole++;
		}
		return whole;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void onAPhoneTheBandsCardsShowWholeInTheShopList() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			MerchandizingFragment shop = (MerchandizingFragment) SignedIn.tab(SignedIn.start(), 1);
			RecyclerView market = shop.getView().findViewById(R.id.market_list);
			for (BandType band : new BandType[] {BandType.RECOMMENDED_FOR_YOU, BandType.EXPLORE_SOMETHING_NEW, BandType.PRICE_AGENT_TOP_LIST, BandType.BESTSELLERS}) {
				// The user scrolls the Shop down to the band, until its cards' bottom reaches the list's.
				RecyclerView[] wines = new RecyclerView[1];
				ShopServer.idleUntil(() -> {
					int at = shop.adapter.items.indexOf(band);
					market.scrollToPosition(at < 0 ? shop.adapter.getItemCount() - 1 : at);
					frames();
					View row = at < 0 ? null : market.getLayoutManager().findViewByPosition(at);
					return row != null && (wines[0] = row.findViewById(R.id.recycler_view)).getChildCount() > 1;
				});
				assertNotNull("no " + band + ": " + shop.adapter.items, wines[0]);
				scrollToTheBand(market, wines[0]);
				assertTrue(band.toString(), cardsOnScreen(wines[0]) > 1);
				if (band == BandType.EXPLORE_SOMETHING_NEW) {
					// Swiped in and back.
					for (int swipe : new int[] {1, -1}) {
						wines[0].scrollBy(swipe * wines[0].getWidth(), 0);
						frames();
						assertTrue(cardsOnScreen(wines[0]) > 0);
					}
				}
			}
		} finally {
			ApiClient.setAuth(null);
		}
	}

}
