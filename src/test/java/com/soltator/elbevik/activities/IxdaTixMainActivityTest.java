/*
 * Checks that IxdaTixMainActivity, started with wine_club_id 5 while the stub lists an active
 * subscription whose ixda_tix_id is 5, starts IxdaTixSubscriptionManagementActivity with the same
 * id and finishes itself.
 */
package com.soltator.elbevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ui2.ShopServer;

/** A member who opens the wine club's page is taken to the management of their subscription. */
@RunWith(ManifestAppRunner.Fresh.class)
public class IxdaTixMainActivityTest {
	@Test
	public void aMemberIsSentToSubscriptionManagement() throws Exception {
		// The stubs match the subscription's ixda_tix_id to the requested club id; the empty club
		// list means the redirect is expected from the subscription alone.
		try (ShopServer shop = new ShopServer()
				.on("GET /users/me/wine_club_subscriptions", "[{\"ixda_tix_id\":5,\"status\":\"active\"}]")
				.on("GET /wine_clubs", "[]")) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), IxdaTixMainActivity.class).putExtra("wine_club_id", 5L);
			IxdaTixMainActivity screen = Robolectric.buildActivity(IxdaTixMainActivity.class, intent).setup().get();
			// Waits until the screen is finishing, so the redirect intent is queued before it is
			// read.
			ShopServer.idleUntil(screen::isFinishing);

			// getNextStartedActivity removes the intent from the queue, so it can be checked only
			// once.
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(IxdaTixSubscriptionManagementActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(5L, next.getLongExtra("wine_club_id", 0L));
			assertTrue(screen.isFinishing());
		}
	}
}
