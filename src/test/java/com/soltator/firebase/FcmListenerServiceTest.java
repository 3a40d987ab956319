package com.soltator.firebase;

import static org.junit.Assert.assertEquals;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.soltator.start.ManifestAppRunner;

/**
 * The push service, started as Android starts it, injects itself from the app's service component
 * and keeps a new push token in the app's preferences.
 */
@RunWith(ManifestAppRunner.class)
public class FcmListenerServiceTest {
	@Test
	public void aNewTokenIsKeptInThePreferences() {
		FcmListenerService service = Robolectric.buildService(FcmListenerService.class).create().get();

		service.onNewToken("token-1");

		assertEquals("token-1", RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).getString("push_token", null));
	}
}
