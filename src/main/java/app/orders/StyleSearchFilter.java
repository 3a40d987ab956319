/*
 * Rebuilds the cursor of a WineStyleSearchAdapter from typed text. performFiltering, which
 * Android's Filter runs on a worker thread, records the filter words on the adapter and queries
 * the local database. With text it uses a full-text match; with none it uses the unfiltered query.
 * publishResults, on the UI thread, swaps the new cursor in.
 */
package app.orders;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Filter;

import java.text.Normalizer;

import soltator.database.DatabaseHelper;
import search.SearchType;

public final class StyleSearchFilter extends Filter {
    public final WineStyleSearchAdapter adapter;

    public StyleSearchFilter(WineStyleSearchAdapter adapter2) {
        this.adapter = adapter2;
    }

    @Override
    public synchronized Filter.FilterResults performFiltering(CharSequence constraint) {
        Filter.FilterResults results;
        String filterText;
        Cursor cursor;
        Filter.FilterResults results2 = new Filter.FilterResults();
        if (constraint != null) {
            filterText = constraint.toString();
        } else {
            filterText = "";
        }
        this.adapter.hasFilter = !TextUtils.isEmpty(filterText);
        if (this.adapter.hasFilter) {
            // Accents are stripped by decomposing to NFD and removing combining marks, then the
            // text is split on single spaces: "Côtes Rhône" gives Cotes and Rhone, and "a  b"
            // gives a, an empty word and b.
            String[] words = Normalizer.normalize(filterText, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").split(" ");
            this.adapter.filterWords = words;
            StringBuilder filterBuilder = new StringBuilder(100);
            filterBuilder.append("*");
            for (String word : words) {
                filterBuilder.append(word);
                filterBuilder.append("*");
            }
            // The match term wraps every word in asterisks, so Cotes and Rhone become
            // *Cotes*Rhone*.
            String filterTerm = filterBuilder.toString();
            // One argument per selected type, since each select built with withFilter carries one
            // MATCH placeholder.
            String[] args = new String[this.adapter.selectedTypes.size()];
            for (int i = 0; i < this.adapter.selectedTypes.size(); i++) {
                args[i] = filterTerm;
            }
            cursor = DatabaseHelper.rawQuery(WineStyleSearchAdapter.buildQuery(this.adapter.selectedTypes, ((this.adapter.includeCountry) && !this.adapter.selectedTypes.contains(SearchType.GRAPE)) ? "ORDER BY countrycount desc, ordering, name" : "ORDER BY ordering, name", this.adapter.includeCountry, true, false), args);
        } else {
            this.adapter.filterWords = null;
            if (this.adapter.includeCountry) {
                // Passing unionGrapes as true makes buildQuery ignore this sort for the default
                // style-only list and order by country name instead.
                cursor = DatabaseHelper.rawQuery(WineStyleSearchAdapter.buildQuery(this.adapter.selectedTypes, this.adapter.selectedTypes.contains(SearchType.GRAPE) ? "ORDER BY ordering, name" : "ORDER BY countrycount desc, ordering, name", true, false, true), null);
            } else {
                cursor = WineStyleSearchAdapter.queryStyles();
            }
            cursor.moveToFirst();
        }
        if (cursor != null) {
            results = results2;
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results = results2;
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public synchronized void publishResults(CharSequence constraint, Filter.FilterResults results) {
        if (results.values != null) {
            // A null result leaves the current cursor shown; otherwise the cursor that swapCursor
            // returns is closed here.
            Cursor old = this.adapter.swapCursor((Cursor) results.values);
            if (old != null) {
                old.close();
            }
        }
    }
}
