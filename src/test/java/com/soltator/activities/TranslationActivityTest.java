/*
 * Exercises the translation step without creating the activity. The test hands the activity text
 * views and Retrofit APIs aimed at a MockWebServer, runs the translate runnable on the test
 * thread, and inspects both the request sent and the views it fills. LocaleProvider.instance is a
 * static shared by the app, so it is swapped for a Locale.US provider and restored in the finally
 * block, which also stops the server.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.retrofit.SoltatorTranslateRestInterface;
import com.soltator.retrofit.SoltatorTranslateTokenRestInterface;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import a6.LabelScanManager;
import app.locale.LocaleProvider;
import gr.LocaleSettings;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The translation popover sends its text with the saved token to the translate service and shows
 * the first translation with the language it came from. The activity is not created, so no Hilt
 * injection runs; the work of its background thread runs here directly.
 */
@RunWith(ManifestAppRunner.class)
public class TranslationActivityTest {
	@Test
	public void showsTheTranslationAndItsSourceLanguage() throws Exception {
		MockWebServer server = new MockWebServer();
		// The one queued answer holds a single result whose first translation is "Good wine", into
		// en.
		server.enqueue(new MockResponse().setBody("[{\"translations\":[{\"text\":\"Good wine\",\"to\":\"en\"}]}]"));
		server.start();
		LocaleProvider previous = LocaleProvider.instance;
		LocaleProvider.instance = new LocaleProvider(new LocaleSettings(RuntimeEnvironment.getApplication(), Locale.US), new LabelScanManager());
		try {
			// The saved token is stamped with the current time, and the request is expected to
			// carry it as "Bearer tok".
			CoreApplication.instance.getPreferences().edit().putString("PREF_KEY_BING_ACCESS_TOKEN", "tok")
					.putLong("PREF_KEY_BING_TIME_SINCE_LAST_TOKEN_CALL", System.currentTimeMillis()).commit();
			// Both APIs share this Retrofit, so every call goes to the mock server's root, with
			// Gson parsing the JSON.
			Retrofit retrofit = new Retrofit.Builder().baseUrl(server.url("/"))
					.addConverterFactory(GsonConverterFactory.create()).build();

			Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslationActivity.class);
			intent.putExtra("BUNDLE_KEY_TEXT_TO_TRANSLATE", "Bon vin");
			intent.putExtra("BUNDLE_KEY_FROM", "fr");
			// get() without create() leaves onCreate unrun, so the views and APIs below are
			// assigned by hand.
			TranslationActivity activity = Robolectric.buildActivity(TranslationActivity.class, intent).get();
			activity.translatedTextView = new TextView(activity);
			activity.translatedFromView = new TextView(activity);
			activity.translateApi = retrofit.create(SoltatorTranslateRestInterface.class);
			activity.translateTokenApi = retrofit.create(SoltatorTranslateTokenRestInterface.class);

			// run() is called directly, so the request it sends and the view updates it makes
			// happen before the next line.
			new androidx.activity.TranslateTextRunnable(activity, 22).run();

			// Waits up to 10 seconds; a null here means nothing was sent, and the header read then
			// fails.
			RecordedRequest request = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
			assertEquals("Bearer tok", request.getHeader("Authorization"));
			// fr comes from the BUNDLE_KEY_FROM extra; en is the target expected under the
			// Locale.US provider installed above.
			assertTrue(request.getPath(), request.getPath().contains("from=fr&to=en"));
			assertTrue(request.getBody().readUtf8().contains("\"Text\":\"Bon vin\""));
			assertEquals("Good wine", activity.translatedTextView.getText().toString());
			// The expected language name is built with getDisplayLanguage in the JVM's default
			// locale, so the assertion does not depend on which locale that is.
			assertEquals("Translated from " + new Locale("fr").getDisplayLanguage() + " by",
					activity.translatedFromView.getText().toString());
		} finally {
			LocaleProvider.instance = previous;
			server.shutdown();
		}
	}
}
