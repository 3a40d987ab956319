package com.soltator.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.Backend;
import network2.ApiClient;

/**
 * The start command (README): mvn -B test -Dtest=StartApp [-Dstart.out=DIR] [-Dstart.userId=N].
 * Starts the backend on this machine (stubs/backend) and points the app at it, then starts the app
 * signed out, and signed in as the backend's first user (or the stored id start.userId, without a
 * session). Prints the route, the screen that shows with its visible texts, and saves it as a PNG.
 */
@RunWith(ManifestAppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {
	@Test
	public void signedOut() throws Exception {
		try (Backend backend = AppStart.backend()) {
			start("signed-out", 0);
		}
	}

	@Test
	public void signedIn() throws Exception {
		try (Backend backend = AppStart.backend()) {
			start("signed-in", Long.getLong("start.userId", AppStart.signIn()));
		} finally {
			// The session is static: a later start in this run begins signed out.
			ApiClient.setAuth(null);
		}
	}

	private static void start(String label, long userId) throws Exception {
		// The shown screen's loads from the backend answer within a few seconds.
		AppStart start = AppStart.run(userId).settle(30);
		StringBuilder out = new StringBuilder("\n=== App start, " + label + (userId > 0 ? " (userId " + userId + ")" : "") + " ===\n");
		out.append(start.report());
		if (start.shown != null) {
			File dir = new File(System.getProperty("start.out", "target/start"));
			dir.mkdirs();
			File png = new File(dir, "start-" + label + ".png");
			start.savePng(png.getPath());
			out.append("Screen saved: ").append(png.getAbsolutePath()).append('\n');
		}
		System.out.println(out);
	}
}
