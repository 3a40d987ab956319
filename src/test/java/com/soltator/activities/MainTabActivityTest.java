/*
 * Checks that MainTabActivity opens the page named by the "show_tab" extra, and shows the home
 * page when the extra is missing or out of range. It also checks that the dark mode button both
 * stores and applies the theme picked. The activity is only built, never created, and setUpTabs
 * and then showTab are called directly. A subclass with an empty injectIfNeeded lets this run
 * without injection.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.soltator.viewModels.MainViewModel;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * "show_tab" picks the page the main screen opens on. The tabs are set up on an activity that is
 * not created, so no page is built and no Hilt injection (which needs the Hilt application) runs.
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
		// Integer.MIN_VALUE means "put no extra". Every other value, including -1, is put as
		// given.
		if (tab != Integer.MIN_VALUE) {
			intent.putExtra("show_tab", tab);
		}
		TabHost host = Robolectric.buildActivity(TabHost.class, intent).get();
		// The tabs must be set up before showTab, which selects a page of that pager.
		host.setUpTabs();
		host.showTab(intent);
		return host;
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
		// TAB_PAGES.length is the first index past the last page, so it is out of range and falls
		// back to page 0.
		assertEquals(0, create(MainTabActivity.TAB_PAGES.length).binding.viewPager.getCurrentItem());
		assertEquals("Home", create(-1).getTitle().toString());
	}

	@Test
	public void darkModeButtonStoresAndAppliesThePickedTheme() {
		// themeMode holds the index picked in the dialog. Here 1 means dark, 0 means follow the
		// system, and 5 means light.
		TabHost host = Robolectric.buildActivity(TabHost.class).get();
		host.mainViewModel = new MainViewModel();
		host.mainViewModel.themeMode = 1;
		// Each press both writes pref_key_dark_mode and sets AppCompatDelegate's default night
		// mode. That mode is process-wide, so each assertion reads the result of the press just
		// before it.
		host.handleDarkModeDialogButton();
		assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
		assertEquals("dark", host.getSharedPreferences("wine_list", 0).getString("pref_key_dark_mode", null));
		// Any index past the list's first two means light.
		host.mainViewModel.themeMode = 5;
		host.handleDarkModeDialogButton();
		assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
		host.mainViewModel.themeMode = 0;
		host.handleDarkModeDialogButton();
		assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
		assertEquals("system", host.getSharedPreferences("wine_list", 0).getString("pref_key_dark_mode", null));
	}
}
