package com.soltator.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import com.soltator.activities.MainActivity;
import com.soltator.activities.MainTabActivity;
import com.soltator.fragments.FakeServer;

import app.campaign.MarketSettingsManager;
import app.ui2.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import org.json.JSONObject;

import java.util.Date;

/** A signed-in start opens the main screen, and each of its tabs opens its page when tapped. */
@RunWith(ManifestAppRunner.class)
public class StartTabsTest {
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-mdpi")
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void signedInStartOpensEveryTab() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// The shop positions the app has from its fetched remote config (the home feed places its
			// referral and mixed-case bands by them).
			ConfigCacheClient activated = FirebaseRemoteConfig.getInstance().activatedConfigsCache;
			ConfigContainer before = activated.getBlocking();
			activated.put(new ConfigContainer(new JSONObject().put("referral_program", "3").put("mixed_cases_shop_position", "5"), new Date()));
			try {
				openEveryTab();
			} finally {
				activated.put(before != null ? before : new ConfigContainer(new JSONObject(), new Date()));
			}
		}
	}

	/**
	 * The server's market settings take away the deals and vc that the app's defaults give the
	 * user's country: the main screen's pages are made anew under the same tabs. The same answer
	 * again leaves them.
	 */
	@Test
	public void marketSettingsChangeRebuildsThePages() throws Exception {
		try (FakeServer server = new FakeServer()) {
			AppStart start = AppStart.run(1234567L).settle(3);
			assertTrue(start.report(), start.shown instanceof MainActivity && start.opened);
			MainActivity main = (MainActivity) start.shown;
			Fragment before = main.getSupportFragmentManager().findFragmentByTag("f0");
			server.answer("markets/us/settings", "{\"country_code\":\"us\",\"has_deals\":false,\"has_vc\":false}");
			MarketSettingsManager.refreshMarketSettings();
			// The new page shows once the answer is in (frames come as the clock moves).
			ShopServer.idleUntil(() -> {
				ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
				Fragment now = main.getSupportFragmentManager().findFragmentByTag("f0");
				return now != null && now != before && now.isResumed();
			});
			Fragment after = main.getSupportFragmentManager().findFragmentByTag("f0");
			assertNotSame(before, after);
			assertEquals(MainTabActivity.TAB_PAGES[0], after.getClass().getName());
			assertTrue(after.isResumed());
			assertEquals(MainTabActivity.TAB_PAGES.length, main.binding.tabLayout.getTabCount());
			assertEquals("Home", main.getTitle().toString());
			MarketSettingsManager.refreshMarketSettings();
			start.settle(10);
			assertSame(after, main.getSupportFragmentManager().findFragmentByTag("f0"));
		}
	}

	private static void openEveryTab() throws Exception {
		AppStart start = AppStart.run(1234567L);
		assertTrue(start.report(), start.shown instanceof MainActivity && start.opened);
		MainActivity main = (MainActivity) start.shown;
		for (int tab = 0; tab < MainTabActivity.TAB_PAGES.length; tab++) {
			// On a phone, each tab's name stands on one line, and a finger on the tab (the bar scrolled to it) picks it.
			com.google.android.material.tabs.TabLayout.TabView label = main.binding.tabLayout.getTabAt(tab).view;
			main.binding.tabLayout.setScrollPosition(tab, 0f, false);
			ShadowLooper.idleMainLooper();
			assertEquals(1, ((android.widget.TextView) SignedIn.find(label, view -> view instanceof android.widget.TextView)).getLineCount());
			SignedIn.tap(label);
			assertEquals(tab, main.binding.tabLayout.getSelectedTabPosition());
			Fragment page = SignedIn.tab(main, tab);
			assertEquals(MainTabActivity.TAB_PAGES[tab], page.getClass().getName());
			assertTrue(page.getClass().getSimpleName() + " is not showing", page.isResumed());
		}
	}
}
