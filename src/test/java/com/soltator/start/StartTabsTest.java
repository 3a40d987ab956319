package com.soltator.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import com.soltator.activities.MainActivity;
import com.soltator.activities.MainTabActivity;
import com.soltator.fragments.FakeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import org.json.JSONObject;

import java.util.Date;

/** A signed-in start opens the main screen, and each of its tabs opens its page when tapped. */
@RunWith(ManifestAppRunner.class)
public class StartTabsTest {
	@Test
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

	private static void openEveryTab() throws InterruptedException {
		AppStart start = AppStart.run(1234567L);
		assertTrue(start.report(), start.shown instanceof MainActivity && start.opened);
		MainActivity main = (MainActivity) start.shown;
		for (int tab = 0; tab < MainTabActivity.TAB_PAGES.length; tab++) {
			main.binding.tabLayout.getTabAt(tab).select();
			// The page's loads answer from background threads; their results land on the main looper.
			for (int i = 0; i < 10; i++) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(30);
			}
			Fragment page = main.getSupportFragmentManager().findFragmentByTag("f" + tab);
			assertEquals(MainTabActivity.TAB_PAGES[tab], page.getClass().getName());
			assertTrue(page.getClass().getSimpleName() + " is not showing", page.isResumed());
		}
	}
}
