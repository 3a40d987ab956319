package com.soltator.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * "show_tab" picks the page the main screen opens on; created only, so no page is built yet. The
 * tab host is tested without MainActivity's Hilt injection, which needs the Hilt application.
 */
@RunWith(ManifestAppRunner.class)
public class MainTabActivityTest {
	public static class TabHost extends MainTabActivity {
		@Override
		public void injectIfNeeded() {
		}
	}

	private static TabHost create(int tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabHost.class);
		if (tab != Integer.MIN_VALUE) {
			intent.putExtra("show_tab", tab);
		}
		return Robolectric.buildActivity(TabHost.class, intent).create().get();
	}

	@Test
	public void showTabOpensThatPage() {
		TabHost activity = create(4);
		assertEquals(4, activity.binding.viewPager.getCurrentItem());
		assertEquals("Profile", activity.getTitle().toString());
	}

	@Test
	public void withoutOrOutOfRangeTheHomeFeedShows() {
		assertEquals(0, create(Integer.MIN_VALUE).binding.viewPager.getCurrentItem());
		assertEquals(0, create(5).binding.viewPager.getCurrentItem());
		assertEquals("Home", create(-1).getTitle().toString());
	}
}
