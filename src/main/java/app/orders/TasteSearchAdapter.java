/*
 * Cursor-backed list of wine styles, regions and grapes that the user can search and mark as liked
 * or disliked. The static builders assemble SQL over each table and its virt_ full-text table, and
 * TasteSearchFilter runs them off the main thread and swaps the resulting cursor in. Rows are
 * bound from cursor columns by index: 0 is a type-prefixed code, 1 the table name, 2 the table id
 * and 3 the name. Styling comes from saved preferences keyed by table id, overridden by
 * checkedStates keyed by code.
 */
package app.orders;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CursorRecyclerAdapter;
import soltator.database.DatabaseHelper;

import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.elbevik.R;
import com.soltator.views.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.ui2.ExploreUrlBuilder;
import app.ui2.ColorUtils;

import search.SearchType;

import androidx.core.content.ContextCompat;

public final class TasteSearchAdapter extends CursorRecyclerAdapter implements Filterable {
    /**
     * Cached query for loadAllCursor, shared by all instances and replaced by updateQuery.
     */
    public static String sqlQuery;
    /**
     * Keyed by the column 0 code, which is the table name followed by the rowid, such as REGION7.
     * A stored value overrides preference styling when the row is bound.
     */
    public final HashMap<String, Boolean> checkedStates = new HashMap<>();
    public final TasteSearchFilter filter;
    public final HashMap preferences;
    public final TasteSearchListener listener;
    /**
     * Both are set by TasteSearchFilter: whether search text is present, and its accent-stripped
     * words, which are used for bolding.
     */
    public boolean filtering;
    public String[] filterWords;
    public final List<SearchType> types;
    public final boolean showCountry;

    public TasteSearchAdapter(Cursor cursor, TasteSearchListener tasteSearchListener, boolean showCountry, List<SearchType> types) {
        super(cursor);
        filter = new TasteSearchFilter(this);
        preferences = new HashMap();
        listener = tasteSearchListener;
        setHasStableIds(true);
        this.showCountry = showCountry;
        this.types = types;
    }

    public TasteSearchAdapter(Cursor cursor, TasteSearchListener tasteSearchListener) {
        this(cursor, tasteSearchListener, false, Arrays.asList(SearchType.WINE_STYLE, SearchType.REGION, SearchType.GRAPE));
    }

    /**
     * Builds the query once with three fixed ids per table, then reruns it on every call. Rows
     * sort by ordering, so styles come before regions and regions before grapes, then by name. The
     * default style id list needs at least three entries for subList.
     */
    public static Cursor loadAllCursor() {
        if (sqlQuery == null) {
            sqlQuery = buildUnionPart("WINE_STYLE", 1, ExploreUrlBuilder.getDefaultStyleIds().subList(0, 3)) +
                    buildUnionPart("REGION", 2, Arrays.asList(383l, 394l, 25l)) +
                    buildUnionPart("GRAPE", 3, Arrays.asList(2l, 5l, 14l)) +
                    "ORDER BY ordering, name";
        }
        return DatabaseHelper.rawQuery(sqlQuery, null);
    }

    /**
     * Builds one SELECT of the default union, limited to the ids in len, which are written into
     * the SQL rather than bound. Ordering 1 marks the first part and skips the UNION prefix.
     */
    public static String buildUnionPart(String table, int ordering, List<Long> len) {
        StringBuilder sb = new StringBuilder();
        if (ordering != 1) sb.append("UNION ");
        sb.append("Select '").append(table).append("' || T.rowid, '").
                append(table).append("', T.id AS tableid, T.name as name, ").
                append(ordering).append(" AS ordering, T.rowid + ").
                append(table.equals("REGION") ? 1000000 : (table.equals("GRAPE") ? 1000 : 0))
                .append(" AS _id").
                append(" FROM ").append(table).append(" T ").
                append("WHERE tableid IN (").append(ColorUtils.joinWithoutNulls(len)).append(") ");
        return sb.toString();
    }

    /**
     * A section gets a UNION prefix when its type is not at index 0 of types. So types must list
     * its entries in the order the sections are appended (styles, then regions, then grapes) for
     * the pieces to form valid SQL.
     */
    public static String buildQuery(List<SearchType> types, String orderBy, boolean showCountry, boolean virtual, boolean countryJoinAll) {
        StringBuilder sb = new StringBuilder();
        // Grape sections have no country columns, so none of the sections get them when grapes are
        // included, and a union of styles and regions cannot sort by C.NAME: both use orderBy.
        boolean grapes = types.contains(SearchType.GRAPE);
        // For types [REGION] with countryJoinAll true, the query ends in ORDER BY C.NAME, NAME.
        // Any list that holds grapes, or both styles and regions, ends in orderBy.
        sb.append(types.contains(SearchType.WINE_STYLE) ? buildSection("WINE_STYLE", 1, showCountry && !grapes, virtual, false) : "")
                .append(types.contains(SearchType.REGION) ? buildSection("REGION", 2, showCountry && !grapes, virtual, types.indexOf(SearchType.REGION) != 0) : "")
                .append(grapes ? buildSection("GRAPE", 3, false, virtual, types.indexOf(SearchType.GRAPE) != 0) : "")
                .append(!countryJoinAll || grapes || (types.contains(SearchType.WINE_STYLE) && types.contains(SearchType.REGION)) ? orderBy : " ORDER BY C.NAME, NAME");
        return sb.toString();
    }

    /**
     * Builds one SELECT over a table, joined by rowid to its virt_ full-text table and, except for
     * grapes, to COUNTRY. showCountry adds the row's country and how many rows of that table share
     * it. virtual adds a MATCH (?) placeholder, so one argument must be bound per section.
     */
    public static String buildSection(String table, int ordering, boolean showCountry, boolean virtual, boolean union) {
        StringBuilder sb = new StringBuilder();
        if (union) sb.append("UNION ");
        String virtualTable = "virt_" + table;
        // _id adds 1000 to grape rowids and 1000000 to region rowids, which keeps the three
        // tables' ids apart while rowids stay below those gaps. For example, region rowid 7 gives
        // 1000007.
        sb.append("Select '").append(table).append("' || T.rowid, '").
                append(table).append("', T.id AS tableid, T.name as name, ").
                append(ordering).append(" AS ordering, T.rowid + ").
                append(table.equals("REGION") ? 1000000 : (table.equals("GRAPE") ? 1000 : 0))
                .append(" AS _id");
        if (showCountry) {
            sb.append(", T.country as country, countries.count as countrycount");
        }
        sb.append(" FROM ").append(table).append(" T ");
        if (showCountry) {
            sb.append("JOIN (SELECT country, count(*) as count from ").append(table)
                    .append(" GROUP BY country) countries on T.country = countries.country ");
        }
        sb.append("JOIN ").append(virtualTable).append(" ON ").append(virtualTable).append(".rowid = T.rowid ");
        if (!"GRAPE".equals(table)) {
            sb.append(" JOIN COUNTRY C ON C.CODE = T.COUNTRY ");
        }
        if (virtual)
            sb.append("WHERE ").append(virtualTable).append(" MATCH (?) ");
        return sb.toString();
    }

    /**
     * Replaces the cached default query with the given ids. Unlike loadAllCursor's version, it
     * sorts by name only, so the three types are interleaved.
     */
    public static void updateQuery(ArrayList<Long> styles, ArrayList<Long> region, ArrayList<Long> variety) {
        sqlQuery = buildUnionPart("WINE_STYLE", 1, styles) + buildUnionPart("REGION", 2, region) + buildUnionPart("GRAPE", 3, variety) + "ORDER BY name";
    }

    /**
     * Liked means the positive icon on the bright cash background; otherwise the row gets the
     * negative icon on cork. Text color is left as bindItem set it.
     */
    public static void applyPreferenceStyle(TasteViewHolder holder, boolean liked) {
        holder.nameView.setBackgroundResource(liked ? R.drawable.cash_bright_background : R.drawable.cork_bright_background);
        int like = liked ? R.drawable.super_card_positive_response : R.drawable.super_card_negative_response;
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(like, 0, 0, 0);
    }

    @Override
    public final Filter getFilter() {
        return filter;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor c) {
        bindItem((TasteViewHolder) viewHolder, c);
    }

    /**
     * With no payload, the shared cursor is moved to position and the row is fully rebound.
     * Boolean payloads from updateItemSelection only restyle the row, and other payloads are
     * ignored.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List payloads) {
        TasteViewHolder holder = (TasteViewHolder) viewHolder;

        if (payloads.isEmpty()) {
            cursor.moveToPosition(position);
            bindItem(holder, cursor);
        } else {
            for (Object payload : payloads) {
                if (payload instanceof Boolean)
                    applyPreferenceStyle(holder, (Boolean) payload);
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taste_search, parent, false);
        TasteViewHolder holder = new TasteViewHolder(view);
        view.setOnClickListener(new TasteItemClickListener(this, holder));
        return holder;
    }

    /**
     * First resets the neutral icon, backdrop and smoke text, because holders are reused. It then
     * applies the saved preference and finally checkedStates, which wins when both exist.
     */
    public final void bindItem(TasteViewHolder holder, Cursor c) {
        long id = c.getLong(2);
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.super_card_neutral_response, 0, 0, 0);
        int background = R.drawable.ripple_smoke_backdrop_shape;
        holder.nameView.setBackgroundResource(background);
        holder.nameView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.smoke));

        if (preferences.containsKey(id)) {
            UserWinePreference pref = (UserWinePreference) preferences.get(id);

            WinePreferenceGroup prefGroup = pref.getWinePreferenceGroup();
            if (prefGroup != null) {
                switch (prefGroup) {
                    case INTERESTED:
                        applyPreferenceStyle(holder, true);
                        break;
                    case UNINTERESTED:
                        applyPreferenceStyle(holder, false);
                        break;
                }
            }
        }
        String name = c.getString(3);
        if (filterWords != null && filterWords.length > 0) {
            holder.nameView.setText(TextUtils.addFilterBolding(holder.nameView.getContext(), name, filterWords, false, R.color.ruby));
        } else {
            holder.nameView.setText(name);
        }

        if (checkedStates.containsKey(c.getString(0)) && checkedStates.get(c.getString(0)) != null) {
            applyPreferenceStyle(holder, checkedStates.get(c.getString(0)));
        }
    }

    /**
     * Stores the choice, then scans the cursor from the first row for the matching code, restores
     * the cursor position and notifies only that row with the Boolean as payload. A code that is
     * not in the current cursor is still kept and applies when such a row is next bound.
     */
    public final void updateItemSelection(@NonNull String itemCode, boolean selected) {
        int pos;
        checkedStates.put(itemCode, selected);

        if (cursor.getCount() != 0) {
            int currentPos = cursor.getPosition();
            cursor.moveToFirst();
            pos = -1;

            do {
                if (itemCode.equals(cursor.getString(0))) {
                    pos = cursor.getPosition();
                    break;
                }
            } while (cursor.moveToNext());

            cursor.moveToPosition(currentPos);
        } else {
            pos = -1;
        }

        if (pos != -1) {
            notifyItemChanged(pos, selected);
        }
    }

    /**
     * Clears and refills the map by object id, so a later entry with the same id wins. Nothing is
     * notified, so visible rows change only when they are rebound.
     */
    public final void setPreferences(@NonNull ArrayList<UserWinePreference> objs) {
        preferences.clear();

        for (Object obj : objs) {
            UserWinePreference pref = (UserWinePreference) obj;
            Long key = pref.getObjectId();
            preferences.put(key, obj);
        }
    }

    public interface TasteSearchListener {
        void onTasteClicked(SearchType type, long tasteId, TypeOf typeOf, String tasteName);
    }

    public static final class TasteViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public TasteViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
        }
    }
}
