package app.knowledge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import article.detail.ArticleActions;
import article.detail.ArticleDetailFragment;
import adapters.ArticleListAdapter;
import article.list.ArticleListFragment;
import article.list.ArticleListPresenter;
import base.ViewAttachable;
import knowledge.search.SearchContract;
import knowledge.search.SearchFragment;
import knowledge.ui.category.CategoryDetailAdapter;
import knowledge.ui.category.CategoryDetailFragment;
import knowledge.ui.category.CategoryDetailPresenter;
import recycler.ScrollPositionListener;
import scrolling.EndlessScrollListener;

/**
 * Makes the views of a knowledge scene for the scene's presenter: the home presenter gets the
 * category list, a category's presenter its articles and subcategories, an article's presenter
 * the article, the search its search field and results, an article list its articles. Null for a presenter whose views are not made here.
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
        if (presenter instanceof SearchContract) {
            SearchContract search = (SearchContract) presenter;
            Context context = inflater.getContext();
            return new SearchFragment(search, new ArticleListAdapter(search),
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE),
                    new EndlessScrollListener(new LinearLayoutManager(context)));
        }
        if (presenter instanceof ArticleListPresenter) {
            ArticleListPresenter list = (ArticleListPresenter) presenter;
            return new ArticleListFragment(list, new ArticleListAdapter(list));
        }
        return null;
    }
}
