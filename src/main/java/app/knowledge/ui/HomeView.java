/*
 * The view contract HomePresenterImpl drives: replacing the category list, switching display
 * state, and inserting or removing a category's article list.
 */
package app.knowledge.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import base.ArticleViewBase;
import com.salesforce.android.knowledge.core.model.ArticleList;
import app.knowledge.model.Article;

public interface HomeView extends ArticleViewBase {

    void setCategories(@NonNull List<Article> categories);

    /**
     * HomeFragment reads 0 as progress, 1 as list, 3 as error and 4 as network error.
     */
    void showState(int state);

    void expandCategory(@NonNull Article category, @Nullable ArticleList articleList);

    void collapseCategory(@NonNull Article category);
}
