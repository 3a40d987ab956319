package com.soltator.start;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The app's start from the launcher: sign-in for a new user, the main screen for a signed-in one. */
@RunWith(ManifestAppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStartTest {
	@Test
	public void withoutAStoredUserTheSplashRoutesToSignIn() {
		AppStart start = AppStart.run(0);
		assertEquals(Arrays.asList("SplashActivity", "SiSuActivity"), start.route.subList(1, start.route.size()));
		assertEquals("com.soltator.activities.SiSuActivity", start.shown.getClass().getName());
	}

	@Test
	public void aStoredUserLandsOnTheMainScreen() {
		AppStart start = AppStart.run(42);
		assertEquals(Arrays.asList("SplashActivity", "MainActivity"), start.route.subList(1, start.route.size()));
		assertEquals("com.soltator.activities.MainActivity", start.shown.getClass().getName());
	}
}
