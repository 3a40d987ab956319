/*
 * Lists styles, regions and grapes from the local database and marks which ones the user has
 * rated. Static builders assemble SQL unions over the real tables or their virt_ full-text tables;
 * SearchFilter runs those queries, swaps the cursor in and sets filtering and filterWords, which
 * binding uses to bold matched words. Each row is matched by table id against the ratings list to
 * show either a not-rated label or a rating chip and count, with a click listener to match.
 */
package app.orders;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CursorRecyclerAdapter;

import com.google.android.material.chip.Chip;
import com.soltator.elbevik.R;
import com.soltator.views.TextUtils;

import soltator.database.DatabaseHelper;

import app.fragments.CartModels.CartItem2;

import search.SearchType;

import app.ui2.ExploreUrlBuilder;
import app.ui2.JoinHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class SearchResultsAdapter extends CursorRecyclerAdapter implements Filterable {

    public interface SearchListener {
    }

    /**
     * Built on first use by defaultCursor and then reused by every later call.
     */
    public static String baseQuery;
    public final boolean ratingsOnly;

    public static Cursor defaultCursor() {
        if (baseQuery == null) {
            // subList(0,3) needs at least three default style ids or it throws. The first part
            // must use position 1, since only that one omits the UNION prefix.
            baseQuery = buildTablePart("WINE_STYLE", 1, ExploreUrlBuilder.getDefaultStyleIds().subList(0,3))
                    + buildTablePart("REGION", 2, Arrays.asList(383L, 394L, 25L))
                    + buildTablePart("GRAPE", 3, Arrays.asList(2L, 5L, 14L))
                    + "ORDER BY ordering, name";
        }
        // No bind arguments: the id lists are inlined into the SQL.
        return DatabaseHelper.rawQuery(baseQuery, null);
    }

    public final SearchFilter filter;
    public final SearchListener listener;
    public final List<SearchType> categories;

    public boolean filtering;

    public String[] filterWords;
    public final List<CartItem2> ratings;

    public SearchResultsAdapter(Cursor cursor, SearchListener listener, ArrayList<CartItem2> ratings) {
        super(cursor);
        this.filter = new SearchFilter(this);

        this.listener = listener;
        setHasStableIds(true);

        // Fixed for every instance: ratingsOnly is true and GRAPE is the only category, which
        // SearchFilter reads to pick its query.
        ratingsOnly = true;
        // singletonList is immutable, so categories cannot change after construction.
        categories = Collections.singletonList(SearchType.GRAPE);
        this.ratings = ratings;
    }

    /**
     * Produces one SELECT whose columns are a prefixed row key, the table name, tableid, name,
     * ordering and _id; binding reads indexes 2 and 3, so this column order must stay fixed. It
     * ends with a WHERE tableid IN list built from the identifiers.
     */
    public static String buildTablePart(String tablename, int i, List<Long> identifiers) {
        StringBuilder builder = new StringBuilder();
        if (i != 1) {
            builder.append("UNION ");
        }

        builder.append("Select '").append(tablename).append("' || T.rowid, '");
        builder.append(tablename).append("', ");
        builder.append("T.id AS tableid, T.name as name, ");
        builder.append(i).append(" AS ordering, ");
        // Offsets keep _id unique across the unioned tables.
        builder.append("T.rowid + ")
                .append(tablename.equals("REGION") ? 1000000 : (tablename.equals("GRAPE") ? 1000 : 0))
                .append(" AS _id");

        builder.append(" FROM ").append(tablename).append(" T ");
        builder.append("WHERE tableid IN (").append(JoinHelper.joinWithoutNulls(identifiers)).append(") ");

        return builder.toString();
    }

    /**
     * Builds one select per requested type, in style, region, grape order. A type gets a UNION
     * prefix when it is not at index 0 of types, and styles never do, so styles must come first
     * when present; [GRAPE] gives a single select with no UNION. Country columns are added only
     * without grapes, so every unioned select keeps the same column count. With ordering true,
     * [REGION] ends in the country-name sort while [GRAPE] takes sort.
     */
    public static String buildQuery(List<SearchType> types, String sort, boolean ratingsOnly, boolean filter, boolean ordering) {
        boolean styles = types.contains(SearchType.WINE_STYLE);
        boolean regions = types.contains(SearchType.REGION);
        boolean grapes = types.contains(SearchType.GRAPE);

        StringBuilder builder = new StringBuilder();

        builder.append(styles ? buildVirtualTableSelect("WINE_STYLE", 1, ratingsOnly && !grapes, filter, false) : "");
        builder.append(regions ? buildVirtualTableSelect("REGION", 2, ratingsOnly && !grapes, filter, types.indexOf(SearchType.REGION) != 0) : "");
        builder.append(grapes ? buildVirtualTableSelect("GRAPE", 3, false, filter, types.indexOf(SearchType.GRAPE) != 0) : "");
        // The country-name sort relies on the COUNTRY join, which grape selects lack. So when
        // grapes are included, or styles and regions are unioned, the caller's sort is used instead.
        builder.append(ordering && !grapes && !(styles && regions) ? " ORDER BY C.NAME, NAME" : sort);
        return builder.toString();
    }

    /**
     * Same column layout as buildTablePart, but rows are joined on rowid to virt_ plus the table
     * name so MATCH can filter by full text. joinCountry adds country and countrycount, the number
     * of rows in the same table sharing that country. Non-grape tables are inner-joined to
     * COUNTRY, so their rows without a matching country code drop out.
     */
    public static String buildVirtualTableSelect(String tableName, int ordering, boolean joinCountry, boolean match, boolean prependUnion) {
        StringBuilder builder = new StringBuilder();

        if (prependUnion) {
            builder.append("UNION ");
        }

        String virtualTable = "virt_" + tableName;

        builder.append("Select '").append(tableName).append("' || T.rowid, '");
        builder.append(tableName).append("', ");
        builder.append("T.id AS tableid, T.name as name, ");
        builder.append(ordering).append(" AS ordering, ");
        builder.append("T.rowid + ")
                .append(tableName.equals("REGION") ? 1000000 : (tableName.equals("GRAPE") ? 1000 : 0))
                .append(" AS _id");

        if (joinCountry) {
            builder.append(", T.country as country, countries.count as countrycount");
        }

        if (joinCountry) {
            builder.append(" FROM ").append(tableName).append(" T ");
            builder.append("JOIN (SELECT country, count(*) as count from ");
            builder.append(tableName).append(" GROUP BY country) countries on T.country = countries.country ");
        } else {
            builder.append(" FROM ").append(tableName).append(" T ");
        }

        builder.append("JOIN ").append(virtualTable)
                .append(" ON ").append(virtualTable).append(".rowid = T.rowid ");

        if (!"GRAPE".equals(tableName)) {
            builder.append(" JOIN COUNTRY C ON C.CODE = T.COUNTRY ");
        }

        if (match) {
            // One placeholder per select; the caller binds one argument for each.
            builder.append("WHERE ").append(virtualTable).append(" MATCH (?) ");
        }

        return builder.toString();
    }

    @Override public final Filter getFilter() {
        return filter;
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        final ResultViewHolder viewHolder = (ResultViewHolder) holder;
        // Column 2 is tableid and column 3 is name, as laid out by the builders.
        final long wineId = cursor.getLong(2);
        String name = cursor.getString(3);

        // filterWords is set by SearchFilter; null or empty means no query, so the plain name is
        // shown.
        if (filterWords != null && filterWords.length > 0) {
            viewHolder.nameView.setText(TextUtils.addFilterBolding(viewHolder.nameView.getContext(), name, filterWords, false, R.color.ruby));
        } else {
            viewHolder.nameView.setText(name);
        }

        viewHolder.notRatedView.setVisibility(View.VISIBLE);
        // With several categories the label follows style, then region, then grape precedence.
        if (categories.contains(SearchType.WINE_STYLE)) {
            viewHolder.notRatedView.setText(R.string.you_have_not_rated_this_style);
        } else if (categories.contains(SearchType.REGION)) {
            viewHolder.notRatedView.setText(R.string.you_have_not_rated_this_region);
        } else if (categories.contains(SearchType.GRAPE)) {
            viewHolder.notRatedView.setText(R.string.you_have_not_rated_this_grape);
        }

        // Reset on every bind because holders are recycled; the rating branch below turns them
        // back on.
        viewHolder.ratingsView.setVisibility(View.GONE);
        viewHolder.ratingChip.setVisibility(View.GONE);

        // Default listener for unrated rows; replaced below when a rating with a positive count
        // matches.
        viewHolder.itemView.setOnClickListener(new GrapeDetailClickListener(this, wineId));
        if (ratings != null) {
            for (CartItem2 rating : ratings) {
                // Only the first rating with this id is used; the loop stops there even when its
                // count is 0, leaving the not-rated state.
                if (rating.wineId == wineId) {
                    int count = rating.ratingsCount;
                    if (count > 0) {
                        viewHolder.notRatedView.setVisibility(View.GONE);
                        viewHolder.ratingsView.setVisibility(View.VISIBLE);
                        viewHolder.ratingChip.setVisibility(View.VISIBLE);
                        viewHolder.ratingChip.setText(TextUtils.getRatingString(rating.rating));
                        // count both picks the plural form and fills its number, e.g. 3 selects
                        // the plural text with 3 in it.
                        viewHolder.ratingsView.setText(viewHolder.ratingsView.getContext().getResources()
                                .getQuantityString(R.plurals.x_ratings, count, count));

                        viewHolder.itemView.setOnClickListener(new GrapeItemClickListener(this, rating, wineId));
                    }
                    break;
                }
            }
        }
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ResultViewHolder(inflater.inflate(R.layout.item_grape_browser_search, parent, false));
    }

    public static final class ResultViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView notRatedView;
        public final Chip ratingChip;
        public final TextView ratingsView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            notRatedView = (TextView) itemView.findViewById(R.id.not_rated_yet);
            ratingChip = (Chip) itemView.findViewById(R.id.avg_rating);
            ratingsView = (TextView) itemView.findViewById(R.id.ratings);
        }
    }

}
