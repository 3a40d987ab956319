package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;

import com.soltator.fragments.FakeServer;
import app.ui2.ShopServer;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** A login link signs the user in, and a user who chooses to set a password sends it to the server (a mismatched repeat is refused). */
@RunWith(ManifestAppRunner.class)
public class ChangePasswordActivityTest {
	@Test
	public void aLoginLinkSignsInAndTheUserSetsANewPassword() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("users/me", "{\"id\":77,\"alias\":\"Ann\",\"email\":\"ann@example.com\"}")
				.answer("users/77/roles", "[]").answer("users/77/settings", "{\"id\":77,\"alias\":\"Ann\"}");
			// The sisu flow (remote value) offers the password screen after a login link.
			RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
				.putString("tweaks override", "{\"new_app_sisu\":\"no_unverified_users\"}").commit();
			validatedNetwork();
			Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wine.example/login?access_token=t7&refresh_token=r7&expires_in=3600"));
			// The e-mailed link reaches the app as Android delivers it.
			assertEquals(MagicLinkActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(link, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
			Activity linkScreen = Robolectric.buildActivity(MagicLinkActivity.class, link).setup().get();
			Intent[] main = new Intent[1];
			ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> (main[0] = next(linkScreen, MainActivity.class)) != null);
			assertEquals(77L, RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).getLong("userId", 0));

			Activity mainScreen = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
			ChangePasswordActivity password = Robolectric.buildActivity(ChangePasswordActivity.class,
				next(mainScreen, ChangePasswordActivity.class)).setup().get();
			password.passwordEdit.setText("n3w-secret");
			// A repeat that differs is refused: the form stays and says so.
			password.repeatPasswordEdit.setText("n3w-secrex");
			password.repeatPasswordEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertEquals(password.getString(soltator.web.app.R.string.change_password_not_matching), password.passwordFailureText.getText().toString());
			assertEquals(0, password.viewFlipper.getDisplayedChild());
			password.repeatPasswordEdit.setText("n3w-secret");
			password.repeatPasswordEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);

			RecordedRequest sent = null;
			java.util.List<String> asked = new java.util.ArrayList<>();
			long until = System.currentTimeMillis() + 20000;
			for (RecordedRequest request; sent == null && System.currentTimeMillis() < until; ) {
				ShadowLooper.idleMainLooper();
				request = server.server.takeRequest(100, TimeUnit.MILLISECONDS);
				if (request != null && "PUT".equals(request.getMethod())) {
					sent = request;
				} else if (request != null) {
					asked.add(request.getPath());
				}
			}
			assertTrue(asked.toString(), sent != null);
			assertEquals("/api/users/77/settings", sent.getPath());
			assertTrue(sent.getBody().readUtf8().contains("\"password\":\"n3w-secret\""));
			ShopServer.idleUntil(ShadowLooper::idleMainLooper, password::isFinishing);
			assertTrue(password.isFinishing());
		}
	}

	/** The phone's network is up and validated, as the workers' CONNECTED constraint asks. */
	private static void validatedNetwork() {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
		shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
		// WorkManager's network tracker may already be listening (work queued at start): it hears of the change.
		for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
			callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), validated);
		}
	}

	/** The next screen of cls that screen started, if any. */
	private static Intent next(Activity screen, Class<?> cls) {
		Intent started;
		while ((started = shadowOf(screen).getNextStartedActivity()) != null) {
			if (started.getComponent() != null && started.getComponent().getClassName().equals(cls.getName())) {
				return started;
			}
		}
		return null;
	}
}
