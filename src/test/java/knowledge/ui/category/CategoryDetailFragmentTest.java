/*
 * Builds a category screen from a presenter and its adapter, calls setItems twice with the same
 * summary, and checks that the second call replaces the child categories rather than merging them.
 * The presenter gets null collaborators, so only setItems and the adapter's state are exercised.
 */
package knowledge.ui.category;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.salesforce.android.knowledge.core.model.ArticleSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.knowledge.model.Article;
import model.Category;
import recycler.ScrollPositionListener;

/** A category's screen lists the articles and child categories its presenter last handed it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CategoryDetailFragmentTest {

    /**
     * A fixed summary stub, passed in both calls so that only the child list differs between them.
     */
    static final class Summary implements ArticleSummary {
        @Override public String getId() { return "a1"; }
        @Override public String getTitle() { return "Where is my order?"; }
    }

    @Test
    public void aReloadWithoutChildCategoriesDropsTheirRows() {
        CategoryDetailPresenterImpl presenter = new CategoryDetailPresenterImpl(null, null);
        CategoryDetailFragment fragment = new CategoryDetailFragment(presenter, new CategoryDetailAdapter(presenter), new ScrollPositionListener());
        LinkedList<Article> children = new LinkedList<>();
        children.add(new Article(new Category("Tracking", "Tracking", 0), 0, null));
        fragment.setItems(Collections.<ArticleSummary>singletonList(new Summary()), children, false);

        // The reload finds the child category gone.
        fragment.setItems(Collections.<ArticleSummary>singletonList(new Summary()), new LinkedList<Article>(), false);

        // After the reload the adapter's article list must be empty, and the recycler must hold a
        // single row, matching the one summary both calls pass.
        assertEquals(new ArrayList<Article>(), fragment.adapter.articles);
        assertEquals(1, fragment.adapter.recyclerAdapter.getItemCount());
    }
}
