/*
 * Opens the winery page for winery 7 from an intent extra, with a FakeServer answering both the
 * winery and its wines, then waits until the name field is filled from the server's answer.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.soltator.CoreApplication;
import com.soltator.fragments.FakeServer;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The winery page, opened for a winery id as the app's links open it, shows the winery the server sends. */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WineryDetailsActivityTest {
	@Test
	public void showsTheWineryOfTheId() throws Exception {
		// commit writes the user id synchronously, so it is stored before the activity is built.
		CoreApplication.instance.getPreferences().edit().putLong("userId", 42L).commit();
		try (FakeServer server = new FakeServer()) {
			server.answer("wineries/7", "{\"id\":7,\"name\":\"Cantina Rossi\",\"seo_name\":\"cantina-rossi\"}");
			server.answer("wineries/7/wines", "[{\"id\":11,\"name\":\"Barolo\",\"type_id\":1,\"winery_id\":7}]");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), WineryDetailsActivity.class).putExtra("winery_id", 7L);
			WineryDetailsActivity page = Robolectric.buildActivity(WineryDetailsActivity.class, intent).setup().get();
			// The name arrives asynchronously; idleUntil gets an idle of the main looper as its
			// step and a non-empty name as its goal.
			app.ui2.ShopServer.idleUntil(() -> shadowOf(Looper.getMainLooper()).idle(), () -> page.binding.wineryName.getText().length() > 0);
			assertEquals("Cantina Rossi", page.binding.wineryName.getText().toString());
		}
	}
}
