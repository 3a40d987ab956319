/*
 * Drives the help centre screens under Robolectric, with a phone-sized configuration where one is
 * set. KnowledgeBase answers each ArticleApi call from fixed values, and open starts
 * KnowledgeActivity from the intent that the controller fires. The tests then move between scenes
 * through controller.sceneManager, idle the main looper, and check the resulting views, menus and
 * web page. The last test counts how often an inline widget is bound, to learn whether its view is
 * kept across a scene change.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import com.salesforce.android.knowledge.core.model.ArticleDetails;
import com.salesforce.android.knowledge.core.model.ArticleList;
import com.salesforce.android.knowledge.core.model.ArticleSummary;
import com.salesforce.android.knowledge.ui.KnowledgeUIConfiguration;
import com.salesforce.android.knowledge.ui.internal.activity.KnowledgeActivity;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import knowledge.core.ArticleApi;
import knowledge.core.CoreConfiguration;
import knowledge.ui.InlineWidget;
import model.Category;
import model.CategoryGroupResponse;
import model.CategoryListResponse;
import request.ArticleListRequest;
import request.ArticleRequest;
import request.CategoryGroupRequest;
import request.CategoryListRequest;
import request.SearchRequest;
import viewmodel.EmptyArticleListResponse;

/** The help centre's home lists the knowledge base's categories under the root category; an article shows its title and menu. */
@RunWith(ManifestAppRunner.class)
public class KnowledgeControllerTest {
	/** The knowledge base's answers, as its client would deliver them. */
	static final class KnowledgeBase implements ArticleApi {
		final List<String> asked = new ArrayList<>();

		@Override public String getSessionId() { return "s1"; }
		@Override public String getBaseUrl() { return "https://help.wineapp.example/"; }
		@Override public CoreConfiguration getConfiguration() { return new CoreConfiguration(new CoreConfiguration.Builder()); }
		@Override public Task2<CategoryGroupResponse> fetchCategoryGroups(CategoryGroupRequest request) {
			return TaskCompletionSource2.forResult(new CategoryGroupResponse("Help", "Help", new ArrayList<>()));
		}
		@Override public Task2<CategoryListResponse> fetchCategories(CategoryListRequest request) {
			// Two categories; the second label, My account, is the text the home test looks for.
			return TaskCompletionSource2.forResult(new CategoryListResponse(Arrays.asList(
					new Category("Orders", "Orders", 0), new Category("Account", "My account", 0))));
		}
		@Override public Task2<ArticleList> fetchArticles(ArticleListRequest request) {
			// Every article list is empty.
			return TaskCompletionSource2.forResult((ArticleList) new EmptyArticleListResponse());
		}
		@Override public Task2<ArticleList> searchArticles(SearchRequest request) { return null; }
		@Override public Task2<ArticleDetails> fetchArticle(ArticleRequest request) {
			// Any requested id gets the same article, with the id echoed back, holding one section
			// whose value is the text that the article test expects on the page.
			return TaskCompletionSource2.forResult((ArticleDetails) new ArticleDetails() {
				@Override public String getId() { return request.articleId; }
				@Override public String getTitle() { return "Where is my order?"; }
				@Override public Date getLastModifiedDate() { return new Date(0); }
				@Override public List<Section> getSections() {
					return Arrays.asList(new Section() {
						@Override public String getName() { return "Answer__c"; }
						@Override public int getType() { return 2; }
						@Override public String getValue() { return "Track it under Orders."; }
					});
				}
			});
		}
	}

	/**
	 * Robolectric records a started activity but does not launch it, so the intent that show fires
	 * from a set-up activity is taken and used to build KnowledgeActivity; idling the main looper
	 * then runs the work posted during start-up.
	 */
	private static KnowledgeActivity open(KnowledgeController controller) {
		Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		controller.show(from);
		Intent intent = shadowOf(from).getNextStartedActivity();
		KnowledgeActivity screen = Robolectric.buildActivity(KnowledgeActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	private static KnowledgeController controller() {
		// Each call builds a new controller over a new KnowledgeBase with no inline widgets, so
		// tests share no state through them.
		return new KnowledgeController(new KnowledgeUIConfiguration("Help", "All"), new KnowledgeBase(), new HashSet<>(), null);
	}

	/** On a phone, the categories and the home's Close and Search buttons lie whole within the window. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void homeListsTheCategories() {
		KnowledgeActivity screen = open(controller());

		// The home fragment is expected under the tag KnowledgeFragment.
		assertEquals(true, screen.getSupportFragmentManager().findFragmentByTag("KnowledgeFragment") != null);
		ArrayList<View> found = new ArrayList<>();
		View window = screen.getWindow().getDecorView();
		window.findViewsWithText(found, "My account", View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view reads My account, so the category row appears once.
		assertEquals(1, found.size());
		// The Close and Search buttons join the found row, so a single call checks that all three
		// lie inside the window.
		found.add(screen.findViewById(soltator.web.app.R.id.knowledge_home_close));
		found.add(screen.findViewById(soltator.web.app.R.id.knowledge_home_search));
		com.soltator.start.SignedIn.assertWithinWindow(found.toArray(new View[0]));
	}

	/**
	 * Returns the first view matching the text; with no match, get(0) throws
	 * IndexOutOfBoundsException, which fails the test at the search itself.
	 */
	private static View found(View window, String text, int flags) {
		ArrayList<View> found = new ArrayList<>();
		window.findViewsWithText(found, text, flags);
		return found.get(0);
	}

	/** On a phone, the article's title shows in its bar, no error text shows while it loads, and its Search item opens the search by finger. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void anOpenedArticleShowsItsTitle() throws Exception {
		KnowledgeController controller = controller();
		KnowledgeActivity screen = open(controller);
		// Opens the article directly through the scene manager, giving only its id and title; the
		// body comes from KnowledgeBase.fetchArticle.
		controller.sceneManager.openArticleDetail(new ArticleSummary() {
			@Override public String getId() { return "ka1"; }
			@Override public String getTitle() { return "Where is my order?"; }
		});
		ShadowLooper.idleMainLooper();

		WebView article = screen.findViewById(soltator.web.app.R.id.knowledge_article_webview);
		// Robolectric's web view shadow records the last loadDataWithBaseURL call; its data must
		// hold both the title and the section's text.
		String page = shadowOf(article).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("Where is my order?") && page.contains("Track it under Orders."));
		CollapsingToolbarLayout bar = screen.findViewById(soltator.web.app.R.id.knowledge_article_collapsing_toolbar);
		assertEquals("Where is my order?", bar.getTitle());
		com.soltator.start.SignedIn.assertWithinWindow(bar);
		// The article is still loading (Robolectric's web view never finishes its page): no error text shows.
		for (int id : new int[] {soltator.web.app.R.id.knowledge_empty_article, soltator.web.app.R.id.knowledge_error, soltator.web.app.R.id.knowledge_network_error}) {
			// The resource entry name is the failure message, so a failure names which error view
			// is shown.
			assertFalse(screen.getResources().getResourceEntryName(id), screen.findViewById(id).isShown());
		}

		// The overflow button has no text, only the content description More options, so it is
		// found by that flag.
		com.soltator.start.SignedIn.tap(found(screen.getWindow().getDecorView(), "More options", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION));
		// The overflow menu opens in a popup window, so its items are searched from the popup's
		// root view, not the activity's.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
		ArrayList<View> minimize = new ArrayList<>();
		menu.findViewsWithText(minimize, "Minimize", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, minimize.size());
		com.soltator.start.SignedIn.tap(found(menu, "Search", View.FIND_VIEWS_WITH_TEXT));
		// A list row's click comes once the finger has been up for the row's pressed time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(screen.findViewById(soltator.web.app.R.id.knowledge_search_input).isShown());
	}

	/** An inline widget (the chat buttons) is bound to its view again when the scene changes, so it shows on the new scene. */
	@Test
	public void aSceneChangeBindsTheInlineWidgetAgain() {
		List<View> bound = new ArrayList<>();
		HashSet<InlineWidget> widgets = new HashSet<>();
		// The widget records every view it is bound to, in order.
		widgets.add(new InlineWidget() {
			@Override public View createView(Context context, ViewGroup parent) {
				View view = new View(context);
				view.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
				return view;
			}
			@Override public void bindView(View view) { bound.add(view); }
			@Override public void destroy() { }
		});
		KnowledgeController controller = new KnowledgeController(new KnowledgeUIConfiguration("Help", "All"), new KnowledgeBase(), widgets, null);
		open(controller);
		// The binds done by the home are the baseline for the scene change.
		int binds = bound.size();
		controller.sceneManager.openArticleDetail(new ArticleSummary() {
			@Override public String getId() { return "ka1"; }
			@Override public String getTitle() { return "Where is my order?"; }
		});
		ShadowLooper.idleMainLooper();

		// One more bind after the change, and the last bound view is the first one, so the view
		// bound on the new scene is the same object that was bound at first.
		assertEquals(binds + 1, bound.size());
		assertSame(bound.get(0), bound.get(bound.size() - 1));
	}
}
