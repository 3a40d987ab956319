/*
 * Builds SearchFragment with its presenter, adapter, input method manager and endless scroll
 * listener passed in through the constructor. It then inflates the fragment's view into a
 * container that becomes the activity's content. The test checks that the fragment attaches itself
 * to the presenter and that typed text reaches onSearchTextChanged. It also checks how setResults,
 * setHasMore and showState set the list's visibility, the empty view's visibility and the
 * adapter's item count.
 */
package knowledge.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.ArticleListAdapter;
import base.ViewAttachable;
import com.salesforce.android.knowledge.core.model.ArticleSummary;
import scrolling.EndlessScrollListener;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The knowledge search screen: typing reaches the presenter, results and states show in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchFragmentTest {
    /**
     * Stands in for the presenter. It keeps the attached view, every search text and every clicked
     * article so that the asserts can read them. The paging, clearing and selection calls do
     * nothing, and every icon is null.
     */
    static final class RecordingPresenter implements SearchContract {
        ViewAttachable attached;
        final ArrayList<String> searches = new ArrayList<>();
        final ArrayList<ArticleSummary> opened = new ArrayList<>();

        @Override public void attach(ViewAttachable view) { attached = view; }
        @Override public void detach(ViewAttachable view) { attached = null; }
        @Override public void onSearchTextChanged(CharSequence text) { searches.add(text.toString()); }
        @Override public void loadNextPage() { }
        @Override public void clearResults() { }
        @Override public void onSearchSelected() { }
        @Override public void onArticleClick(ArticleSummary article) { opened.add(article); }
        @Override public Drawable getArticleIcon(ArticleSummary article) { return null; }
    }

    /**
     * An anonymous ArticleSummary with only the id and title overridden, which is enough for the
     * list rows here.
     */
    static ArticleSummary article(final String id, final String title) {
        return new ArticleSummary() {
            @Override public String getId() { return id; }
            @Override public String getTitle() { return title; }
        };
    }

    @Test
    public void searchTextResultsAndStatesGoThroughTheFragment() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingPresenter presenter = new RecordingPresenter();
        ArticleListAdapter adapter = new ArticleListAdapter(presenter);
        SearchFragment fragment = new SearchFragment(presenter, adapter,
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE),
                new EndlessScrollListener(new LinearLayoutManager(activity)));
        FrameLayout container = new FrameLayout(activity);
        // onCreateView is called directly, with no fragment manager. As the assert below shows, it
        // also attaches the fragment to the presenter.
        container.addView(fragment.onCreateView(LayoutInflater.from(activity), container, null));
        activity.setContentView(container);
        assertSame(fragment, presenter.attached);

        // Setting the text fires the text listener. Earlier entries may already be recorded, so
        // the assert reads the last one.
        fragment.searchInput.setText("merlot");
        assertEquals("merlot", presenter.searches.get(presenter.searches.size() - 1));

        ArrayList<ArticleSummary> results = new ArrayList<>();
        results.add(article("1", "Serving temperature"));
        results.add(article("2", "Decanting"));
        fragment.setResults(results);
        fragment.setHasMore(true);
        // State 2 shows the results list and hides the empty view. State 1 below makes the list
        // INVISIBLE, which keeps its layout space, and shows the empty view.
        fragment.showState(2);
        assertEquals(View.VISIBLE, fragment.resultsList.getVisibility());
        assertEquals(View.GONE, fragment.emptyView.getVisibility());
        // Two articles and the progress row while more results exist.
        assertEquals(3, adapter.recyclerAdapter.getItemCount());

        fragment.showState(1);
        assertEquals(View.INVISIBLE, fragment.resultsList.getVisibility());
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
    }
}
