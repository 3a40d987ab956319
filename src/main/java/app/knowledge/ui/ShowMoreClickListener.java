/*
 * Click handler for a category's show-more container that forwards the category, captured at bind
 * time, to the summary holder's callbacks.
 */
package app.knowledge.ui;

import android.view.View;

import app.knowledge.model.Article;

/**
 * Pass article to {@link KnowledgeCallbacks#showAllArticles(Article)} when clicked.
 */
final class ShowMoreClickListener implements View.OnClickListener {

    private final CategorySummaryViewHolder holder;

    private final Article category;

    ShowMoreClickListener(CategorySummaryViewHolder holder, Article category) {
        this.holder = holder;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        holder.callbacks.showAllArticles(category);
    }
}
