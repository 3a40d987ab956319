/*
 * Holder for a category's summary block that caches its empty view, summary list and show-more
 * container, plus the inflater and callbacks that the adapter and the click listeners use when
 * binding.
 */
package app.knowledge.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.knowledge.ui.R;

final class CategorySummaryViewHolder extends RecyclerView.ViewHolder {

    final View emptyView;

    final LinearLayout summaryList;

    final View showMoreContainer;

    /**
     * Used to inflate one article item per summary into summaryList.
     */
    final LayoutInflater inflater;

    final KnowledgeCallbacks callbacks;

    CategorySummaryViewHolder(View itemView,
                              LayoutInflater inflater, KnowledgeCallbacks callbacks) {
        super(itemView);

        emptyView = itemView.findViewById(R.id.knowledge_empty_category);
        summaryList =
            itemView.findViewById(R.id.knowledge_category_article_summary_list);
        showMoreContainer = itemView.findViewById(R.id.knowledge_category_show_more_container);

        this.inflater = inflater;
        this.callbacks = callbacks;
    }
}
