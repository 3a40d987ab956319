/*
 * Opens the shop fragment through PageHost against a FakeServer or ShopServer and checks what the
 * shop shows from the server's answers. It covers the state it ships to, an article card, the
 * bestsellers band, the offers band's show-all link, a campaign widget, and the deals sign-up
 * reached by a deep link. Every shop test calls placeBanners first. Each test then waits with
 * ShopServer.idleUntil, idling the paused main looper and laying out the list by hand until the
 * view it needs appears. Failing assertions print the adapter's items to show which bands were
 * built.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.activities.DealsSubscribeLandingActivity;
import com.soltator.activities.RedirectActivity;
import com.soltator.views.designcomponents.CustomTextInputFieldWithError;

import com.soltator.elbevik.MerchandizingFragment;
import com.soltator.fragments.FakeServer;
import com.soltator.fragments.PageHost;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;

import app.ui2.AppConfigManager;
import com.soltator.activities.ExploreResultsActivity;
import app.ui2.ShopServer;
import on.BandType;
import soltator.web.app.R;

/** The shop's campaigns (the CMS's content widgets) take their place in the shop feed; the shop tells where it ships to; an article card opens its article; the deals sign-up link subscribes an e-mail. */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShopCampaignsTest {
	/**
	 * EditorialArticleTest also calls this, so its shop feed starts the same way.
	 */
	static void placeBanners() {
		// Remote config as the server sends it: the shop's banner positions (0: not placed).
		HashMap<String, String> config = new HashMap<>();
		config.put("referral_program", "0");
		config.put("mixed_cases_shop_position", "0");
		AppConfigManager.getInstance().cache.saveOverrides(config);
	}

	@Test
	public void theShopTellsTheStateItShipsTo() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// The US address format asks for the state, so the row shows the saved state code.
			server.answer("address_formats/us", "{\"ship_to\":\"state\"}");
			// commit() stores country "us" and state "CA" before the fragment opens.
			CoreApplication.instance.getPreferences().edit().putString("pref_key_country", "us").putString("pref_key_state", "CA").commit();
			placeBanners();
			MerchandizingFragment shop = PageHost.open(MerchandizingFragment.class);
			View row = shop.getView().findViewById(R.id.ship_to_container);
			// The row stays hidden until the address format answer has been handled.
			ShopServer.idleUntil(() -> shadowOf(Looper.getMainLooper()).idle(), () -> row.getVisibility() == View.VISIBLE);
			assertEquals(View.VISIBLE, row.getVisibility());
			assertEquals("Ship to CA", ((TextView) row.findViewById(R.id.ship_to)).getText().toString());
		}
	}

	@Test
	public void anArticleCardOpensItsArticle() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// One article widget, placed at index 0 of the top section.
			server.answer("content_widgets", "[{\"id\":32,\"type\":\"article\",\"title\":\"Why Barolo\",\"slug\":\"why-barolo\","
				+ "\"items\":[{\"name\":\"headline\",\"value\":\"Why Barolo\"},{\"name\":\"cta_copy\",\"value\":\"Read\"}],"
				+ "\"config\":{\"campaign_id\":\"32\",\"location\":{\"section\":\"top\",\"index\":0}}}]");
			placeBanners();
			MerchandizingFragment shop = PageHost.open(MerchandizingFragment.class);
			RecyclerView list = shop.getView().findViewById(R.id.market_list);
			View[] image = new View[1];
			// Each round idles the looper, then measures and lays out the list at 1080 by 20000 so
			// every row binds; nothing draws on its own here.
			ShopServer.idleUntil(() -> {
				shadowOf(Looper.getMainLooper()).idle();
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 1080, 20000);
				image[0] = list.findViewById(R.id.top_image);
			}, () -> image[0] != null);
			assertTrue(String.valueOf(shop.adapter.items), image[0] != null);
			// The card's picture flies into the article's, which has the same name.
			assertEquals("editorial_article_image", image[0].getTransitionName());
			((View) image[0].getParent()).performClick();
			// The click is recorded rather than carried out, so the next started intent shows
			// where it leads.
			Intent opened = shadowOf(shop.getActivity()).getNextStartedActivity();
			assertEquals("com.soltator.activities.EditorialArticleActivity", opened.getComponent().getClassName());
		}
	}

	@Test
	public void theBestsellersBandShowsItsWines() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// One matched vintage with rating statistics and a winery.
			server.answer("explore/personalized", "{\"records_matched\":1,\"market\":{\"currency\":\"EUR\"},\"matches\":[{\"vintage\":{\"id\":101,"
				+ "\"name\":\"Barolo 2015\",\"year\":\"2015\",\"statistics\":{\"ratings_average\":4.2,\"ratings_count\":120},"
				+ "\"wine\":{\"id\":11,\"name\":\"Barolo\",\"type_id\":1,\"winery\":{\"id\":7,\"name\":\"Cantina Rossi\"}}}}]}");
			placeBanners();
			MerchandizingFragment shop = PageHost.open(MerchandizingFragment.class);
			RecyclerView list = shop.getView().findViewById(R.id.market_list);
			RecyclerView[] wines = new RecyclerView[1];
			// This overload takes a single condition: the band counts as shown once its inner wine
			// list has a child.
			ShopServer.idleUntil(() -> {
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 1080, 20000);
				// The band is found through its stardust view, and the wine list is the
				// recycler_view under the same parent.
				View stardust = list.findViewById(R.id.stardust);
				wines[0] = stardust == null ? null : ((View) stardust.getParent()).findViewById(R.id.recycler_view);
				return wines[0] != null && wines[0].getChildCount() > 0;
			});
			assertTrue(String.valueOf(shop.adapter.items), shop.adapter.items.contains(BandType.BESTSELLERS));
			assertTrue(String.valueOf(wines[0]), wines[0] != null && wines[0].getChildCount() > 0);
		}
	}

	@Test
	public void theOffersBandsShowAllOpensTheOffersInTheExploreResults() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("explore/personalized", "{\"records_matched\":1,\"market\":{\"currency\":\"EUR\"},\"matches\":[{\"vintage\":{\"id\":101,"
				+ "\"name\":\"Barolo 2015\",\"year\":\"2015\",\"wine\":{\"id\":11,\"name\":\"Barolo\",\"type_id\":1}}}]}");
			placeBanners();
			// The user has used the offers band before, so the shop puts it near the top.
			app.ui2.WineBandInteractionRecorder.recordInteraction(BandType.HANDPICKED_SOLTATOR_OFFERS);
			MerchandizingFragment shop = PageHost.open(MerchandizingFragment.class);
			RecyclerView list = shop.getView().findViewById(R.id.market_list);
			View[] showAll = new View[1];
			ShopServer.idleUntil(() -> {
				shadowOf(Looper.getMainLooper()).idle();
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 1080, 20000);
				// The offers band is found by its promos_title, and its show_all sits under the
				// same parent.
				View offers = list.findViewById(R.id.promos_title);
				showAll[0] = offers == null ? null : ((View) offers.getParent()).findViewById(R.id.show_all);
			}, () -> showAll[0] != null);
			assertTrue(String.valueOf(shop.adapter.items), showAll[0] != null);
			showAll[0].performClick();
			Intent opened = shadowOf(shop.getActivity()).getNextStartedActivity();
			assertEquals(ExploreResultsActivity.class.getName(), opened.getComponent().getClassName());
			// The explore results open with the boolean extra "offer" set to true.
			assertTrue(opened.getBooleanExtra("offer", false));
		}
	}

	@Test
	public void theOfferSubscribeLinkSignsUpForDeals() throws Exception {
		// ShopServer answers the subscription POST with an empty body and records every request in
		// requests.
		try (ShopServer shop = new ShopServer().on("POST /deals/email_subscriptions", "")) {
			SignedIn.validatedNetwork();
			// The deep link's query, offer_subscribe, makes the redirect screen start the deals
			// landing page.
			Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("soltator://?offer_subscribe"));
			RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class, link).setup().get();
			Intent landing = shadowOf(redirect).getNextStartedActivity();
			assertEquals(DealsSubscribeLandingActivity.class.getName(), landing.getComponent().getClassName());

			DealsSubscribeLandingActivity page = Robolectric.buildActivity(DealsSubscribeLandingActivity.class, landing).setup().get();
			CustomTextInputFieldWithError email = page.findViewById(R.id.user_email);
			// Typing into the custom field and clicking subscribe sends the address as the email
			// query parameter.
			email.setText("ann@example.com");
			page.findViewById(R.id.subscribe_button).performClick();
			// Waits until the POST is recorded, then checks that the address was sent
			// percent-encoded, with @ as %40.
			ShopServer.idleUntil(() -> shop.requests.stream().anyMatch(r -> r.startsWith("POST /deals/email_subscriptions")));
			assertTrue(shop.requests.toString(), shop.requests.stream().anyMatch(r -> r.startsWith("POST /deals/email_subscriptions?email=ann%40example.com")));
		}
	}

	@Test
	public void aCampaignWidgetShowsInTheShopFeed() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// A widget of type bazooka at the top of the feed.
			server.answer("content_widgets", "[{\"id\":31,\"type\":\"bazooka\",\"title\":\"Winter reds\",\"slug\":\"winter-reds\","
				+ "\"items\":[{\"name\":\"headline\",\"value\":\"Winter reds\"}],"
				+ "\"config\":{\"campaign_id\":\"31\",\"location\":{\"section\":\"top\",\"index\":0}}}]");
			placeBanners();
			MerchandizingFragment shop = PageHost.open(MerchandizingFragment.class);
			// The widget becomes a BAZOOKA band in the adapter's items, so no layout pass is
			// needed to see it.
			ShopServer.idleUntil(() -> shadowOf(Looper.getMainLooper()).idle(), () -> shop.adapter.items.contains(BandType.BAZOOKA));
			assertTrue(String.valueOf(shop.adapter.items), shop.adapter.items.contains(BandType.BAZOOKA));
		}
	}
}
