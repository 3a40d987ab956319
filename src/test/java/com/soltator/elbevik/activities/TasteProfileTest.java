package com.soltator.elbevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.soltator.CoreApplication;
import com.soltator.activities.MainActivity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * The taste profile: the avatar of the user's own profile opens it (its style achievements count
 * the user's top ranked styles), and its add button opens the style search, whose Done closes it.
 * The profile's rank opens the rankings.
 */
@RunWith(ManifestAppRunner.Fresh.class)
public class TasteProfileTest {
	@Test
	public void theAvatarOpensTheTasteProfileAndItsStyleSearch() {
		MainActivity main = openTheProfile(false);

		main.findViewById(R.id.profile_image).performClick();
		UserPreferenceActivity profile = (UserPreferenceActivity) follow(main);
		assertFalse(profile.isFinishing());

		profile.binding.fab.performClick();
		Activity search = follow(profile);
		assertTrue(search instanceof UserPreferenceStyleSearchActivity);
		Toolbar toolbar = search.findViewById(R.id.toolbar);
		assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_done, 0));
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
	}

	@Test
	public void theRankOfARegisteredUsersProfileOpensTheRankings() {
		MainActivity main = openTheProfile(true);

		main.findViewById(R.id.rank).performClick();
		Activity rank = follow(main);
		assertTrue(rank instanceof com.soltator.activities.RankActivity);
		assertFalse(rank.isFinishing());
		// Its action bar (the up button it sets) is there.
		assertTrue(((com.soltator.activities.RankActivity) rank).getSupportActionBar() != null);
	}

	/**
	 * Signs in a user with wines of their own (their avatar carries the taste profile's stardust)
	 * and opens the profile tab; a registered user with followers gets the followers, following and
	 * rank line.
	 */
	private static MainActivity openTheProfile(boolean registered) {
		CoreApplication.instance.getPreferences().edit()
			.putLong("userId", 42L).putBoolean("profile_modified", registered).commit();
		User user = new User();
		user.setId(42L);
		user.setAlias("Carla Rossi");
		DatabaseHelper.getUserDao().insertOrReplace(user);
		if (registered) {
			DatabaseHelper.getDaoSession().getUserStatisticsDao().insertOrReplace(new UserStatistics(42L, 3, 2, 10, 5, 1, 10, 0L, 0));
		}
		UserVintage wine = new UserVintage();
		wine.setUser_id(42L);
		wine.setVintage_id(101L);
		DatabaseHelper.getUserVintageDao().insert(wine);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_tab", 4);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		return main;
	}

	/** Opens the screen that from started. */
	private static Activity follow(Activity from) {
		Intent started = shadowOf(from).getNextStartedActivity();
		try {
			Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
			Activity next = Robolectric.buildActivity(type, started).setup().get();
			ShadowLooper.idleMainLooper();
			return next;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
