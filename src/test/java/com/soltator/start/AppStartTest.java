package com.soltator.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.soltator.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

/** The app's start from the launcher: sign-in for a new user, the main screen for a signed-in one. */
@RunWith(ManifestAppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStartTest {
	private static final String HILT_APP = "com.soltator.MyApplication";

	@Test
	public void theLauncherIsTheSplashAndTheRunSaysWhatIsMissing() {
		AppStart start = AppStart.run(42);
		assertEquals("SplashActivity", start.route.get(1));
		if (ManifestAppRunner.whyNotStartable(HILT_APP) == null) {
			assertEquals(Arrays.asList("SplashActivity", "MainActivity"), start.route.subList(1, start.route.size()));
		} else {
			// Every screen is a Hilt activity: until the Hilt application starts none opens, and the run says why.
			assertTrue(start.report(), start.problems.stream().anyMatch(p -> p.startsWith("SplashActivity can't open") && p.contains(HILT_APP)));
		}
	}

	@Test
	public void withoutAStoredUserTheSplashRoutesToSignIn() {
		assertEquals("com.soltator.activities.SiSuActivity", launchTargets(0).get(0).getComponent().getClassName());
	}

	@Test
	public void aStoredUserLandsOnTheMainScreen() {
		ArrayList<Intent> targets = launchTargets(42);
		assertEquals(1, targets.size());
		assertEquals("com.soltator.activities.MainActivity", targets.get(0).getComponent().getClassName());
	}

	/** The splash's launch intents with the preferences that injection gives it. */
	private static ArrayList<Intent> launchTargets(long userId) {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("userId", userId).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
		splash.preferences = PreferenceManager.getDefaultSharedPreferences(app);
		return splash.buildLaunchIntents();
	}
}
