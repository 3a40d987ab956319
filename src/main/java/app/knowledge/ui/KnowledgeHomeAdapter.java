/*
 * Recycler adapter for the knowledge home list that turns each Article in items into a category
 * header row and each ArticleList into that category's summary block. getItemViewType picks the
 * row type from the item's class, and onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder fills the holder and attaches click listeners that call back into
 * KnowledgeCallbacks. indexOfArticle lets callers find a category's position when they edit items.
 */
package app.knowledge.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.knowledge.core.model.ArticleList;
import com.salesforce.android.knowledge.core.model.ArticleSummary;
import app.knowledge.icons.ArticleIconProvider;
import app.knowledge.model.Article;

import com.salesforce.android.knowledge.ui.R;
import com.salesforce.android.knowledge.ui.internal.views.ArticleItemView;

import core.functional.Optional;

import java.util.LinkedList;
import java.util.List;

/**
 * Home list where each Article is a category header and an ArticleList right after it holds that
 * category's summaries.
 */
class KnowledgeHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for Article items, shown by CategoryViewHolder.
     */
    private static final int VIEW_TYPE_CATEGORY = 1;

    /**
     * View type for ArticleList items, shown by CategorySummaryViewHolder.
     */
    private static final int VIEW_TYPE_COLLAPSED_ARTICLES_LIST = 2;

    /**
     * Holds only Article and ArticleList. Each list must directly follow its category, because
     * binding reads position - 1. The home view edits it and tells the adapter.
     */
    final LinkedList<Object> items = new LinkedList<>();

    private final LayoutInflater inflater;

    private final KnowledgeCallbacks callbacks;

    KnowledgeHomeAdapter(LayoutInflater inflater, KnowledgeCallbacks callbacks) {
        this.inflater = inflater;
        this.callbacks = callbacks;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // LinkedList.get walks the list, so each lookup takes time in proportion to position.
        Object item = items.get(position);
        if (item instanceof Article) {
            return VIEW_TYPE_CATEGORY;
        } else if (item instanceof ArticleList) {
            return VIEW_TYPE_COLLAPSED_ARTICLES_LIST;
        } else {
            // Any other item type, null included, ends here.
            throw new IllegalStateException(android.support.v4.media.a_2.g("Item does not exist at position ", position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's view type, so the casts below match the holder that
        // onCreateViewHolder made for the same type.
        if (holder.getItemViewType() == VIEW_TYPE_CATEGORY) {
            Article category = (Article) items.get(position);
            CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
            Context context = categoryHolder.itemView.getContext();

            categoryHolder.titleView.setText(category.title);

            // The cast requires every category's iconProvider to be an ArticleIconProvider; any
            // other kind fails with ClassCastException.
            Drawable icon = ((ArticleIconProvider) category.iconProvider).getIcon(context, category);
            categoryHolder.iconView.setImageDrawable(icon);

            // Expanded categories show the dropdown icon rotated 180 degrees and collapsed ones
            // show it at 0. Every bind sets the rotation again, because holders are recycled.
            float degree = 0;
            if (categoryHolder.callbacks.isExpanded(category)) {
                degree = 180;
            }
            categoryHolder.dropdownIcon.setRotation(degree);

            categoryHolder.itemView.setBackgroundColor(category.color);

            // Each bind makes a new listener that captures the current category, replacing the one
            // a recycled holder had from its earlier binding.
            categoryHolder.itemView.setOnClickListener(
                new CategoryExpandClickListener(categoryHolder, category, context)
            );
        } else if (holder.getItemViewType() == VIEW_TYPE_COLLAPSED_ARTICLES_LIST) {
            // the summary list directly follows its category
            Article category = (Article) items.get(position - 1);
            ArticleList response = (ArticleList) items.get(position);
            CategorySummaryViewHolder summaryHolder = (CategorySummaryViewHolder) holder;
            List<ArticleSummary> summaries = response.getArticles();
            boolean isEmpty = summaries.isEmpty();
            // Offline, "show more" follows the articles stored locally; connected, the ones the
            // server reports.
            boolean showMore = summaryHolder.callbacks.isConnected() ? response.hasMore() : response.hasMoreStored();

            // An empty result shows the empty view instead of the list. For example, two summaries
            // with more available show the list and the show-more container, while zero summaries
            // with nothing more show only the empty view.
            summaryHolder.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            summaryHolder.summaryList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            summaryHolder.showMoreContainer.setVisibility(showMore ? View.VISIBLE : View.GONE);

            // Show more passes the category header, not the list, to showAllArticles.
            summaryHolder.showMoreContainer.setOnClickListener(new ShowMoreClickListener(summaryHolder, category));

            // Clears the rows from a previous binding, then adds one inflated ArticleItemView per
            // summary, in list order.
            summaryHolder.summaryList.removeAllViews();
            for (ArticleSummary summary : summaries) {
                // Inflating with attachToRoot false returns the item itself, which is then added
                // explicitly.
                ArticleItemView summaryView = (ArticleItemView) summaryHolder.inflater
                    .inflate(
                        R.layout.knowledge_article_item,
                        summaryHolder.summaryList,
                        false
                    );

                Drawable icon = summaryHolder.callbacks.getSummaryIcon(summary);
                summaryView.setArticleContent(summary, icon);
                summaryView.setOnClickListener(new ArticleClickListener(summaryHolder, summary));
                summaryHolder.summaryList.addView(summaryView);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case VIEW_TYPE_CATEGORY:
                View categoryView = inflater.inflate(R.layout.knowledge_home_category_item,
                    parent, false);
                holder = new CategoryViewHolder(categoryView, callbacks);
                break;
            case VIEW_TYPE_COLLAPSED_ARTICLES_LIST:
                View categorySummaryView = inflater
                    .inflate(R.layout.knowledge_home_category_summary, parent, false);
                holder = new CategorySummaryViewHolder(
                    categorySummaryView,
                    inflater,
                    callbacks
                );
                break;
            default:
                // Only the two types returned by getItemViewType are expected.
                throw new IllegalArgumentException("Unknown viewType");
        }

        return holder;
    }

    /**
     * Find the index of the given category.
     *
     * @param category Category to look up
     * @return Optional{@code <Integer>} index or {@link Optional#EMPTY} if not found
     */
    Optional<Integer> indexOfArticle(Article category) {
        // indexOf compares with equals and returns the first match; -1 becomes Optional.EMPTY.
        int index = items.indexOf(category);
        if (index == -1) {
            return Optional.EMPTY;
        }
        return new Optional<>(index);
    }
}
