/*
 * Supplies the row holders for the category detail list. A base class keeps the presenter and the
 * row's item, and four nested holders cover article rows, child category rows, the header and the
 * show-more row. The view type constants are what the adapter returns and switches on, so each
 * must stay distinct. Clicks forward the currently bound item, or just the show-more event, to the
 * presenter.
 */
package knowledge.ui.category;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.knowledge.ui.R;
import com.salesforce.android.knowledge.ui.internal.views.ArticleItemView;

import com.salesforce.android.knowledge.core.model.ArticleSummary;
import app.knowledge.model.Article;

public abstract class CategoryDetailViewHolder<T> extends RecyclerView.ViewHolder {
    public final CategoryDetailPresenter presenter;

    /**
     * Set by the adapter just before bind; click handlers read it at click time, so a recycled
     * holder reports its newest item.
     */
    public T item;

    public static final int VIEW_TYPE_ARTICLE = 0;
    public static final int VIEW_TYPE_CATEGORY = 3;
    public static final int VIEW_TYPE_HEADER = 2;
    public static final int VIEW_TYPE_SHOW_MORE = 1;

    public CategoryDetailViewHolder(CategoryDetailPresenter listener, View view) {
        super(view);
        presenter = listener;
    }

    public static final class ArticleViewHolder extends CategoryDetailViewHolder<ArticleSummary> implements View.OnClickListener {
        public ArticleViewHolder(CategoryDetailPresenter categoryDetailListener, ArticleItemView view) {
            super(categoryDetailListener, view);

            view.setOnClickListener(this);
        }

        /**
         * Asks the presenter for the thumbnail on every bind.
         */
        public final void bind() {
            ArticleItemView articleItemView = (ArticleItemView) itemView;
            articleItemView.setArticleContent(item, presenter.getArticleDrawable(item));
        }

        @Override
        public void onClick(View v) {
            presenter.onArticleClicked(item);
        }
    }

    public static final class CategoryItemViewHolder extends CategoryDetailViewHolder<Article> implements View.OnClickListener {
        public CategoryItemViewHolder(CategoryDetailPresenter listener, View v) {
            super(listener, v);

            v.setOnClickListener(this);
        }

        public final void bind() {
            TextView title = itemView.findViewById(R.id.knowledge_category_category_label);
            title.setText(item.label);
        }

        @Override
        public void onClick(View v) {
            presenter.onCategoryClicked(item);
        }
    }

    /**
     * Binds no data and listens for no clicks; only its inflated layout is shown.
     */
    public static final class HeaderViewHolder extends CategoryDetailViewHolder<Void> {
        public HeaderViewHolder(CategoryDetailPresenter listener, View v) {
            super(listener, v);
        }
    }

    public static final class ShowMoreViewHolder extends CategoryDetailViewHolder<Void> implements View.OnClickListener {
        public ShowMoreViewHolder(CategoryDetailPresenter listener, View v) {
            super(listener, v);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            presenter.onShowMoreClicked();
        }
    }
}
