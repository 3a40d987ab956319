/*
 * Serves the saved history of place search terms as suggestion rows of a SearchView. Terms live in
 * shared preferences under "places_search_terms" and load into termSet, which is ordered by a
 * collator for the app locale at primary strength, so terms differing only in case or accents
 * count as one. allItems mirrors termSet as rows, the filter copies a matching subset into
 * shownItems, and query keeps the last input so bound rows can highlight it. addTerm saves a new
 * term and rebuilds allItems, but shownItems changes only on the next filter pass.
 */
package app.places;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lapism.searchview.SearchItem;
import com.lapism.searchview.SearchView;
import com.soltator.CoreApplication;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import soltator.web.app.R;

import app.locale.LocaleProvider;

public final class SearchTermsAdapter extends com.lapism.searchview.SearchAdapter {
    public final ArrayList<SearchItem> shownItems;
    public final ArrayList<SearchItem> allItems;
    public final TreeSet<String> termSet;
    /**
     * Never empty, because blank input is stored as a single space; with that query only terms
     * that contain a space get a highlight.
     */
    public String query = " ";

    public SearchTermsAdapter(Context context) {
        super(context);

        shownItems = new ArrayList<>();
        allItems = new ArrayList<>();

        Set<String> terms = CoreApplication.instance.getPreferences().getStringSet("places_search_terms", Collections.emptySet());
        Collator c = Collator.getInstance(LocaleProvider.getInstance().getLocale());
        c.setStrength(Collator.PRIMARY); // Case insensitive, process accents etc
        termSet = new TreeSet<>(c);
        // Duplicates collapse here by the collator's order, so "Oslo" and "oslo" keep a single
        // entry.
        termSet.addAll(terms);

        for (String item : termSet) {
            allItems.add(new SearchItem(R.drawable.search_ic_history_black_24dp, item));
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // If there's nothing to filter on, return the original data for your list
                if (!TextUtils.isEmpty(constraint)) {
                    // Matching is a lowercase substring test under the default locale rather than
                    // the collator, so accents matter here: "cafe" does not match "café".
                    final String filterQuery = constraint.toString().toLowerCase(Locale.getDefault());

                    ArrayList<SearchItem> filteredList = new ArrayList<>();
                    ArrayList<SearchItem> tempList = new ArrayList<>();
                    // performFiltering runs on a worker thread, so the list is copied under the
                    // same lock that addTerm holds while rebuilding it.
                    synchronized (allItems) {
                        tempList.addAll(allItems);
                    }

                    for (SearchItem item : tempList) {
                        if (item.text.toString().toLowerCase(Locale.getDefault()).contains(filterQuery)) {
                            filteredList.add(item);
                        }
                    }

                    // With no match, values stays null and publishResults then shows every term.
                    // For example, with "Oslo" and "Bergen" saved, "os" shows only Oslo and "zz"
                    // shows both.
                    if (filteredList.size() > 0) {
                        results.values = filteredList;
                        results.count = filteredList.size();
                    }
                } else {
                    // query is set to " " in publishResults, on the UI thread.
                }

                return results;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread, so query and shownItems change only there.
                query = TextUtils.isEmpty(charSequence) ? " " : charSequence.toString().toLowerCase(Locale.getDefault());
                shownItems.clear();

                // A null values field covers both blank input and input with no match; in both
                // cases the whole history is shown.
                if (filterResults.values != null) {
                    Object values = filterResults.values;
                    ArrayList<?> list = (ArrayList<?>) values;
                    for (Object o : list) {
                        if (o instanceof SearchItem) {
                            shownItems.add((SearchItem) o);
                        }
                    }
                } else if (!allItems.isEmpty()) {
                    shownItems.addAll(allItems);
                }

                notifyDataSetChanged();
            }
        };
    }

    @Override public int getItemCount() {
        return shownItems.size();
    }

    public void addTerm(String term) {
        // The test uses the collator, so a term that differs only in case from a saved one is
        // neither stored nor listed again.
        if (!termSet.contains(term)) {
            termSet.add(term);
            // Writes a copy of the whole set, replacing the stored one.
            CoreApplication.instance.getPreferences().edit().putStringSet("places_search_terms", new HashSet<>(termSet)).apply();
            synchronized (allItems) {
                allItems.clear();

                for (String item : termSet) {
                    allItems.add(new SearchItem(R.drawable.search_ic_history_black_24dp, item));
                }
            }

            notifyDataSetChanged();
        }
    }

    @Override public void onBindViewHolder(com.lapism.searchview.SearchAdapter.ResultViewHolder holder, int position) {
        SearchItem item = shownItems.get(position);
        holder.icon_left.setImageResource(item.icon);
        holder.icon_left.setColorFilter(SearchView.getIconColor(), PorterDuff.Mode.SRC_IN);
        holder.text.setTextColor(SearchView.getTextColor());

        // Highlighted rows show the lowercased term. For example, "Oslo" with query "os" shows
        // "oslo" with characters 0 to 2 colored, while rows without the query keep the original
        // text.
        String string = item.text.toString().toLowerCase(Locale.getDefault());
        if (string.contains(query)) {
            SpannableString spannableString = new SpannableString(string);
            ForegroundColorSpan span = new ForegroundColorSpan(SearchView.getTextHighlightColor());
            spannableString.setSpan(span, string.indexOf(query), string.indexOf(query) + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            holder.text.setText(item.text);
        }
    }

    public com.lapism.searchview.SearchAdapter.ResultViewHolder inflateItemHolder(ViewGroup parent) {
        View inflate = com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.search_item, parent, false);
        return new com.lapism.searchview.SearchAdapter.ResultViewHolder(inflate);
    }

    /**
     * The view type is ignored, and every row uses the search_item layout.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemHolder(parent);
    }
}
