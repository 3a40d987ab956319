package com.soltator.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** "show_tab" picks the page the main screen opens on; created only, so no page is built yet. */
@RunWith(ManifestAppRunner.class)
public class MainTabActivityTest {
	private static MainActivity create(int tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		if (tab != Integer.MIN_VALUE) {
			intent.putExtra("show_tab", tab);
		}
		return Robolectric.buildActivity(MainActivity.class, intent).create().get();
	}

	@Test
	public void showTabOpensThatPage() {
		MainActivity activity = create(4);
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
