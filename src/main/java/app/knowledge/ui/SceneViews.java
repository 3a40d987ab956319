package app.knowledge.ui;

import android.view.LayoutInflater;

import article.detail.ArticleActions;
import article.detail.ArticleDetailFragment;
import base.ViewAttachable;
import knowledge.ui.category.CategoryDetailAdapter;
import knowledge.ui.category.CategoryDetailFragment;
import knowledge.ui.category.CategoryDetailPresenter;
import recycler.ScrollPositionListener;

/**
 * Makes the views of a knowledge scene for the scene's presenter: the home presenter gets the
 * category list, a category's presenter its articles and subcategories, an article's presenter
 * the article. Null for a presenter whose views are not made here.
 */
public final class SceneViews {

    private SceneViews() {
    }

    public static ViewAttachable create(Object presenter, LayoutInflater inflater) {
        if (presenter instanceof KnowledgeCallbacks) {
            KnowledgeCallbacks home = (KnowledgeCallbacks) presenter;
            return new HomeFragment(home, new KnowledgeHomeAdapter(inflater, home));
        }
        if (presenter instanceof CategoryDetailPresenter) {
            CategoryDetailPresenter category = (CategoryDetailPresenter) presenter;
            return new CategoryDetailFragment(category, new CategoryDetailAdapter(category), new ScrollPositionListener());
        }
        if (presenter instanceof ArticleActions) {
            return new ArticleDetailFragment((ArticleActions) presenter);
        }
        return null;
    }
}
