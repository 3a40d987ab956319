package app.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.soltator.activities.MainActivity;
import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.elbevik.activities.SignalsActivity;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui2.CartManager;
import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import soltator.web.app.R;

/**
 * The taste signals against the backend on this machine: the remote config's shop_onboarding and
 * the backend's price signal types turn them on at the start, so a cart's recommendation band asks
 * "Do you like this recommendation", and the user's like goes to the backend as a signal.
 */
@RunWith(ManifestAppRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SignalsInTheCartTest {
	@After
	public void signOut() {
		ApiClient.setAuth(null);
	}

	@Test
	public void aLikedRecommendationInTheCartIsSentAsASignal() throws Exception {
		CartManager.setCarts(new ArrayList<>());
		// The console's shop_onboarding, as a start after the one that fetched it reads it (the stand-in keeps
		// activated values in memory, so the signed-in start reads the flag before its fetch is activated).
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putString("tweaks override", "{\"shop_onboarding\":\"1\"}").commit();
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			MainActivity main = SignedIn.start();
			ShopServer.idleUntil(() -> SignalManager.getInstance().enabled);
			ShoppingCartActivity cart = com.soltator.checkout.activities.BackendCheckoutTest.bestsellersCart(main);
			Fragment items = cart.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			View[] tag = new View[1];
			// The cart's bands load one after another, each once the one before has shown.
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (tag[0] = SignedIn.findShown(items.getView(), R.id.super_card_recommendation_tag)) == null; ) {
				layOut(items.getView(), 8000);
				Thread.sleep(50);
				ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			}
			assertNotNull("no recommendation tag in the cart", tag[0]);
			assertEquals("Do you like this recommendation", ((android.widget.TextView) tag[0]).getText().toString());
			tag[0].performClick();
			SignalsActivity signals = SignedIn.next(cart, SignalsActivity.class);
			// On a phone's screen the card's No and Yes lie within the window, and Yes takes a finger's tap.
			SignedIn.within(signals.findViewById(R.id.negative));
			// Its bar heads the card, above Yes and No.
			int[] barAt = new int[2];
			int[] yesAt = new int[2];
			signals.findViewById(R.id.toolbar).getLocationInWindow(barAt);
			signals.findViewById(R.id.positive).getLocationInWindow(yesAt);
			assertTrue(barAt[1] + signals.findViewById(R.id.toolbar).getHeight() <= yesAt[1]);
			SignedIn.tap(signals.findViewById(R.id.positive));
			ShopServer.idleUntil(() -> !backend.signalsOf(1234567L).isEmpty());
			List<String> sent = backend.signalsOf(1234567L);
			assertEquals(sent.toString(), 1, sent.size());
			assertTrue(sent.toString(), sent.get(0).contains("\"type_name\":\"uwp_wine_pos\""));
		}
	}

	private static void layOut(View view, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, height);
	}
}
