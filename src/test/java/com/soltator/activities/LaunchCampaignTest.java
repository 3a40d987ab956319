/*
 * Checks that the main screen, on start, asks for the app_launch content widgets and opens the
 * take-over card screen for the campaign returned. A local ShopServer answers with one campaign of
 * id 77. The test scans the activities the main screen starts for the card, builds the card from
 * that intent, and then checks its headline and the display count stored in preferences.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ui2.ShopServer;
import soltator.web.app.R;

/** The app launch's take-over card: the main screen asks for the app_launch campaigns and opens the one picked. */
@RunWith(ManifestAppRunner.class)
public class LaunchCampaignTest {
	@Test
	public void theLaunchTakeOverOpensOverTheMainScreenAndIsCounted() throws Exception {
		try (ShopServer server = new ShopServer()) {
			server.on("GET /content_widgets?page=app_launch", "[{\"id\":77,\"type\":\"editorial_card_take_over\",\"page\":\"app_launch\","
				+ "\"title\":\"Autumn\",\"priority\":1,\"display_count\":2,\"items\":[{\"name\":\"headline\",\"value\":\"Autumn reds\"}]}]");
			MainActivity main = SignedIn.start();
			Intent[] opened = new Intent[1];
			ShopServer.idleUntil(() -> {
				Intent next;
				// The main screen may start other activities first, so started intents are drained
				// until one targets EditorialTakeOverActivity. The one-element array lets the
				// lambda hand that intent out.
				while (opened[0] == null && (next = shadowOf(main).getNextStartedActivity()) != null) {
					if (EditorialTakeOverActivity.class.getName().equals(next.getComponent().getClassName())) {
						opened[0] = next;
					}
				}
				return opened[0] != null;
			});
			// On failure, the message lists every request the server received.
			assertNotNull(server.requests.toString(), opened[0]);
			EditorialTakeOverActivity card = Robolectric.buildActivity(EditorialTakeOverActivity.class, opened[0]).setup().get();
			assertEquals("Autumn reds", ((TextView) card.findViewById(R.id.headline)).getText().toString());
			// The key joins the card type, id 77 and the page. The stored value must begin with
			// "1&", so one showing is counted before the separator.
			String count = RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0)
				.getString("EditorialTakeOverCard-editorial_card_take_over77app_launch", "");
			assertTrue(count, count.startsWith("1&"));
		}
	}
}
