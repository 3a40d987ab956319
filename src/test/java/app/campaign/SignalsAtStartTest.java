package app.campaign;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.soltator.fragments.FakeServer;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import app.ui2.AppConfigManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The taste signals (the recommendation tags and their screens) are on once a signed-in start has
 * loaded the server's signal types, with the shop onboarding flag of the remote config at 1 (the
 * remote config has no backend here: the flag is set as a fetch would set it).
 */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignalsAtStartTest {
	private static final String TYPES = "[{\"name\":\"uwp_wine_types\",\"active\":true},{\"name\":\"uwp_wine_price\",\"active\":true}]";

	@After
	public void signalsOff() {
		SignalManager.getInstance().enabled = false;
	}

	@Test
	public void aSignedInStartTurnsTheSignalsOnWhenTheFlagIs() throws Exception {
		assertTrue(start("1"));
	}

	private static boolean start(String shopOnboarding) throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("signal_types", TYPES);
			HashMap<String, String> config = new HashMap<>();
			config.put("shop_onboarding", shopOnboarding);
			AppConfigManager.getInstance().cache.saveOverrides(config);
			AppStart.run(42L);
			app.ui2.ShopServer.idleUntil(() -> {
				ShadowLooper.idleMainLooper();
				shadowOf(Looper.getMainLooper()).idle();
			}, () -> SignalManager.getInstance().enabled);
			return SignalManager.getInstance().enabled;
		}
	}
}
