/*
 * Runs the help centre against a MockWebServer whose dispatcher answers by path and by the q
 * parameter. Before each test, the server starts and the knowledge client's community URL property
 * points at it. After each test, the opened controller is closed, the property cleared and the
 * server shut down. Each test opens the help centre through the support form and waits until the
 * Orders category shows. It then drives the screens by tapping views found by their text.
 */
package knowledge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.salesforce.android.knowledge.core.KnowledgeClient;
import com.salesforce.android.knowledge.ui.internal.activity.KnowledgeActivity;
import com.soltator.start.ManifestAppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.chat.launch.SalesforceCaseHelper;
import knowledge.search.SearchPresenter;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import soltator.web.app.R;
import ui.KnowledgeController;

/**
 * The help centre on the knowledge base at a settable URL: a search lists the matching articles, a
 * category's "show more" lists its articles, and a listed article opens.
 */
@RunWith(ManifestAppRunner.class)
public class HelpCentreSearchTest {
	private final MockWebServer server = new MockWebServer();
	/**
	 * Every q value the server has received, in order.
	 */
	final ArrayList<String> searched = new ArrayList<>();

	private static String article(String id, String title) {
		return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\"}";
	}

	@Before
	public void startKnowledgeBase() throws Exception {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				// The search branch needs a q parameter, so it must come before the plain article
				// list, which has the same path.
				String path = request.getRequestUrl().encodedPath();
				String query = request.getRequestUrl().queryParameter("q");
				if (path.endsWith("/support/dataCategoryGroups")) {
					return new MockResponse().setBody("{\"categoryGroups\":[{\"name\":\"Soltator\",\"label\":\"Help\","
							+ "\"topCategories\":[{\"name\":\"Customer\",\"label\":\"Customer\"}]}]}");
				}
				if (path.endsWith("/dataCategories/Customer")) {
					return new MockResponse().setBody("{\"childCategories\":[{\"name\":\"Orders\",\"label\":\"Orders\"}]}");
				}
				if (path.endsWith("/support/knowledgeArticles") && query != null) {
					searched.add(query);
					// The term "a" gets a 400 with an invalid-search error and "down" gets a 500,
					// so the tests can tell a refused term from a failed request.
					if (query.equals("a")) {
						return new MockResponse().setResponseCode(400).setBody("[{\"errorCode\":\"INVALID_SEARCH\",\"message\":\"Search term too short\"}]");
					}
					if (query.equals("down")) {
						return new MockResponse().setResponseCode(500).setBody("[{\"errorCode\":\"UNKNOWN_EXCEPTION\"}]");
					}
					// Only a term containing "order" matches ka1; any other term gets an empty
					// list. No search result reports a next page.
					return new MockResponse().setBody("{\"articles\":[" + (query.contains("order") ? article("ka1", "Where is my order?") : "")
							+ "],\"nextPageUrl\":null}");
				}
				if (path.endsWith("/support/knowledgeArticles")) {
					// Without q, the list has one article and a non-null nextPageUrl, so the
					// category reports further articles.
					return new MockResponse().setBody("{\"articles\":[" + article("ka2", "Returning a wine") + "],\"nextPageUrl\":\"/page2\"}");
				}
				if (path.contains("/support/knowledgeArticles/ka")) {
					// The answer text ends with the last path segment, so a test can tell which
					// article's page was loaded.
					return new MockResponse().setBody("{\"id\":\"ka1\",\"title\":\"Answer\",\"lastPublishedDate\":\"2026-01-02T10:00:00Z\","
							+ "\"layoutItems\":[{\"label\":\"Answer\",\"type\":\"RICH_TEXT_AREA\",\"value\":\"Answer of " + path.substring(path.lastIndexOf('/') + 1) + "\"}]}");
				}
				return new MockResponse().setResponseCode(404);
			}
		});
		server.start();
		// server.url("/") is the root of the server's local port, which is where the knowledge
		// client is sent.
		System.setProperty(KnowledgeClient.COMMUNITY_URL_PROPERTY, server.url("/").toString());
	}

	/** The help centre that the test opened: closed after it, so that it follows no later test's screens. */
	private static KnowledgeController opened;

	@After
	public void stop() throws Exception {
		// opened stays null if a test fails before the help centre is open, so there is nothing to
		// close.
		if (opened != null) {
			opened.close();
			opened = null;
		}
		System.clearProperty(KnowledgeClient.COMMUNITY_URL_PROPERTY);
		server.shutdown();
	}

	private static void await(BooleanSupplier done) throws Exception {
		// Idles the main looper as the repeated step, with done as the condition. The assert fails
		// the test if done still does not hold when idleUntil returns.
		app.ui2.ShopServer.idleUntil(ShadowLooper::idleMainLooper, done);
		assertTrue(done.getAsBoolean());
	}

	private static ArrayList<View> withText(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<>();
		// TextView matches any view whose text contains the string, ignoring case, anywhere under
		// the decor view.
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found;
	}

	/** Opens the help centre as the app's help entry does, once the home lists its categories. */
	private static KnowledgeActivity openHelpCentre() throws Exception {
		Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		// Idling lets the support form's start intent be recorded, so getNextStartedActivity can
		// supply it to build the KnowledgeActivity.
		SalesforceCaseHelper.openSupportForm(from, 1, 1);
		ShadowLooper.idleMainLooper();
		KnowledgeActivity screen = Robolectric.buildActivity(KnowledgeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		await(() -> !withText(screen, "Orders").isEmpty());
		// screen.a.get() is cast to KnowledgeController and kept in opened for stop to close.
		opened = (KnowledgeController) screen.a.get();
		return screen;
	}

	/** Taps the listed article and returns the page the article screen shows. */
	private static String open(KnowledgeActivity screen, String title) throws Exception {
		((View) withText(screen, title).get(0).getParent()).performClick();
		// Waits for the article web view and for data loaded into it with a base URL before
		// reading that data.
		await(() -> screen.findViewById(R.id.knowledge_article_webview) != null
				&& shadowOf((WebView) screen.findViewById(R.id.knowledge_article_webview)).getLastLoadDataWithBaseURL() != null);
		return shadowOf((WebView) screen.findViewById(R.id.knowledge_article_webview)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void aSearchListsTheMatchingArticleAndOpensIt() throws Exception {
		KnowledgeActivity screen = openHelpCentre();

		// Idling lets the search scene show before its input is looked up.
		screen.findViewById(R.id.knowledge_home_search).performClick();
		ShadowLooper.idleMainLooper();
		((EditText) screen.findViewById(R.id.knowledge_search_input)).setText("order");
		await(() -> !withText(screen, "Where is my order?").isEmpty());
		assertEquals("order", searched.get(searched.size() - 1));

		String page = open(screen, "Where is my order?");
		assertTrue(page, page.contains("Answer of ka1"));
	}

	@Test
	public void aRefusedSearchTermShowsTheHelpAndAFailedSearchTheError() throws Exception {
		KnowledgeActivity screen = openHelpCentre();
		screen.findViewById(R.id.knowledge_home_search).performClick();
		ShadowLooper.idleMainLooper();
		EditText input = screen.findViewById(R.id.knowledge_search_input);

		// The term "down" comes first, so the error view is visible. Then "a" replaces it. Once
		// the search presenter's request holds an error, the test expects the search help to show
		// and the error view to be gone.
		input.setText("down");
		await(() -> screen.findViewById(R.id.knowledge_error).getVisibility() == View.VISIBLE);
		input.setText("a");
		// The controller at the top of the scene manager's back stack is the search presenter
		// whose request is polled.
		SearchPresenter search = (SearchPresenter) ((KnowledgeController) screen.a.get()).sceneManager.backStack.peek().controller;
		await(() -> search.request.error != null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.knowledge_search_help).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.knowledge_error).getVisibility());
	}

	@Test
	public void showMoreListsTheCategorysArticles() throws Exception {
		KnowledgeActivity screen = openHelpCentre();
		// The home has the category's first articles.
		app.knowledge.ui.HomePresenterImpl home = (app.knowledge.ui.HomePresenterImpl) ((KnowledgeController) screen.a.get()).sceneManager.backStack.peek().controller;
		await(() -> !home.detailsByCategory.isEmpty());

		((View) withText(screen, "Orders").get(0).getParent()).performClick();
		// The category opens on its first articles, with a row to show them all.
		await(() -> !withText(screen, "Show more").isEmpty());
		// Show more opens the article list of the category. That list answers with a next page and
		// holds "Returning a wine", whose answer must name ka2.
		withText(screen, "Show more").get(0).performClick();
		await(() -> screen.findViewById(R.id.knowledge_article_list) != null && !withText(screen, "Returning a wine").isEmpty());

		String page = open(screen, "Returning a wine");
		assertTrue(page, page.contains("Answer of ka2"));
	}
}
