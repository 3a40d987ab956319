package ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.salesforce.android.knowledge.core.model.ArticleDetails;
import com.salesforce.android.knowledge.core.model.ArticleList;
import com.salesforce.android.knowledge.ui.KnowledgeUIConfiguration;
import com.salesforce.android.knowledge.ui.internal.activity.KnowledgeActivity;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import knowledge.core.ArticleApi;
import knowledge.core.CoreConfiguration;
import model.Category;
import model.CategoryGroupResponse;
import model.CategoryListResponse;
import request.ArticleListRequest;
import request.ArticleRequest;
import request.CategoryGroupRequest;
import request.CategoryListRequest;
import request.SearchRequest;
import viewmodel.EmptyArticleListResponse;

/** The help centre's home lists the knowledge base's categories under the root category. */
@RunWith(ManifestAppRunner.class)
public class KnowledgeControllerTest {
	/** The knowledge base's answers, as its client would deliver them. */
	static final class KnowledgeBase implements ArticleApi {
		final List<String> asked = new ArrayList<>();

		@Override public String getSessionId() { return "s1"; }
		@Override public String getBaseUrl() { return "https://help.wineapp.example/"; }
		@Override public CoreConfiguration getConfiguration() { return null; }
		@Override public Task2<CategoryGroupResponse> fetchCategoryGroups(CategoryGroupRequest request) {
			return TaskCompletionSource2.forResult(new CategoryGroupResponse("Help", "Help", new ArrayList<>()));
		}
		@Override public Task2<CategoryListResponse> fetchCategories(CategoryListRequest request) {
			return TaskCompletionSource2.forResult(new CategoryListResponse(Arrays.asList(
					new Category("Orders", "Orders", 0), new Category("Account", "My account", 0))));
		}
		@Override public Task2<ArticleList> fetchArticles(ArticleListRequest request) {
			return TaskCompletionSource2.forResult((ArticleList) new EmptyArticleListResponse());
		}
		@Override public Task2<ArticleList> searchArticles(SearchRequest request) { return null; }
		@Override public Task2<ArticleDetails> fetchArticle(ArticleRequest request) { return null; }
	}

	@Test
	public void homeListsTheCategories() {
		KnowledgeController controller = new KnowledgeController(new KnowledgeUIConfiguration("Help", "All"),
				new KnowledgeBase(), new HashSet<>(), null);
		Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		controller.show(from);
		Intent intent = shadowOf(from).getNextStartedActivity();
		KnowledgeActivity screen = Robolectric.buildActivity(KnowledgeActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();

		assertEquals(true, screen.getSupportFragmentManager().findFragmentByTag("KnowledgeFragment") != null);
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, "My account", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}
}
