/*
 * Lays out one category screen as a single flat list. The rows of the categories list come first,
 * then an optional show-more row, then a header row when the articles list is non-empty, then one
 * row per entry of articles. getItemCount and getItemViewType derive this order from the two list
 * sizes and hasShowMore. onCreateViewHolder inflates one holder per type, and onBindViewHolder
 * maps a position back to its list index. Callers fill the lists, set the flag and then notify the
 * underlying recycler adapter.
 */
package knowledge.ui.category;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.knowledge.ui.R;
import com.salesforce.android.knowledge.ui.internal.views.ArticleItemView;

import java.util.ArrayList;

import com.salesforce.android.knowledge.core.model.ArticleSummary;
import recycler.ListAdapter;
import app.knowledge.model.Article;

/**
 * Adapter for the articles and child categories of a category.
 */
public final class CategoryDetailAdapter extends ListAdapter<RecyclerView.ViewHolder> {

    public final CategoryDetailPresenter listener;
    /**
     * When true, one show-more row follows the categories rows; whoever toggles it must notify an
     * insert or removal at index categories.size().
     */
    public boolean hasShowMore = false;

    public final ArrayList<ArticleSummary> categories = new ArrayList<>();
    public final ArrayList<Article> articles = new ArrayList<>();

    public CategoryDetailAdapter(CategoryDetailPresenter listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        // Example: 3 categories, 2 articles and show more gives 3 + 2 + 1 + 1 = 7 rows.
        int viewItemCount = categories.size()
                + articles.size();

        if (hasShowMore) {
            viewItemCount++;
        }

        // The header row is counted only when articles has at least one entry.
        if (articles.size() > 0) {
            viewItemCount++;
        }

        return viewItemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        int viewType;
        // With 3 categories and show more, positions 0 to 2 are article rows, 3 is show more, 4 is
        // the header and 5 onward are category rows; without show more the header sits at 3.
        if (position < categories.size()) {
            viewType = CategoryDetailViewHolder.VIEW_TYPE_ARTICLE;
        } else if (position == categories.size() && hasShowMore) {
            viewType = CategoryDetailViewHolder.VIEW_TYPE_SHOW_MORE;
        } else if (position == categories.size() || (position == (categories.size() + 1) && hasShowMore)) {
            viewType = CategoryDetailViewHolder.VIEW_TYPE_HEADER;
        } else {
            viewType = CategoryDetailViewHolder.VIEW_TYPE_CATEGORY;
        }

        return viewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and show-more rows carry no item, so only the two list-backed types are bound.
        switch (getItemViewType(position)) {
            case CategoryDetailViewHolder.VIEW_TYPE_ARTICLE:
                CategoryDetailViewHolder.ArticleViewHolder articleHolder = (CategoryDetailViewHolder.ArticleViewHolder) holder;
                articleHolder.item = categories.get(position);
                articleHolder.bind();
                break;
            case CategoryDetailViewHolder.VIEW_TYPE_CATEGORY:
                CategoryDetailViewHolder.CategoryItemViewHolder categoryHolder = (CategoryDetailViewHolder.CategoryItemViewHolder) holder;
                // Skips the categories rows, the header row and the show-more row when present;
                // with 3 categories and show more, position 5 maps to index 0.
                categoryHolder.item = articles.get(position -
                        (categories.size() + (hasShowMore ? 2 : 1)));
                categoryHolder.bind();
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false because the RecyclerView attaches them itself.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case CategoryDetailViewHolder.VIEW_TYPE_ARTICLE:
                return new CategoryDetailViewHolder.ArticleViewHolder(listener, (ArticleItemView) layoutInflater.inflate(R.layout.knowledge_article_item, parent, false));
            case CategoryDetailViewHolder.VIEW_TYPE_CATEGORY:
                return new CategoryDetailViewHolder.CategoryItemViewHolder(listener, layoutInflater.inflate(R.layout.knowledge_cd_category_item, parent, false));
            case CategoryDetailViewHolder.VIEW_TYPE_HEADER:
                return new CategoryDetailViewHolder.HeaderViewHolder(listener, layoutInflater.inflate(R.layout.knowledge_cd_category_header, parent, false));
            case CategoryDetailViewHolder.VIEW_TYPE_SHOW_MORE:
                return new CategoryDetailViewHolder.ShowMoreViewHolder(listener, layoutInflater.inflate(R.layout.knowledge_cd_showmore_item, parent, false));
            default:
                // Reached only for a type that getItemViewType never returns.
                throw new IllegalArgumentException("Unknown viewType");
        }
    }
}
