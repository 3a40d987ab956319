/*
 * Click handler for a category header that toggles the category through the holder's callbacks. It
 * then sets the dropdown icon's content description from the new expanded state.
 */
package app.knowledge.ui;

import android.content.Context;
import android.view.View;

import app.knowledge.model.Article;

import com.salesforce.android.knowledge.ui.R;

/**
 * Toggles expand state of a category.
 */
final class CategoryExpandClickListener implements View.OnClickListener {

    private final CategoryViewHolder holder;

    private final Article article;

    private final Context context;

    CategoryExpandClickListener(CategoryViewHolder holder, Article article, Context context) {
        this.holder = holder;
        this.article = article;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        holder.callbacks.toggleCategory(article);
        // The state is read after toggling, so a collapsed category that has just expanded gets
        // the expanded description.
        if (holder.callbacks.isExpanded(article)) {
            holder.dropdownIcon.setContentDescription(context.getString(R.string.knowledge_home_expanded));
        } else {
            holder.dropdownIcon.setContentDescription(context.getString(R.string.knowledge_home_expand));
        }
    }
}
