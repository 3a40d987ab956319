package knowledge.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.salesforce.android.knowledge.ui.internal.activity.KnowledgeActivity;
import com.soltator.settings.SettingsActivity;
import com.soltator.settings.SettingsFragment;
import com.soltator.settings.StartFAQActivity;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.ui2.ShopServer;
import backend.Backend;
import soltator.web.app.R;

/** The help centre from the settings, on the backend's knowledge base: its categories, a category's articles, an article's answer, its up arrow and Back to the categories. */
// A process of its own: a help centre that an earlier test opened follows the knowledge screens of the ones after it.
@RunWith(ManifestAppRunner.Fresh.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class HelpCentreTest {
	private static View withText(KnowledgeActivity screen, String text) {
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return found.isEmpty() ? null : found.get(0);
	}

	@Test
	public void theHelpCentreListsTheCategoriesAndOpensAnArticle() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			SignedIn.start();
			SettingsActivity settings = SignedIn.settings();
			((SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
				.findPreference("pref_help_centre").performClick();
			StartFAQActivity faq = SignedIn.next(settings, StartFAQActivity.class);
			ShopServer.idleUntil(() -> shadowOf(faq).peekNextStartedActivity() != null);
			KnowledgeActivity help = SignedIn.next(faq, KnowledgeActivity.class);

			ShopServer.idleUntil(() -> withText(help, "Orders and delivery") != null);
			SignedIn.tap(withText(help, "Orders and delivery"));
			ShopServer.idleUntil(() -> withText(help, "Where is my order?") != null);
			SignedIn.tap(withText(help, "Where is my order?"));
			ShopServer.idleUntil(() -> help.findViewById(R.id.knowledge_article_webview) != null
				&& shadowOf((WebView) help.findViewById(R.id.knowledge_article_webview)).getLastLoadDataWithBaseURL() != null);
			String page = shadowOf((WebView) help.findViewById(R.id.knowledge_article_webview)).getLastLoadDataWithBaseURL().data;
			assertTrue(page, page.contains("each order shows its shipments"));
			// On a phone the article's header leaves the window's room to its text (the web view takes what the header leaves).
			View header = (View) help.findViewById(R.id.knowledge_article_header_gradient).getParent();
			SignedIn.assertWithinWindow(header);
			assertTrue(header.getHeight() + " px", header.getHeight() * 2 < header.getRootView().getHeight());

			// The article's up arrow, by finger, leads back to the categories; so does Back, in the help centre.
			SignedIn.tap(withText(help, "Navigate up"));
			ShopServer.idleUntil(() -> withText(help, "Orders and delivery") != null && help.findViewById(R.id.knowledge_article_webview) == null);
			SignedIn.tap(withText(help, "Orders and delivery"));
			ShopServer.idleUntil(() -> withText(help, "Where is my order?") != null);
			SignedIn.tap(withText(help, "Where is my order?"));
			ShopServer.idleUntil(() -> help.findViewById(R.id.knowledge_article_webview) != null);
			help.onBackPressed();
			ShopServer.idleUntil(() -> withText(help, "Orders and delivery") != null && help.findViewById(R.id.knowledge_article_webview) == null);
			assertNotNull(withText(help, "Orders and delivery"));
			assertFalse(help.isFinishing());
		}
	}
}
