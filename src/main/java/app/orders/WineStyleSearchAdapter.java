/*
 * Shows wine styles, regions and grapes from the local database in a list and builds the SQL that
 * selects them. Without filter text the list holds fixed featured rows from queryStyles or a
 * country-ordered query. With text, StyleSearchFilter queries the full-text tables through
 * buildQuery and swaps the cursor in. Each bound row shows the name, bolding the filter words, and
 * looks for a rating entry whose wineId equals the row's table id. A match with ratings switches
 * the row from the not-rated text to the rating and changes its click listener.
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

import com.google.android.material.chip.Chip;
import com.soltator.elbevik.R;
import com.soltator.views.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.ui.AppHelpers;
import app.util.WineFactsMapper;
import app.adapters.CursorRecyclerAdapter;
import soltator.database.DatabaseHelper;
import app.fragments.CartModels;
import search.SearchType;
import app.ui2.ColorUtils;
import app.ui2.ExploreUrlBuilder;

public final class WineStyleSearchAdapter extends CursorRecyclerAdapter implements Filterable {
    /**
     * Built on the first queryStyles call and reused for the rest of the process, so later changes
     * to the default style ids do not reach it.
     */
    public static String cachedQuery;
    /**
     * Words of the last filter text with accents removed, or null when there is no text;
     * StyleSearchFilter writes it and binding reads it.
     */
    public String[] filterWords;
    public boolean hasFilter;
    public final boolean includeCountry;
    public final OnStyleSelectedListener listener;
    public final List<CartModels.CartItem2> ratings;
    /**
     * Decides which tables are queried and which not-rated text a row gets; each adapter built by
     * this constructor uses only WINE_STYLE.
     */
    public final List<SearchType> selectedTypes;
    public final StyleSearchFilter filter = new StyleSearchFilter(this);

    public interface OnStyleSelectedListener {
        void onStyleSelected(CartModels.CartItem2 item, long id);
    }

    public static final class StyleViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView notRatedText;
        public final TextView ratingsCountText;
        public final Chip ratingCountText;

        public StyleViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.name);
            this.notRatedText = (TextView) itemView.findViewById(R.id.not_rated_yet);
            this.ratingCountText = (Chip) itemView.findViewById(R.id.avg_rating);
            this.ratingsCountText = (TextView) itemView.findViewById(R.id.ratings);
        }
    }

    public WineStyleSearchAdapter(Cursor cursor, OnStyleSelectedListener listener2, ArrayList<CartModels.CartItem2> ratings2) {
        super(cursor);
        SearchType searchType = SearchType.WINE_STYLE;
        this.listener = listener2;
        setHasStableIds(true);
        this.includeCountry = true;
        this.selectedTypes = Collections.singletonList(searchType);
        this.ratings = ratings2;
    }

    public static Cursor queryStyles() {
        if (cachedQuery == null) {
            // Fixed featured ids per table: the first three default style ids, so at least three
            // must exist, then three regions and three grapes; ordering then name puts styles
            // first.
            cachedQuery = unionSelect("WINE_STYLE", 1, ExploreUrlBuilder.getDefaultStyleIds().subList(0, 3)) + unionSelect("REGION", 2, Arrays.asList(383L, 394L, 25L)) + unionSelect("GRAPE", 3, Arrays.asList(2L, 5L, 14L)) + "ORDER BY ordering, name";
        }
        return DatabaseHelper.rawQuery(cachedQuery, null);
    }

    public static String unionSelect(String tableName, int index, List<Long> featured) {
        int baseIndex;
        StringBuilder command = new StringBuilder();
        // The first select, index 1, opens the statement, and every later one joins it with UNION.
        if (index != 1) {
            command.append("UNION ");
        }
        AppHelpers.appendFour(command, "Select '", tableName, "' || T.rowid, '", tableName);
        command.append("', T.id AS tableid, T.name as name, ").append(index).append(" AS ordering, T.rowid + ");
        // The _id column offsets each rowid by table: style 0, grape 1000, region 1000000, so
        // rowid 5 gives 5, 1005 and 1000005; ids stay distinct while style rowids are below 1000
        // and grape rowids below 999000.
        if (tableName.equals("REGION")) {
            baseIndex = 1000000;
        } else if (tableName.equals("GRAPE")) {
            baseIndex = 1000;
        } else {
            baseIndex = 0;
        }
        command.append(baseIndex).append(" AS _id");
        command.append(" FROM ").append(tableName).append(" T ");
        // Only rows whose id is among the featured ids are selected.
        command.append("WHERE tableid IN (").append(ColorUtils.joinWithoutNulls(featured)).append(") ");
        return command.toString();
    }

    public static String buildQuery(List<SearchType> types, String sort, boolean includeCountry2, boolean withFilter, boolean unionGrapes) {
        // The UNION prefix depends on each type's position in types. types must therefore list
        // them in emit order, with style before region before grape, or the selects do not join.
        // Without GRAPE, unionGrapes replaces sort with a country-name order.
        // Grape selects have no country columns, so with grapes none of the selects get them, and a
        // union of styles and regions cannot sort by C.NAME: both use sort.
        boolean grapes = types.contains(SearchType.GRAPE);
        boolean stylesAndRegions = types.contains(SearchType.WINE_STYLE) && types.contains(SearchType.REGION);
        return ((types.contains(SearchType.WINE_STYLE) ? buildSelect("WINE_STYLE", 1, includeCountry2 && !grapes, withFilter, false) : "") + (types.contains(SearchType.REGION) ? buildSelect("REGION", 2, includeCountry2 && !grapes, withFilter, types.indexOf(SearchType.REGION) != 0) : "") + (grapes ? buildSelect("GRAPE", 3, false, withFilter, types.indexOf(SearchType.GRAPE) != 0) : "")) + (unionGrapes && !grapes && !stylesAndRegions ? " ORDER BY C.NAME, NAME" : sort);
    }

    /**
     * Builds one select of the union with the same six leading columns as unionSelect, so the
     * selects line up. isUnion adds the UNION prefix, includeCountry2 adds the country columns and
     * join, and withFilter adds the MATCH clause.
     */
    public static String buildSelect(String tableName, int orderNumber, boolean includeCountry2, boolean withFilter, boolean isUnion) {
        StringBuilder command = new StringBuilder();
        if (isUnion) {
            command.append("UNION ");
        }
        String virtualName = "virt_".concat(tableName);
        int tablePrefix = 0;
        command.append("Select '").append(tableName).append("' || T.rowid, '").append(tableName);
        command.append("', T.id AS tableid, T.name as name, ");
        command.append(orderNumber).append(" AS ordering, T.rowid + ");
        if (tableName.equals("REGION")) {
            tablePrefix = 1000000;
        } else if (tableName.equals("GRAPE")) {
            tablePrefix = 1000;
        }
        command.append(tablePrefix).append(" AS _id");
        if (includeCountry2) {
            // countrycount is the number of rows in the same table that share the row's country,
            // so sorting by countrycount desc puts entries from the best-represented countries
            // first.
            command.append(", T.country as country, countries.count as countrycount");
        }
        WineFactsMapper.appendAll(command, " FROM ", tableName, " T ");
        if (includeCountry2) {
            WineFactsMapper.appendAll(command, "JOIN (SELECT country, count(*) as count from ", tableName, " GROUP BY country) countries on T.country = countries.country ");
        }
        // Joining the virt_ table on rowid pairs each row with its full-text entry, which the
        // MATCH clause searches.
        AppHelpers.appendFour(command, "JOIN ", virtualName, " ON ", virtualName);
        command.append(".rowid = T.rowid ");
        // Style and region rows are inner-joined to COUNTRY, so a row whose country code has no
        // COUNTRY entry is left out; grape rows skip this join.
        if (!"GRAPE".equals(tableName)) {
            command.append(" JOIN COUNTRY C ON C.CODE = T.COUNTRY ");
        }
        if (withFilter) {
            WineFactsMapper.appendAll(command, "WHERE ", virtualName, " MATCH (?) ");
        }
        return command.toString();
    }

    @Override
    public Filter getFilter() {
        // Always the one filter instance created with the adapter.
        return this.filter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        StyleViewHolder styleHolder = (StyleViewHolder) holder;
        // Column 2 is tableid and column 3 is the name, following the select column order.
        final long id = cursor.getLong(2);
        String name = cursor.getString(3);
        if (this.filterWords == null || this.filterWords.length <= 0) {
            styleHolder.nameText.setText(name);
        } else {
            styleHolder.nameText.setText(TextUtils.addFilterBolding(styleHolder.nameText.getContext(), name, this.filterWords, false, R.color.ruby));
        }
        // A recycled holder may still show a rating from an earlier row, so the not-rated text,
        // the hidden rating views and the plain click listener are reset on every bind.
        styleHolder.notRatedText.setVisibility(View.VISIBLE);
        SearchType searchType = SearchType.WINE_STYLE;
        List<SearchType> list = this.selectedTypes;
        // The first of style, region and grape found in selectedTypes picks the text; with none of
        // them, the text keeps its earlier value.
        if (list.contains(searchType)) {
            styleHolder.notRatedText.setText(R.string.you_have_not_rated_this_style);
        } else if (list.contains(SearchType.REGION)) {
            styleHolder.notRatedText.setText(R.string.you_have_not_rated_this_region);
        } else if (list.contains(SearchType.GRAPE)) {
            styleHolder.notRatedText.setText(R.string.you_have_not_rated_this_grape);
        }
        styleHolder.ratingsCountText.setVisibility(View.GONE);
        styleHolder.ratingCountText.setVisibility(View.GONE);
        styleHolder.itemView.setOnClickListener(new ItemClickListener(this, id));
        final CartModels.CartItem2[] clickTarget = new CartModels.CartItem2[1];
        List<CartModels.CartItem2> list2 = this.ratings;
        if (list2 != null) {
            Iterator<CartModels.CartItem2> it = list2.iterator();
            // Linear search for the first rating entry with this id; only that entry is used.
            while (true) {
                if (it.hasNext()) {
                    CartModels.CartItem2 item = it.next();
                    if (item.wineId == id) {
                        clickTarget[0] = item;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (clickTarget[0] != null) {
                int ratingsCount = clickTarget[0].ratingsCount;
                // A match with zero ratings keeps the not-rated state and the plain click
                // listener.
                if (ratingsCount > 0) {
                    styleHolder.notRatedText.setVisibility(View.GONE);
                    styleHolder.ratingsCountText.setVisibility(View.VISIBLE);
                    styleHolder.ratingCountText.setVisibility(View.VISIBLE);
                    styleHolder.ratingCountText.setText(TextUtils.getRatingString(clickTarget[0].rating));
                    styleHolder.ratingsCountText.setText(styleHolder.ratingsCountText.getContext().getResources().getQuantityString(R.plurals.x_ratings, ratingsCount, Integer.valueOf(ratingsCount)));
                    // A rated row's click carries the rating entry along with the id.
                    styleHolder.itemView.setOnClickListener(new TargetClickListener(this, clickTarget[0], id));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        return new StyleViewHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.item_style_browser_search, container, false));
    }
}
