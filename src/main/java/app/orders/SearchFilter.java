/*
 * Runs a search on Android's Filter worker thread and hands the resulting cursor to a
 * SearchResultsAdapter. A non-empty query is stripped of accents, split into words and turned into
 * a full-text MATCH pattern; an empty one loads the unfiltered list. Along the way it writes
 * filtering and filterWords on the adapter, which the bind code reads for highlighting.
 * publishResults then swaps the new cursor in and closes the old one.
 */
package app.orders;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Filter;

import soltator.database.DatabaseHelper;

import search.SearchType;

import java.text.Normalizer;

public final class SearchFilter extends Filter {

    public final SearchResultsAdapter adapter;

    public SearchFilter(SearchResultsAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Both methods are synchronized on the filter, so a publish never runs while a filtering pass
     * is writing adapter state.
     */
    @Override public final synchronized FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        Cursor cursor;
        String filterQuery = constraint != null ? constraint.toString() : "";

        adapter.filtering = !TextUtils.isEmpty(filterQuery);
        if (adapter.filtering) {
            // NFD splits accented letters into a base letter plus a combining mark, and the regex
            // removes the marks: "Rosé" becomes "Rose".
            String normalizedQuery = Normalizer.normalize(filterQuery, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+","");

            String[] array = normalizedQuery.split(" ");
            adapter.filterWords = array;
            StringBuilder cat = new StringBuilder(100);
            cat.append("*");

            for (String word : array) {
                // For "cafe rose" the pattern is "*cafe*rose*"; two spaces in a row give an empty
                // word and so "**".
                cat.append(word).append("*");
            }

            String filterText = cat.toString();
            // One MATCH argument per selected category.
            String[] projectedTimes  = new String[adapter.categories.size()];

            for (int i = 0; i < adapter.categories.size(); i++) {
                projectedTimes[i] = filterText;
            }

            // The country-count sort is picked only when the selects carry countrycount, which
            // buildQuery adds for ratingsOnly without grapes.
            boolean ordering2Nothing = (adapter.ratingsOnly && !adapter.categories.contains(SearchType.GRAPE));
            cursor = DatabaseHelper.rawQuery(SearchResultsAdapter.buildQuery(adapter.categories, ordering2Nothing ? "ORDER BY countrycount desc, ordering, name" : "ORDER BY ordering, name", adapter.ratingsOnly, true, false), projectedTimes);
        } else {
            adapter.filterWords = null;
            // The unfiltered ratings query passes ordering true, so buildQuery may replace this
            // sort with a country-name sort; no bind arguments are needed since no MATCH is added.
            cursor = adapter.ratingsOnly ? DatabaseHelper.rawQuery(SearchResultsAdapter.buildQuery(adapter.categories, adapter.categories.contains(SearchType.GRAPE) ? "ORDER BY ordering, name" : "ORDER BY countrycount desc, ordering, name", true, false, true), null) : SearchResultsAdapter.defaultCursor();
            cursor.moveToFirst();
        }

        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }

        return results;
    }

    @Override public final synchronized void publishResults(CharSequence constraint, FilterResults results) {
        if (results.values != null) {
            // The adapter takes the new cursor; the one swapped out is closed here so it is not
            // left open.
            Cursor old = adapter.swapCursor((Cursor) results.values);

            if (old != null) {
                old.close();
            }
        }
    }

}
