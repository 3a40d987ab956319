/*
 * Shows the user's saved wines in a RecyclerView backed by a database cursor, with full-text
 * search, sort-dependent fast-scroll section labels and per-row actions. A search or filter change
 * goes through searchFilter: performFiltering builds the SQL from the current sort and filter
 * fields and an optional search subquery, runs it off the UI thread, and publishResults swaps in
 * the new cursor and hands the search terms to the cards. Binding reads each row into a
 * UserVintageUnified through readUnifiedVintage and passes it to WineCardBinder. Click listeners
 * built per holder call back into the adapter, and the static helpers load and update the row's
 * UserVintage by its item id. The adapter owns its cursor: each swap closes the cursor it
 * replaces.
 */
package app.adapters;

import app.filter2.SortOrder;
import app.ui.AppHelpers;
import app.ui.ConversionUtils;
import app.ui.helpers.WineCardBinder;
import app.clicks.SwitchClickListener;
import converters.CurrencyConverter;
import converters.MatchStatusConverter;
import converters.PriceTypeConverter;
import converters.UploadStatusConverter;
import converters.VintageTypeConverter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.ui2.SearchSource;
import app.ui2.UriUtils;
import soltator.database.DatabaseHelper;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.othermodels.VintageType;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.workers.AddCellarRecordWorker;

import java.text.Normalizer;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import soltator.web.app.R;

/**
 * Gets its rows from the cursor kept by CursorRecyclerAdapter, its search through Filterable, and
 * its fast-scroll bubble text through getSectionName.
 */
public final class WineListAdapter extends CursorRecyclerAdapter implements Filterable, FastScrollRecyclerView.SectionedAdapter {

    public static final int INITIAL_INDEX = 0;
    public final FragmentActivity activity;

    public final String searchSql;
    public final CurrencyConverter currencyConverter = new CurrencyConverter();
    public final MatchStatusConverter matchStatusConverter = new MatchStatusConverter();
    public final UploadStatusConverter uploadStatusConverter = new UploadStatusConverter();
    /**
     * One PriceTypeConverter decodes both the MEDIAN_TYPE and the MARKET_PRICE_TYPE columns in
     * readUnifiedVintage.
     */
    public final PriceTypeConverter medianTypeConverter = new PriceTypeConverter();
    public final VintageTypeConverter vintageTypeConverter = new VintageTypeConverter();

    public final Resources resources;

    public final String title;
    public boolean selectionMode;
    /**
     * Always MY_WINES, set by the constructor.
     */
    public final SearchSource listType;
    /**
     * The country, region, sort mode, filterId and showAll values are read only when
     * performFiltering rebuilds baseSql, so a change to any of them shows up after the next filter
     * call.
     */
    public String filterRegion = "";
    public String filterCountry = "";
    public SortOrder sortMode = SortOrder.LATEST_WINES;
    public boolean showAll = true;

    /**
     * Terms of the search whose results are on screen; WineCardBinder gets them on every bind, and
     * they are null after an empty search.
     */
    public String[] searchTerms;
    /**
     * Written by performFiltering on the filter's worker thread and copied into searchTerms only
     * in publishResults, so cards never show terms of results that were not published.
     */
    private String[] pendingSearchTerms;
    public CharSequence lastConstraint;
    public long filterId;
    /**
     * Starts as the query given to the constructor but is replaced on every filter run.
     */
    public String baseSql;
    /**
     * Null until onAttachedToRecyclerView runs; scheduleScrollToTop needs it set.
     */
    public RecyclerView recyclerView;
    public UserVintageUnified.ActionType actionType;
    /**
     * Appended as an ORDER BY to both the search and the plain query; null or empty leaves the
     * order to baseSql.
     */
    public String orderBy;
    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread; both are synchronized on this Filter instance.
     */
    public final Filter searchFilter = new Filter() {
        /**
         * This method is running on a background thread so don't change the UI in here and do your operation in a synchronized block
         */
        @Override
        public final synchronized FilterResults performFiltering(CharSequence constraint) {
            Objects.toString(constraint);
            // Kept so a caller can filter again with the same text.
            lastConstraint = constraint;

            // Rebuilt each time so the current sort and filter fields apply to both the search and
            // the plain list.
            baseSql = UserVintageQueries.buildUserVintageQuery(WineListAdapter.this.resources, sortMode, filterCountry, filterRegion, filterId, showAll);

            Cursor cursor;
            FilterResults filterResults = new FilterResults();
            final String query = constraint != null ? constraint.toString() : "";

            // A null constraint turns into "" and takes the plain-list branch.
            if (!"".equals(query)) {
                removeDiacritics:
                {
                    FirebaseCrashlytics.getInstance().setCustomKey("qstr", query);
                    // NFD splits accented letters into a base letter plus combining marks, and the
                    // pattern then drops those marks: "Château" becomes "Chateau".
                    String nfdNormalizedString = Normalizer.normalize(query, Normalizer.Form.NFD);
                    Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
                    String noDiacriticsQueryString = pattern.matcher(nfdNormalizedString).replaceAll("");
                    // Split on single spaces. The terms are held here and handed to the cards when
                    // the results are published.
                    pendingSearchTerms = noDiacriticsQueryString.split(" ");
                    // Builds one pattern out of all terms: "Chateau Margaux" gives
                    // "*Chateau*Margaux*". Terms of one character and the empty pieces left by
                    // repeated spaces are dropped, so "a b" gives just "*".
                    StringBuilder sb = new StringBuilder(100);
                    sb.append("*");
                    for (String i : pendingSearchTerms) {
                        if (i.length() > 1)
                            sb.append(i).append("*");
                    }
                    String newString = sb.toString();

                    // The search limits the rows by putting a HAVING clause on UV's local id, so
                    // baseSql must use the alias UV and end where a HAVING clause is accepted; the
                    // ORDER BY has to follow it.
                    String rawSearchSql = new StringBuilder(baseSql).append(" HAVING ").append("UV." + UserVintageDao.Properties.Local_id.columnName)
                            .append(" IN (")
                            .append(searchSql)
                            .append(")")
                            .append(TextUtils.isEmpty(orderBy) ? "" : " ORDER BY " + orderBy)
                            .toString();
                    int i = INITIAL_INDEX;

                    FirebaseCrashlytics.getInstance().setCustomKey("rawSearchSql", rawSearchSql);

                    long startTime = System.currentTimeMillis();
                    // Twelve arguments, one for each MATCH (?) in searchSql; both counts have to
                    // change together.
                    cursor = DatabaseHelper.rawQuery(rawSearchSql, new String[]{newString, newString, newString, newString, newString, newString, newString, newString, newString, newString, newString, newString});
                    long endTime = System.currentTimeMillis();
                }
            } else {
                // An empty search clears the highlighted terms and runs baseSql unchanged.
                pendingSearchTerms = null;
                String rawSql = new StringBuilder(baseSql).append(TextUtils.isEmpty(orderBy) ? "" : " ORDER BY " + orderBy).toString();
                cursor = DatabaseHelper.rawQuery(rawSql, null);
            }
            // A null cursor is reported as zero results with null values, which publishResults
            // ignores, so the previous list stays.
            if (cursor != null) {
                int in = cursor.getCount();
                filterResults.count = cursor.getCount();
                filterResults.values = cursor;
            } else {
                filterResults.count = 0;
                filterResults.values = null;
            }
            return filterResults;
        }

        /**
         * When this method is running you can change the UI
         */
        @Override
        public final synchronized void publishResults(CharSequence constraint, FilterResults results) {
            int i = INITIAL_INDEX;
            // Only non-null results replace the list, and the search terms are switched in the
            // same step so cards and rows stay in step.
            if (results.values != null) {
                searchTerms = pendingSearchTerms;
                Cursor oldCursor = swapCursor((Cursor) results.values);
                if (oldCursor != null) {
                    // The adapter owns its cursors, so the replaced one is closed here rather than
                    // left open.
                    oldCursor.close();
                }
            }
        }
    };

    /**
     * Returns "CASE WHEN col IS NOT NULL [AND col IS NOT ''] THEN x ELSE 1 END" followed by a
     * comma unless isLast. When x is 0, rows that have a value sort before rows that do not.
     */
    public static String buildSortClause(String column, boolean excludeEmpty, boolean interpolate, boolean isLast) {
        StringBuilder sb = new StringBuilder();
        sb.append("CASE WHEN ").append(column).append(" IS NOT NULL ");
        sb.append(excludeEmpty ? "AND " + column + " IS NOT ''" : "");
        // With interpolate the THEN branch holds the column itself with a NOCASE collation, so the
        // CASE also orders by the value, not just by whether it is present.
        sb.append(" THEN ").append(interpolate ? AppHelpers.concatStrings(column, " COLLATE NOCASE") : "0");
        sb.append(" ELSE").append(" 1").append(" END");
        // The trailing comma lets the caller append the next sort key directly.
        sb.append(!isLast ? "," : "");
        return sb.toString();
    }

    /**
     * The ORDER BY of a sort: rows with a value first, then by the value the sort's sections show;
     * the latest wines keep the list's own ordering.
     */
    public static String sortClause(SortOrder order, String latest) {
        switch (order) {
            case LOWEST_PRICE_WINES:
            case HIGHEST_PRICE_WINES:
                // LOWEST_PRICE_WINES gives "CASE WHEN PRICE_AMOUNT_UNI IS NOT NULL  THEN 0 ELSE 1
                // END, PRICE_AMOUNT_UNI ASC": priced rows first, cheapest first, unpriced rows
                // last.
                return buildSortClause("PRICE_AMOUNT_UNI", false, false, false) + " PRICE_AMOUNT_UNI" + (order == SortOrder.LOWEST_PRICE_WINES ? " ASC" : " DESC");
            case BEST_AVERAGE_RATING:
                return buildSortClause("STATISTICS_RATINGS_AVERAGE_UNI", false, false, false) + " STATISTICS_RATINGS_AVERAGE_UNI DESC";
            case MY_RATED_WINES:
                return buildSortClause("REVIEW_RATING", false, false, false) + " REVIEW_RATING DESC";
            case ALPHABETICAL_SORTED_WINES:
                // Rows with a non-empty winery name come first, then they are ordered by winery
                // name ignoring case, and within a winery by wine name ignoring case.
                return buildSortClause("WINERY_NAME_UNI", true, false, false) + buildSortClause("WINERY_NAME_UNI", true, true, false) + " WINE_NAME_UNI COLLATE NOCASE";
            case DRINGKING_WINDOW_WINES:
                return buildSortClause("DRINKING_WINDOW_END_YEAR", false, false, false) + " DRINKING_WINDOW_END_YEAR ASC";
            case SORT_BY_YEAR:
                return buildSortClause("VINTAGE_YEAR_UNI", true, false, false) + " VINTAGE_YEAR_UNI DESC";
            default:
                // LATEST_WINES and any other order get the caller's own clause unchanged.
                return latest;
        }
    }

    /**
     * Starts with no cursor; rows arrive only once searchFilter publishes a result.
     */
    public WineListAdapter(FragmentActivity activity, Resources resources, String query) {
        super(null);
        SearchSource searchSource = SearchSource.MY_WINES;
        this.activity = activity;
        this.resources = resources;
        this.baseSql = query;
        this.listType = searchSource;

        this.title = "My wines";
        // Item ids are used by loadVintage as UserVintage keys, and stable ids keep those lookups
        // tied to the row a holder shows.
        setHasStableIds(true);
        int length = UserVintageQueries.NONE;
        // Full-text match over the user vintage and its related tables; every ? takes the same search pattern
        final StringBuilder sb = new StringBuilder(2500);
        // Twelve SELECTs, each reaching one full-text table from USER_VINTAGE through its joins.
        // UNION merges them and drops repeated ids, so a wine that matches in several tables
        // appears once in the IN list.
        sb
            //@formatter:off

            .append("SELECT ").append("uv" + "." + UserVintageDao.Properties.Local_id.columnName)
            .append(" FROM USER_VINTAGE uv")

            .append(" JOIN virt_USER_VINTAGE ON virt_USER_VINTAGE.rowid = uv.rowid")
            .append(" WHERE virt_USER_VINTAGE MATCH (?) ")
            .append(" UNION ")

            .append("SELECT ").append("uv" + "." + UserVintageDao.Properties.Local_id.columnName)
            .append(" FROM USER_VINTAGE uv")

            .append(" JOIN VINTAGE v ON uv.vintage_id = v.id")
            .append(" JOIN virt_VINTAGE ON virt_VINTAGE.rowid = v.rowid")
            .append(" WHERE virt_VINTAGE MATCH (?) ")
            .append(" UNION ")

            .append("SELECT ").append("uv" + "." + UserVintageDao.Properties.Local_id.columnName)
            .append(" FROM USER_VINTAGE uv")

            .append(" JOIN VINTAGE v ON uv.vintage_id = v.id")
            .append(" JOIN WINE w ON v.wine_id = w.id")
            .append(" JOIN virt_WINE ON virt_WINE.rowid = w.rowid")
            .append(" WHERE virt_WINE MATCH (?) ")
            .append(" UNION ")

            .append("SELECT ").append("uv" + "." + UserVintageDao.Properties.Local_id.columnName)
            .append(" FROM USER_VINTAGE uv")

            .append(" JOIN VINTAGE v ON uv.vintage_id = v.id")
            .append(" JOIN WINE w ON v.wine_id = w.id")
            .append(" JOIN WINERY r ON w.winery_id = r.id")
            .append(" JOIN virt_WINERY ON virt_WINERY.rowid = r.rowid")
            .append(" WHERE virt_WINERY MATCH (?) ")
            .append(" UNION ")

            .append("SELECT ").append("uv" + "." + UserVintageDao.Properties.Local_id.columnName)
            .append(" FROM USER_VINTAGE uv")

            .append(" JOIN VINTAGE v ON uv.vintage_id = v.id")
            .append(" JOIN FOOD_TO_WINE f2w ON v.wine_id = f2w.wine_id")
            .append(" JOIN FOOD f ON f2w.food_id = f.id")
            .append(" JOIN virt_FOOD ON virt_FOOD.rowid = f.rowid")
            .append(" WHERE virt_FOOD MATCH (?) ")
            .append(" UNION ")

            .append("SELECT ").append("uv" + "." + UserVintageDao.Properties.Local_id.columnName)
            .append(" FROM USER_VINTAGE uv")

            .append(" JOIN PLACE p ON uv.scan_location_id = p.local_id")
            .append(" JOIN virt_PLACE ON virt_PLACE.rowid = p.rowid")
            .append(" WHERE virt_PLACE MATCH (?) ")
            .append(" UNION ")


            .append("SELECT ").append("uv" + "." + UserVintageDao.Properties.Local_id.columnName)
            .append(" FROM USER_VINTAGE uv")

            .append(" JOIN PRICE pr ON uv.price_id = pr._id")
            .append(" JOIN PLACE p ON p.local_id == pr.location_id")
            .append(" JOIN virt_PLACE ON virt_PLACE.rowid = p.rowid")
            .append(" WHERE virt_PLACE MATCH (?) ")
            .append(" UNION ")


            .append("SELECT ").append("uv" + "." + UserVintageDao.Properties.Local_id.columnName)
            .append(" FROM USER_VINTAGE uv")

            .append(" JOIN VINTAGE v ON uv.vintage_id = v.id")
            .append(" JOIN WINE w ON v.wine_id = w.id")
            .append(" JOIN REGION r ON w.region_id = r.id")
            .append(" JOIN virt_REGION ON virt_REGION.rowid = r.rowid")
            .append(" WHERE virt_REGION MATCH (?) ")
            .append(" UNION ")

            .append("SELECT ").append("uv" + "." + UserVintageDao.Properties.Local_id.columnName)
            .append(" FROM USER_VINTAGE uv")

            .append(" JOIN VINTAGE v ON uv.vintage_id = v.id")
            .append(" JOIN WINE w ON v.wine_id = w.id")
            .append(" JOIN REGION r ON w.region_id = r.id")
            .append(" JOIN COUNTRY co ON co.code = r.country")
            .append(" JOIN virt_COUNTRY ON virt_COUNTRY.rowid = co.rowid")
            .append(" WHERE virt_COUNTRY MATCH (?) ")
            .append(" UNION ")

            .append("SELECT ").append("uv" + "." + UserVintageDao.Properties.Local_id.columnName)
            .append(" FROM USER_VINTAGE uv")

            .append(" JOIN CORRECTIONS c ON uv.local_id = c.user_vintage_id")
            .append(" JOIN COUNTRY co ON co.code = c.country")
            .append(" JOIN virt_COUNTRY ON virt_COUNTRY.rowid = co.rowid")
            .append(" WHERE virt_COUNTRY MATCH (?) ")
            .append(" UNION ")

            .append("SELECT ").append("uv" + "." + UserVintageDao.Properties.Local_id.columnName)
            .append(" FROM USER_VINTAGE uv")

            .append(" JOIN CORRECTIONS c ON uv.local_id = c.user_vintage_id")
            .append(" JOIN virt_CORRECTIONS ON virt_CORRECTIONS.rowid = c.rowid")
            .append(" WHERE virt_CORRECTIONS MATCH (?) ")
            .append(" UNION ")

            .append("SELECT ").append("uv" + "." + UserVintageDao.Properties.Local_id.columnName)
            .append(" FROM USER_VINTAGE uv")

            .append(" JOIN REVIEW r ON uv.review_id = r.local_id")
            .append(" JOIN virt_REVIEW ON virt_REVIEW.rowid = r.rowid")
            .append(" WHERE virt_REVIEW MATCH (?) ")

            //@formatter:on
        ;
        // Built once here and spliced into every search query by performFiltering.
        searchSql = sb.toString();
    }


    @Override
    public final Filter getFilter() {
        return searchFilter;
    }

    @Override
    public final String getSectionName(int position) {
        String section;
        try {
            // The row at this position is read, so the cursor is moved there first.
            cursor.moveToPosition(position);
            UserVintageUnified unified = readUnifiedVintage(cursor);
            // The cases follow the declaration order of SortOrder, not its names, so reordering
            // that enum changes which value labels a section.
            switch (sortMode.ordinal()) {
                case 1:
                case 2:
                    section = String.valueOf(unified.getPriceAmountUni());
                    break;
                case 3:
                    section = String.valueOf(unified.getAvgRating());
                    break;
                case 4:
                    section = String.valueOf(unified.getReviewRating());
                    break;
                case 5:
                    // An empty or null winery name throws here; the catch turns that into an empty
                    // label.
                    section = unified.getWineryName().substring(0, 1);
                    break;
                case 6:
                    section = String.valueOf(unified.getDrinkingWindow().getStart_year());
                    break;
                case 7:
                    section = unified.getVintageYear();
                    break;
                default:
                    section = DateUtils.formatDateTime(activity, unified.getCreatedAt().getTime(), DateUtils.FORMAT_NUMERIC_DATE);
                    break;
            }
        } catch (Exception e) {
            // Any failure reading the row, such as a missing drinking window or creation date,
            // leaves the fast-scroll bubble empty instead of crashing the scroll.
            section = null;
        }
        // Null and "" both come back as "".
        return TextUtils.isEmpty(section) ? "" : section;
    }

    /**
     * Opens the comment feed of the row's review. Rows without a synced review (no activity id
     * yet) have no feed and stay put.
     */
    public final void openComments(WineViewHolder holder) {
        UserVintage userVintage = loadVintage(holder);
        // Rows with no loaded vintage, no local review, or no activity id return without opening
        // anything.
        if (userVintage == null || userVintage.getLocal_review() == null || userVintage.getLocal_review().getActivityId() == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(activity, com.soltator.activities.CommentFeedActivity.class);
        // review_id is added only when the review has a server id; activity_id is always sent.
        if (userVintage.getLocal_review().getId() != null) {
            intent.putExtra("review_id", (long) userVintage.getLocal_review().getId());
        }
        intent.putExtra("activity_id", (long) userVintage.getLocal_review().getActivityId());
        activity.startActivity(intent);
    }

    /**
     * Reads the UserVintage whose key is the holder's item id; the result is whatever the DAO's
     * load gives for that key.
     */
    public static UserVintage loadVintage(WineViewHolder holder) {
        return DatabaseHelper.getUserVintageDao2().load(holder.getItemId());
    }

    /**
     * increment is written as the new count shown on the label and stored in cellar_count, while
     * the history row it adds always records a count of 1 of the given type.
     */
    public static void updateCellarCount(WineViewHolder holder, int increment, CellarHistoryType type) {
        // The label is updated before the database, so it changes even when the method returns
        // early below.
        holder.cellarCount.setText(String.valueOf(increment));

        UserVintage userVintage = loadVintage(holder);
        // Without a vintage id nothing is stored and no history row or upload is queued.
        if (userVintage.getVintage_id() == null)
            return;

        userVintage.setCellar_count(increment);
        userVintage.update();

        UserCellar entity = new UserCellar();
        entity.setLocal_cellar_id(userVintage.getVintage_id());
        entity.setType(type);
        entity.setCreated_at(new Date());
        // Each call logs one cellar change of the given type, whatever value increment has.
        entity.setCount(1);
        DatabaseHelper.getUserCellarDao2().insert(entity);

        // Queued after the insert so the worker receives the record already stored locally along
        // with the updated vintage.
        AddCellarRecordWorker.enqueue(entity, userVintage, true);
    }

    @SuppressLint("Range")
    public final UserVintageUnified readUnifiedVintage(Cursor cursor) {
        UserVintageUnified uu = new UserVintageUnified();

        // The query must put all UserVintageUnified.CustomColumns first, because the DAO reads the
        // UserVintage columns starting at the offset equal to their count; adding a custom column
        // means the SQL has to add it in front too.
        DatabaseHelper.getUserVintageDao2().readEntity(cursor, uu, UserVintageUnified.CustomColumns.values().length);
        uu.__setDaoSession(DatabaseHelper.getDaoSession());

        // The custom columns are then looked up by name, so their order among themselves does not
        // matter, but each name must exist in the query.
        uu.section = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.SECTION.name()));
        uu.vintageYear = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.VINTAGE_YEAR_UNI.name()));
        uu.wineName = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.WINE_NAME_UNI.name()));
        uu.wineryName = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.WINERY_NAME_UNI.name()));
        uu.regionName = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.REGION_NAME_UNI.name()));
        uu.countryCode = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.COUNTRY_CODE.name()));
        uu.avgRating = cursor.getFloat(cursor.getColumnIndex(UserVintageUnified.CustomColumns.VINTAGE_STATISTICS_AVG_RATING.name()));
        uu.medianAmount = cursor.getFloat(cursor.getColumnIndex(UserVintageUnified.CustomColumns.MEDIAN_AMOUNT.name()));
        uu.medianType = medianTypeConverter.fromDatabaseValue(cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.MEDIAN_TYPE.name())));
        uu.marketPriceId = cursor.getLong(cursor.getColumnIndex(UserVintageUnified.CustomColumns.MARKET_PRICE_ID.name()));
        uu.marketPriceAmount = cursor.getFloat(cursor.getColumnIndex(UserVintageUnified.CustomColumns.MARKET_PRICE_AMOUNT.name()));
        uu.priceType = medianTypeConverter.fromDatabaseValue(cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.MARKET_PRICE_TYPE.name())));
        uu.pricePlaceName = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.PRICE_PLACE_NAME.name()));
        uu.priceAmount = cursor.getFloat(cursor.getColumnIndex(UserVintageUnified.CustomColumns.PRICE_AMOUNT.name()));
        uu.priceAmountUni = cursor.getFloat(cursor.getColumnIndex(UserVintageUnified.CustomColumns.PRICE_AMOUNT_UNI.name()));
        uu.priceBottleQuantity = cursor.getInt(cursor.getColumnIndex(UserVintageUnified.CustomColumns.PRICE_BOTTLE_QUANTITY.name()));
        uu.priceCurrency = currencyConverter.fromDatabaseValue(cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.PRICE_CURRENCY.name())));
        uu.reviewId = cursor.getLong(cursor.getColumnIndex(UserVintageUnified.CustomColumns._REVIEW_ID.name()));
        uu.localReviewId = cursor.getLong(cursor.getColumnIndex(UserVintageUnified.CustomColumns.LOCAL_REVIEW_ID.name()));
        uu.reviewNote = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.REVIEW_NOTE.name()));
        uu.reviewDate = new Date(cursor.getLong(cursor.getColumnIndex(UserVintageUnified.CustomColumns.REVIEW_DATE.name())));
        uu.reviewRating = cursor.getFloat(cursor.getColumnIndex(UserVintageUnified.CustomColumns.REVIEW_RATING.name()));
        uu.activityId = cursor.getLong(cursor.getColumnIndex(UserVintageUnified.CustomColumns.REVIEW_ACTIVITY_ID.name()));
        String snapshotStatus = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.MATCH_STATUS.name()));
        // A null match status becomes MatchStatus.None; a text that is not a constant name makes
        // valueOf throw.
        uu.matchStatus = snapshotStatus != null ? MatchStatus.valueOf(snapshotStatus) : MatchStatus.None;
        String uploadStatus = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.UPLOAD_STATUS.name()));
        // Unlike the match status, a null upload status stays null.
        uu.uploadStatus = uploadStatus != null ? UploadStatus.valueOf(uploadStatus) : null;
        // Only a stored 1 counts as featured.
        uu.featured = 1 == cursor.getInt(cursor.getColumnIndex(UserVintageUnified.CustomColumns.FEATURED.name()));
        uu.placeName = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.PLACE_NAME.name()));
        uu.drinkingWindowStartYear = cursor.getInt(cursor.getColumnIndex(UserVintageUnified.CustomColumns.DRINKING_WINDOW_START_YEAR.name()));
        uu.drinkingWindowEndYear = cursor.getInt(cursor.getColumnIndex(UserVintageUnified.CustomColumns.DRINKING_WINDOW_END_YEAR.name()));
        int indexRevActCommentsCount = cursor.getColumnIndex(UserVintageUnified.CustomColumns.ACTIVITY_STATISTICS_COMMENTS_COUNT.name());
        // Both counts, like the ratings count below, are checked with isNull and stay null when
        // absent, so a card can tell a missing count from zero.
        uu.activityStatisticsCommentsCount = cursor.isNull(indexRevActCommentsCount) ? null : cursor.getInt(indexRevActCommentsCount);
        int indexRevActLikesCount = cursor.getColumnIndex(UserVintageUnified.CustomColumns.ACTIVITY_STATISTICS_LIKES_COUNT.name());
        uu.activityStatisticsLikesCount = cursor.isNull(indexRevActLikesCount) ? null : cursor.getInt(indexRevActLikesCount);
        uu.statisticsRatingsAverage = cursor.getFloat(cursor.getColumnIndex(UserVintageUnified.CustomColumns.STATISTICS_RATINGS_AVERAGE_UNI.name()));
        uu.currency = currencyConverter.fromDatabaseValue(cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.CURRENCY.name())));
        String userImage = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.USER_IMAGE.name()));
        if (userImage != null) {
            uu.userImage = Uri.parse(UriUtils.withHttpsScheme(userImage));
        }
        String image = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.IMAGE.name()));
        // Rows with no label image fall back to a fixed default label address.
        if (image == null) {
            image = "https://images.labelstore.example/labels/default_label.jpg";
        }
        // Local file URIs are parsed as they are; any other address goes through
        // UriUtils.withHttpsScheme first.
        uu.image = image.contains("file://") ? Uri.parse(image) : Uri.parse(UriUtils.withHttpsScheme(image));
        uu.actionType = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.ACTION.name()));
        String vintageType = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.VINTAGE_TYPE.name()));
        // The vintage type is stored as JSON and decoded only when present.
        uu.vintageType = vintageType != null ? (VintageType) ConversionUtils.fromJson(VintageType.class, vintageType) : null;
        int indexRatingsCount = cursor.getColumnIndex(UserVintageUnified.CustomColumns.VINTAGE_STATISTICS_RATING_COUNT.name());
        uu.ratingsCount = cursor.isNull(indexRatingsCount) ? null : cursor.getInt(indexRatingsCount);
        return uu;
    }

    public final void scheduleScrollToTop() {
        // Scrolls after the platform's short animation time so the list changes that were just
        // made have time to settle; calling this before the adapter is attached fails because
        // recyclerView is still null.
        recyclerView.postDelayed(() -> recyclerView.scrollToPosition(0), resources.getInteger(android.R.integer.config_shortAnimTime));
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so scheduleScrollToTop can reach the list.
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        WineViewHolder wineViewHolder = (WineViewHolder) holder;
        // No payload means a full rebind of the row at this position; with payloads only the parts
        // named by them change.
        if (payloads.isEmpty()) {
            cursor.moveToPosition(position);
            WineCardBinder.bindCard(wineViewHolder, readUnifiedVintage(cursor), actionType, searchTerms);
        } else {
            payloads.size();
            for (Object object : payloads) {
                if (object instanceof ReviewBackend) {
                    ReviewBackend review = (ReviewBackend) object;
                    if (review.activity != null && review.activity.statistics != null) {
                        ActivityStatistics statistics = review.activity.statistics;
                        // Counts of zero leave the current text alone instead of writing "0".
                        if (statistics.getLikes_count() > 0)
                            wineViewHolder.reviewLike.setText(String.valueOf(statistics.getLikes_count()));
                        if (statistics.getComments_count() > 0)
                            wineViewHolder.reviewComment.setText(String.valueOf(statistics.getComments_count()));
                    }
                } else if (object instanceof Boolean) {
                    // A Boolean payload carries the new wishlist state; payloads of any other type
                    // are ignored.
                    boolean wishlisted = ((Boolean) object).booleanValue();
                    wineViewHolder.wishlist.setChecked(wishlisted);
                }
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        WineViewHolder holder = (WineViewHolder) viewHolder;
        // Reads the row wherever the given cursor stands, unlike the payload overload, which
        // positions the cursor itself.
        UserVintageUnified unified = readUnifiedVintage(cursor);
        WineCardBinder.bindCard(holder, unified, actionType, searchTerms);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.wine_list_item, parent, false);
        WineViewHolder holder = new WineViewHolder(v);

        // Every listener gets this adapter and the holder, and the integer argument picks which
        // action that listener class performs for the view.
        holder.itemView.setOnClickListener(new WineItemClickListener(this, holder));
        holder.cellar.setOnClickListener(new VintageMenuClickListener(this, holder, 0));
        holder.cellarAdd.setOnClickListener(new CellarWishlistClickListener(this, holder, 0));
        holder.cellarRemove.setOnClickListener(new CellarQuantityClickListener(this, holder, 0));
        holder.personalInfoSection.setOnClickListener(view -> openComments(holder));
        holder.edit.setOnClickListener(new SwitchClickListener(6, this, holder));
        holder.action.setOnClickListener(new VintageMenuClickListener(this, holder, 1));

        // selectionMode is read only when a holder is created, so switching it later does not
        // change holders that already exist.
        if (selectionMode) {
            holder.cellarAdd.setVisibility(View.VISIBLE);
            holder.cellarRemove.setVisibility(View.VISIBLE);
            holder.wishlist.setVisibility(View.GONE);
        }
        // The animator listener is set on the edit button's shared ViewPropertyAnimator, so it
        // applies to every animation of that button.
        holder.edit.animate().setListener(new WineAnimatorListener(holder));
        holder.wishlist.setOnClickListener(new CellarWishlistClickListener(this, holder, 1));
        holder.reviewLike.setOnClickListener(new CellarQuantityClickListener(this, holder, 1));
        return holder;
    }

    /**
     * Only shows items; a null menu or an id not in the menu is ignored.
     */
    public final void setMenuItemVisible(int id, android.view.Menu menu) {
        if (menu != null) {
            MenuItem item = menu.findItem(id);
            if (item != null) {
                item.setVisible(true);
            }
        }
    }
}
