/*
 * Click handler for one article row that forwards its summary to the callbacks held by the summary
 * view holder, so it keeps no reference of its own to the callbacks.
 */
package app.knowledge.ui;

import android.view.View;

import com.salesforce.android.knowledge.core.model.ArticleSummary;

/**
 * Pass summary to {@link KnowledgeCallbacks#openSummary(ArticleSummary)} when clicked.
 */
final class ArticleClickListener implements View.OnClickListener {

    private final CategorySummaryViewHolder holder;

    private final ArticleSummary summary;

    ArticleClickListener(CategorySummaryViewHolder holder, ArticleSummary summary) {
        this.holder = holder;
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        holder.callbacks.openSummary(summary);
    }
}
