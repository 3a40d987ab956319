/*
 * Drives SalesforceCaseHelper's support entries on a bare AppCompatActivity and checks what they
 * start: the knowledge screen, a case form whose URI carries the order, or a chat dialog. The chat
 * tests send the chat client to a local MockWebServer through a system property and turn chat on
 * in the "wine_list" preferences. They then idle the main looper until the dialog's title leaves
 * "Long Polling". Each test instance owns its own server; stop() clears the property and shuts
 * that server down.
 */
package app.chat.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.salesforce.android.chat.ui.ChatUIClient;
import com.soltator.start.ManifestAppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The help entries: the help centre's articles, the case form for an order, and the chat. */
@RunWith(ManifestAppRunner.class)
public class SalesforceCaseHelperTest {
	/**
	 * Runs a plain activity through create, start and resume, so helpers can start activities and
	 * show dialogs from it.
	 */
	private static Activity screen() {
		return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
	}

	@Test
	public void helpOpensTheKnowledgeScreen() {
		Activity activity = screen();
		SalesforceCaseHelper.openSupportForm(activity, 1, 1);
		// Runs the posted work, so the started intent is recorded before it is read.
		ShadowLooper.idleMainLooper();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.salesforce.android.knowledge.ui.internal.activity.KnowledgeActivity", started.getComponent().getClassName());
	}

	@Test
	public void withoutChatTheCaseFormOpensForTheOrder() {
		Activity activity = screen();
		// No chat_enabled flag is written in this test, so the helper takes the case form path,
		// and the order id "42" ends up in the dashboard link parameter.
		SalesforceCaseHelper.startSupportForm(activity, "42");
		ShadowLooper.idleMainLooper();

		Uri form = shadowOf(activity).getNextStartedActivity().getData();
		assertEquals("https://www.wineapp.example/qa-dashboard/orders/42", form.getQueryParameter("Link_To_Qa_Dashboard__c"));
		assertEquals("App-Form", form.getQueryParameter("Case_Origin__c"));
	}

	/** Starts the chat as the help entry does, with the live agent host answering whether agents are available. */
	private static AlertDialog chatWith(MockWebServer liveAgent, boolean agentsAvailable) throws Exception {
		// Queues a single availability answer, with isAvailable spliced in as true or false.
		liveAgent.enqueue(new MockResponse().setBody("{\"messages\":[{\"type\":\"Availability\",\"message\":{\"results\":[{\"isAvailable\":"
				+ agentsAvailable + "}]}}]}"));
		liveAgent.start();
		String host = liveAgent.url("/").toString();
		System.setProperty(ChatUIClient.API_HOST_PROPERTY, host.substring(0, host.length() - 1));
		// commit() writes at once, so the flag is set before startSupportForm reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putBoolean("chat_enabled", true).commit();
		SalesforceCaseHelper.startSupportForm(screen(), null);
		AlertDialog window = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Idles the main looper round after round until the dialog's title is no longer "Long
		// Polling".
		app.ui2.ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> !"Long Polling".equals(title(window)));
		return window;
	}

	private static String title(AlertDialog window) {
		return shadowOf(window).getTitle().toString();
	}

	@After
	public void stop() throws Exception {
		System.clearProperty(ChatUIClient.API_HOST_PROPERTY);
		liveAgent.shutdown();
	}

	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh server.
	 */
	private final MockWebServer liveAgent = new MockWebServer();

	@Test
	public void withoutAgentsTheChatEndsAndSaysSo() throws Exception {
		AlertDialog window = chatWith(liveAgent, false);

		assertEquals("Ended", title(window));
		ArrayList<View> said = new ArrayList<>();
		window.getWindow().getDecorView().findViewsWithText(said, "No agents are available right now", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, said.size());
		// takeRequest waits up to ten seconds for the recorded availability query, whose path and
		// org_id parameter are checked.
		assertEquals("/chat/rest/Visitor/Availability?org_id=00D000000000000", liveAgent.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS).getPath());
	}

	@Test
	public void withAgentsTheChatWaitsInTheQueueUntilTheUserEndsIt() throws Exception {
		AlertDialog window = chatWith(liveAgent, true);

		assertEquals("Waiting For Agent", title(window));
		// The negative button ends the waiting chat; idling lets the title change to Ended.
		window.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Ended", title(window));
	}
}
