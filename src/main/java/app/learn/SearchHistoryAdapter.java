/*
 * Supplies one section of search rows to a DataBindAdapter, built either from stored search
 * history or from a fixed array of popular search strings, depending on which constructor made it.
 * Each bound row shows its text and the section icon, and gets a SearchItemClickListener that
 * carries that text. For history, the row count is capped at three until the expanded flag is set,
 * which ShowAllClickListener does before announcing the extra rows.
 */
package app.learn;

import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import com.mixpanel.android.mpmetrics.SharedHelpers;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.MelraRoHistory;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

public final class SearchHistoryAdapter extends DataBinder {
    /**
     * Static, so every instance shares it, and each constructor overwrites it; it holds the title
     * of whichever adapter was built last.
     */
    public static String sectionTitle;
    public final int iconResId;
    public final SearchSelectionListener listener;
    /**
     * Stays an empty list when the popular-searches constructor is used, and that emptiness is
     * what sends binding and counting to the popular array.
     */
    public List<MelraRoHistory> searchHistory = new ArrayList();
    public String[] popularSearches;

    // Default state in which history is expanded
    public boolean expanded = true;

    public SearchHistoryAdapter(DataBindAdapter binderContext, final SearchSelectionListener searchSelectionListener, List<MelraRoHistory> historyList, Integer resId) {
        super(binderContext);
        iconResId = resId;
        searchHistory = historyList;
        listener = searchSelectionListener;
        sectionTitle = "Recent";

        // With five entries, expanded becomes false and getItemCount reports 3 until the show-all
        // click expands it.
        expanded = searchHistory.size() <= 3; // If there are at most 3 elements in the history then expand it
    }

    public SearchHistoryAdapter(DataBindAdapter binderContext, final SearchSelectionListener searchSelectionListener, String[] popularSearches, Integer iconResId) {
        super(binderContext);
        this.iconResId = iconResId;
        this.popularSearches = popularSearches;
        sectionTitle = "Popular";
        listener = searchSelectionListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new SearchHistoryViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchHistoryViewHolder viewHolder = (SearchHistoryViewHolder) holder;
        Integer iconResId = this.iconResId;
        // History takes precedence over the popular array; position stays below getItemCount, so
        // collapsed history only ever reads its first three entries.
        if (!searchHistory.isEmpty()) {
            String text = searchHistory.get(position).getText();
            viewHolder.labelView.setText(text);
            viewHolder.iconView.setImageResource(iconResId);
            viewHolder.itemView.setOnClickListener(new SearchItemClickListener(listener, text));
        } else { // If there are no history items show popular searches
            String text = popularSearches[position];
            viewHolder.labelView.setText(text);
            viewHolder.iconView.setImageResource(iconResId);
            viewHolder.itemView.setOnClickListener(new SearchItemClickListener(listener, text));
        }
    }

    @Override
    public int getItemCount() {
        if (!searchHistory.isEmpty()) {
            // Show max 3 items if not expanded
            if (searchHistory.size() > 3 && !expanded) {
                return 3;
            } else {
                return searchHistory.size();
            }
        } else if (popularSearches != null) {
             return popularSearches.length;
        }
        // Reached when history is empty and popularSearches is null, as for a history adapter
        // built from an empty list, so the section shows no rows.
        return 0;
    }

    public static final class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_INDEX = 0;
        public final CheckedTextView labelView;
        public final ImageView iconView;


        /**
         * Builds the row from the sort_item layout and looks up the label and icon views by id.
         */
        public SearchHistoryViewHolder(ViewGroup parent) {
            super(SharedHelpers.inflate(parent, R.layout.sort_item, parent, false));
            CoreApplication.instance.getApplicationContext();
            labelView = (CheckedTextView) itemView.findViewById(R.id.sortType_TextView);
            iconView = (ImageView) itemView.findViewById(R.id.icon_ImageView);
        }
    }

    /**
     * Declares no methods; SearchLandingAdapter implements it, and the click listener casts it
     * back to that class to reach its callback.
     */
    public interface SearchSelectionListener {

    }
}
