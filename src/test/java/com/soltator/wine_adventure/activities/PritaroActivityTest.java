package com.soltator.wine_adventure.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.MainActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.ui2.ShopServer;
import backend.Backend;
import pritaro.AdventureHelper;
import soltator.web.app.R;

/**
 * A wine page asks for its campaigns (page winepage); once the backend answers, a challenge open on it (the data file's
 * Rioja road trip, which runs on its own, asks for a scan) shows the baby pritaro, which opens the challenge's pritaro:
 * on a phone its ring, the adventure's name, the challenge and Go show within the window, and Go opens the adventure.
 */
@RunWith(ManifestAppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PritaroActivityTest {
	@Test
	public void aWinePageShowsTheChallengeOpenOnIt() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			MainActivity main = SignedIn.start();
			// Her adventures come with her profile.
			SignedIn.tab(main, 4);
			ShopServer.idleUntil(() -> AdventureHelper.getInstance().userAdventures.size() == 2);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), VintageDetailsActivity.class).putExtra("VINTAGE_ID", 101L);
			VintageDetailsActivity page = Robolectric.buildActivity(VintageDetailsActivity.class, intent).setup().visible().get();
			ShopServer.idleUntil(() -> page.binding.babyPritaro.getVisibility() == View.VISIBLE);
			SignedIn.tap(page.binding.babyPritaro);
			ShopServer.idleUntil(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
			PritaroActivity screen = Robolectric.buildActivity(PritaroActivity.class, shadowOf(page).getNextStartedActivityForResult().intent).setup().visible().get();
			ShopServer.idleUntil(() -> true);

			assertFalse(screen.isFinishing());
			View shown = screen.binding.pritaroViewPager;
			SignedIn.assertWithinWindow(shown.findViewById(R.id.circular_progress_indicator), SignedIn.findShownText(shown, "Rioja road trip"),
					SignedIn.findShownText(shown, "Scan a wine's label"), shown.findViewById(R.id.go));
			SignedIn.tap(shown.findViewById(R.id.go));
			ShopServer.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
			assertEquals(WineAdventureActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		} finally {
			network2.ApiClient.setAuth(null);
		}
	}
}
