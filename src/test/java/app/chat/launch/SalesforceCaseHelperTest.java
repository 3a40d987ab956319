package app.chat.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.salesforce.android.chat.ui.ChatUIClient;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The help entries: the help centre's articles, the case form for an order, and the chat. */
@RunWith(ManifestAppRunner.class)
public class SalesforceCaseHelperTest {
	private static Activity screen() {
		return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
	}

	@Test
	public void helpOpensTheKnowledgeScreen() {
		Activity activity = screen();
		SalesforceCaseHelper.openSupportForm(activity, 1, 1);
		ShadowLooper.idleMainLooper();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.salesforce.android.knowledge.ui.internal.activity.KnowledgeActivity", started.getComponent().getClassName());
	}

	@Test
	public void withoutChatTheCaseFormOpensForTheOrder() {
		Activity activity = screen();
		SalesforceCaseHelper.startSupportForm(activity, "42");
		ShadowLooper.idleMainLooper();

		Uri form = shadowOf(activity).getNextStartedActivity().getData();
		assertEquals("https://www.wineapp.example/qa-dashboard/orders/42", form.getQueryParameter("Link_To_Qa_Dashboard__c"));
		assertEquals("App-Form", form.getQueryParameter("Case_Origin__c"));
	}

	@Test
	public void withChatTheChatSessionStarts() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("chat_enabled", true).commit();
		Activity activity = screen();
		SalesforceCaseHelper.startSupportForm(activity, null);
		ShadowLooper.idleMainLooper();

		assertEquals(ChatUIClient.NO_AGENTS_MESSAGE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
