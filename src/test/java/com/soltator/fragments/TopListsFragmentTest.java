/*
 * Drives the top lists screens end to end under Robolectric with a paused main looper, so every
 * step that waits on loaded data idles the looper itself. Each test starts a FakeServer that
 * answers given JSON for each path, then reaches the lists either through the main screen's third
 * tab or through the shop page's band. A tapped row only records the intent it starts: the first
 * test builds the details screen from that intent and checks its wines and header, while the
 * second checks only the intent's target and extra.
 */
package com.soltator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.soltator.activities.MainActivity;
import com.soltator.activities.TopListsDetailsActivity;
import com.soltator.start.SignedIn;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import app.ui2.ShopServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.Date;

import soltator.web.app.R;

/**
 * The top lists tab shows a signed-in user the lists the server has for their country; a tapped
 * list opens its screen, which lists the list's wines.
 */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TopListsFragmentTest {
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void aListOfTheTabOpensWithItsWines() throws Exception {
		// Try-with-resources closes the fake server when the test ends, even after a failed
		// assertion.
		try (FakeServer server = new FakeServer()) {
			server.answer("top_lists", "[{\"id\":3,\"name\":\"Top 25 Reds\",\"country\":\"us\",\"level\":1}]");
			server.answer("top_lists/3", "{\"id\":3,\"name\":\"Top 25 Reds\",\"country\":\"us\",\"level\":1,\"items\":[{\"rank\":1,\"top_list_id\":3,"
				+ "\"vintage\":{\"id\":101,\"name\":\"Barolo 2015\",\"year\":\"2015\",\"wine\":{\"id\":11,\"name\":\"Barolo\",\"type_id\":1,"
				+ "\"winery\":{\"id\":7,\"name\":\"Cantina Rossi\"}}}}]}");
			// The shop page that the tab row passes places its bands by the fetched remote config.
			ConfigCacheClient activated = FirebaseRemoteConfig.getInstance().activatedConfigsCache;
			// Keeps the activated config so the finally block can put it back; the cache belongs
			// to the shared FirebaseRemoteConfig instance and would otherwise carry these values
			// into later tests.
			ConfigContainer before = activated.getBlocking();
			activated.put(new ConfigContainer(new JSONObject().put("referral_program", "3").put("mixed_cases_shop_position", "5"), new Date()));
			try {
				MainActivity main = (MainActivity) AppStart.run(42L).shown;
				// Index 2 is the third tab; selecting it and idling the paused looper lets its
				// page be created, found next by the tag f2.
				main.binding.tabLayout.getTabAt(2).select();
				shadowOf(Looper.getMainLooper()).idle();
				TopListsFragment page = (TopListsFragment) main.getSupportFragmentManager().findFragmentByTag("f2");
				// Idles until the adapter exists and counts at least two rows: the server sends
				// one list, whose row sits at position 1, so another row stands ahead of it at
				// position 0.
				ShopServer.idleUntil(() -> shadowOf(Looper.getMainLooper()).idle(), () -> page.adapter != null && page.adapter.getCount() >= 2);
				// The flipper's first child must be the one on show once the rows are loaded.
				assertEquals(0, page.flipper.getDisplayedChild());
				assertEquals(2, page.adapter.getCount());
				View row = page.adapter.getView(1, null, page.listView);
				assertEquals("Top 25 Reds", ((TextView) row.findViewById(R.id.txtComputationalListName)).getText().toString());
				// On a phone the list's first row lies within the window, and Retry shows only with a failed load.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				View first = page.listView.getChildAt(1);
				SignedIn.wholeOnScreen("the first list", first);
				assertFalse(page.getView().findViewById(R.id.btnRetry).isShown());

				// The click only records the started intent on the shadow activity; Robolectric
				// launches nothing itself, so the next lines build the details screen from that
				// intent.
				row.findViewById(R.id.llForTopChartsItem).performClick();
				Intent started = shadowOf(main).getNextStartedActivity();
				TopListsDetailsActivity list = Robolectric.buildActivity(TopListsDetailsActivity.class, started).setup().visible().get();
				// A one-element array lets the lambda below store the view, since a lambda can
				// only capture effectively final locals.
				RecyclerView[] wines = new RecyclerView[1];
				ShopServer.idleUntil(() -> {
					shadowOf(Looper.getMainLooper()).idle();
					wines[0] = list.findViewById(R.id.wine_tips);
				}, () -> wines[0] != null && wines[0].getAdapter() != null && wines[0].getAdapter().getItemCount() > 0);
				assertTrue(wines[0].getAdapter().getItemCount() > 0);
				assertEquals("Top 25 Reds", list.binding.toolbar.getTitle().toString());
				// The first wine's stars are its five; the header, collapsed as the user scrolls the wines up, reads the list's name.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				com.soltator.elbevik.BackendShopBandsTest.drawsItsStars(wines[0].getChildAt(0).findViewById(R.id.avg_rating_bar));
				// Collapses the app bar at once, without animation, so the collapsed header can be
				// checked after a short idle.
				list.binding.appBar.setExpanded(false, false);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				TextView title = (TextView) SignedIn.findShownText(list.binding.appBar, "Top 25 Reds");
				assertNotNull("the header does not read the list's name", title);
				SignedIn.assertWithinWindow(title);
				// An alpha of 255 means the collapsed title is drawn fully opaque.
				assertEquals(255, android.graphics.Color.alpha(title.getCurrentTextColor()));
			} finally {
				// Puts the saved config back, or an empty one when none was activated before.
				activated.put(before != null ? before : new ConfigContainer(new JSONObject(), new Date()));
			}
		}
	}

	/** The shop's top lists band shows the lists the server computes, and a tapped list opens its screen. */
	@Test
	public void aListOfTheShopsTopListsBandOpens() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("top_lists", "[{\"id\":3,\"name\":\"Top 25 Reds\",\"country\":\"us\",\"level\":1}]");
			// The shop's banner positions as the server's remote config sends them (0: not placed).
			java.util.HashMap<String, String> config = new java.util.HashMap<>();
			config.put("referral_program", "0");
			config.put("mixed_cases_shop_position", "0");
			// These overrides go through the app's own config manager cache rather than the
			// Firebase cache the first test swaps.
			app.ui2.AppConfigManager.getInstance().cache.saveOverrides(config);
			com.soltator.elbevik.MerchandizingFragment shop = PageHost.open(com.soltator.elbevik.MerchandizingFragment.class);
			RecyclerView list = shop.getView().findViewById(R.id.market_list);
			RecyclerView[] lists = new RecyclerView[1];
			ShopServer.idleUntil(() -> {
				// Measures and lays out the shop list at 1080 by 20000 pixels on every pass, so
				// the nested top lists recycler gets bound children without a real window; the
				// tall height leaves room for bands far down the list.
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 1080, 20000);
				lists[0] = list.findViewById(R.id.top_list_recycler_view);
				return lists[0] != null && lists[0].getChildCount() > 0;
			});
			// On failure the message prints the shop adapter's items, showing which bands were
			// built.
			assertTrue(String.valueOf(shop.adapter.items), lists[0] != null && lists[0].getChildCount() > 0);
			assertEquals("Top 25 Reds", ((TextView) lists[0].getChildAt(0).findViewById(R.id.name)).getText().toString());
			lists[0].getChildAt(0).performClick();
			Intent started = shadowOf(shop.getActivity()).getNextStartedActivity();
			assertEquals(TopListsDetailsActivity.class.getName(), started.getComponent().getClassName());
			// 3 is the id the fake server sent; the default 0 would mean the extra is missing.
			assertEquals(3L, started.getLongExtra("TopListId", 0));
		}
	}
}
