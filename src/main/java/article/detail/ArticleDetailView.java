package article.detail;

import android.graphics.drawable.Drawable;

import com.salesforce.android.knowledge.core.model.ArticleDetails;
import app.navigation.ToolbarIconListener;
import base.ArticleViewBase;
import app.task2.TaskCompletionSource2;
import ui.KnowledgeController;

/**
 * Responsible for displaying article content in a native view.
 */
public interface ArticleDetailView extends ArticleViewBase, ToolbarIconListener {

    /**
     * Updates the toolbar title.
     */
    void setTitle(String title);

    /**
     * Sets the toolbar header image.
     */
    void setHeaderImage(Drawable drawable);

    /**
     * Renders the given article details with the provided session info.
     *
     * @return a task completion source that is notified when the article has been rendered.
     */
    TaskCompletionSource2 renderArticle(KnowledgeController components, ArticleDetails details);

    /**
     * Shows the view matching the given state.
     *
     * @param state 0 loading, 1 content, 2 empty, 3 error, 4 network error
     */
    void showState(int state);
}
