/*
 * Filter for TasteSearchAdapter that turns typed text into a SQLite full-text query and hands the
 * resulting cursor back to the adapter. performFiltering runs on Filter's worker thread. It also
 * sets the adapter's filtering flag and filterWords, which bindItem reads to bold matches.
 * publishResults then swaps the new cursor in and closes the old one.
 */
package app.orders;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Filter;

import androidx.annotation.Nullable;

import soltator.database.DatabaseHelper;

import java.text.Normalizer;

import search.SearchType;

public final class TasteSearchFilter extends Filter {
    private final TasteSearchAdapter adapter;

    public TasteSearchFilter(TasteSearchAdapter adapter1) {
        adapter = adapter1;
    }

    @Override
    public final synchronized Filter.FilterResults performFiltering(@Nullable CharSequence filter) {
        FilterResults filterResults = new FilterResults();
        String filterText;
        String cursorLocal;
        Cursor cursor;

        if (filter != null) {
            filterText = filter.toString();
        } else filterText = "";
        adapter.filtering = !TextUtils.isEmpty(filterText);

        if (adapter.filtering) {
            // Accents are stripped before splitting on spaces, so é searches as e. Each word
            // becomes a wildcard: the text pinot no becomes the pattern *pinot*no*.
            cursorLocal = Normalizer.normalize(filterText, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
            adapter.filterWords = cursorLocal.split(" ");
            StringBuilder searchPattern = new StringBuilder(100);
            searchPattern.append("*");
            for (String s : adapter.filterWords) {
                searchPattern.append(s).append("*");
            }
            String fts3Args = searchPattern.toString();

            // buildQuery adds one MATCH (?) per section, so the same pattern is bound once per
            // type.
            String[] args = new String[adapter.types.size()];
            for (int i = 0; i < adapter.types.size(); i++) {
                args[i] = fts3Args;
            }
            cursorLocal = TasteSearchAdapter.buildQuery(adapter.types, adapter.showCountry && !adapter.types.contains(SearchType.GRAPE) ? "ORDER BY countrycount desc, ordering, name" : "ORDER BY ordering, name", adapter.showCountry, true, false);

            cursor = DatabaseHelper.rawQuery(cursorLocal, args);
        } else {
            // With no text, a country-aware browse query runs when showCountry is set; otherwise
            // the cached default list is used.
            adapter.filterWords = null;
            if (adapter.showCountry) {
                cursorLocal = TasteSearchAdapter.buildQuery(adapter.types, adapter.types.contains(SearchType.GRAPE) ? "ORDER BY ordering, name" : "ORDER BY countrycount desc, ordering, name", true, false, true);

                cursor = DatabaseHelper.rawQuery(cursorLocal, null);

            } else {
                cursor = TasteSearchAdapter.loadAllCursor();
            }
            cursor.moveToFirst();
        }
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public final synchronized void publishResults(CharSequence constraint, Filter.FilterResults filterresults) {
        Object cursor;
        if (filterresults.values != null && (cursor = adapter.swapCursor((Cursor) filterresults.values)) != null)
            ((Cursor) cursor).close();
    }
}
