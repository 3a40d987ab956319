/*
 * Offers stored search terms as suggestions in the search view, filtered by what the user types.
 * The constructor reads the term set from shared preferences, sorts it with a locale collator and
 * wraps each term in a SearchItem with a history icon, kept in allItems. The filter keeps items
 * whose lowercased text contains the lowercased input and stores that input in query.
 * publishResults copies the matches, or every item when nothing matched, into filteredItems, which
 * the row count and binding read. Rows whose text contains the query are shown lowercased with the
 * first match coloured.
 */
package app.viewmodels;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.locale.LocaleProvider;

import com.lapism.searchview.SearchItem;
import com.soltator.CoreApplication;
import com.soltator.usercorrections.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public final class SearchSuggestionAdapter extends com.lapism.searchview.SearchAdapter {
    /**
     * Rows currently displayed; only publishResults fills it, so the adapter shows no rows until
     * the filter first publishes.
     */
    public final ArrayList filteredItems = new ArrayList();
    /**
     * Every suggestion built in the constructor, in collator order; the filter reads a copy of it.
     */
    public final ArrayList allItems = new ArrayList();
    /**
     * Comparator-ordered set, so terms the PRIMARY-strength collator treats as equal, such as ones
     * differing only in case or accents, are kept only once.
     */
    public final TreeSet sortedTerms;
    @Override
    public final Filter getFilter() {
        return new Filter() {
            // Per android.widget.Filter this runs on a worker thread, while publishResults runs on
            // the main thread.
            public Filter.FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults results = new Filter.FilterResults();
                // Empty input resets query to a single space and returns no values, which
                // publishResults turns into the full list.
                if (!TextUtils.isEmpty(constraint)) {
                    // Lowercased with the default locale, as each item is below, so matching
                    // ignores case; e.g. input "Cha" matches the term "Domaine Chave".
                    query = constraint.toString().toLowerCase(Locale.getDefault());
                    ArrayList filteredResults = new ArrayList();
                    ArrayList tmp = new ArrayList();
                    tmp.addAll(allItems);
                    Iterator iterator = tmp.iterator();

                    while(iterator.hasNext()) {
                        Object suggestion = iterator.next();
                        String item = ((SearchItem)suggestion).text.toString().toLowerCase(Locale.getDefault());
                        if (item.contains(query)) {
                            filteredResults.add(suggestion);
                        }
                    }

                    // With no matches values stays null, which publishResults treats like empty
                    // input and shows every item.
                    if (filteredResults.size() > 0) {
                        results.values = filteredResults;
                        results.count = filteredResults.size();
                    }
                } else {
                    query = " ";
                }
                return results;
            }


            public void publishResults(CharSequence charSequence, Filter.FilterResults results) {
                // Cleared first so each publish fully replaces the rows shown.
                filteredItems.clear();
                ArrayList resultsSequence;
                if (results.values != null) {
                    resultsSequence = (ArrayList)results.values;
                    Iterator iterator = resultsSequence.iterator();
                    while(iterator.hasNext()) {
                        Object result = iterator.next();
                        // Only SearchItem entries are copied, and every item built in the
                        // constructor is one.
                        if (result instanceof SearchItem) {
                            filteredItems.add((SearchItem) result);
                        }
                    }
                } else if (!allItems.isEmpty()) {
                    filteredItems.addAll(allItems);
                }
                // Whole-list refresh, since any rows can enter or leave with a new query.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Last filter input, lowercased; it starts as a single space and is reset to one on empty
     * input. onBindViewHolder reads it for highlighting.
     */
    public String query = " ";

    public SearchSuggestionAdapter(AppCompatActivity activity) {
        super(activity);
        // Stored terms come from the app-wide preferences; a missing key gives an empty set and so
        // no suggestions.
        SharedPreferences prefs = CoreApplication.instance.getPreferences();
        Set<String> terms = prefs.getStringSet("wineries_search_terms", Collections.<String>emptySet());
        // Collator in the app's chosen locale, so the sort follows that locale's rules rather than
        // raw character codes.
        Collator c = Collator.getInstance(LocaleProvider.getInstance().getLocale());
        c.setStrength(Collator.PRIMARY);
        sortedTerms = new TreeSet<String>(c);
        sortedTerms.addAll(terms);
        // Iterates in collator order, so allItems, and with it the unfiltered list, is sorted.
        for(String term : (TreeSet<String>) sortedTerms) {
            allItems.add(new SearchItem(R.drawable.search_ic_history_black_24dp, term));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent);
    }
    @Override
    public void onBindViewHolder(com.lapism.searchview.SearchAdapter.ResultViewHolder holder, int position) {
        // Positions index filteredItems, matching getItemCount.
        SearchItem item = (SearchItem)filteredItems.get(position);
        holder.icon_left.setImageResource(item.icon);
        holder.icon_left.setColorFilter(com.lapism.searchview.SearchView.getIconColor(), PorterDuff.Mode.SRC_IN);
        holder.text.setTextColor(com.lapism.searchview.SearchView.getTextColor());
        // E.g. the term "Domaine Chave" with query "cha" becomes "domaine chave" and characters 8
        // to 10 are coloured, the span end 11 being exclusive.
        String itemText = item.text.toString().toLowerCase(Locale.getDefault());
        String q = query;
        // Highlighted rows show the lowercased text; rows without a match keep their original
        // text.
        if (itemText.contains(q)) {
            SpannableString spanString = new SpannableString(itemText);
            ForegroundColorSpan fcs = new ForegroundColorSpan(com.lapism.searchview.SearchView.getTextHighlightColor());
            spanString.setSpan(fcs, itemText.indexOf(q), itemText.indexOf(q) + q.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text.setText(spanString, TextView.BufferType.SPANNABLE);
        } else {
            holder.text.setText(item.text);
        }
    }

    /**
     * Inflates search_item without attaching it, leaving that to RecyclerView.
     */
    public final com.lapism.searchview.SearchAdapter.ResultViewHolder createItemView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.search_item, parent, false);
        return new com.lapism.searchview.SearchAdapter.ResultViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }
}
