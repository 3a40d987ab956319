/*
 * Builds and runs SQLite queries over a user's vintage records: wine counts, cellar totals,
 * reviews, wishlist entries, recent scans and top-rated entries. The count methods and
 * countCellarAndWines run aggregate SQL at once, some for a passed user id and some for
 * CoreApplication's current user. buildUserVintageQuery does not run anything; it returns one
 * large SELECT that joins USER_VINTAGE to many related tables and adds a section column picked
 * from the sort order's position. getSectionColumnStatement supplies that section column for the
 * price sorts. The last two methods return UserVintage entities through greenDAO instead of raw
 * cursors.
 */
package com.soltator;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import soltator.database.DatabaseHelper;
import app.filter2.SortOrder;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import pricing.PriceRangeProvider;

import com.soltator.databasemanager.vivinomodels.ActivityDao;
import com.soltator.databasemanager.vivinomodels.ActivityStatisticsDao;
import com.soltator.databasemanager.vivinomodels.CorrectionsDao;
import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.databasemanager.vivinomodels.DrinkingWindowDao;
import com.soltator.databasemanager.vivinomodels.FoodToWineDao;
import com.soltator.databasemanager.vivinomodels.GrapeToCorrectionsDao;
import com.soltator.databasemanager.vivinomodels.GrapeToWineDao;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.LightWineryDao;
import com.soltator.databasemanager.vivinomodels.MarketPriceDao;
import com.soltator.databasemanager.vivinomodels.MedianDao;
import com.soltator.databasemanager.vivinomodels.PlaceDao;
import com.soltator.databasemanager.vivinomodels.PriceAvailabilityDao;
import com.soltator.databasemanager.vivinomodels.PriceDao;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.UserDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.VintageStatisticsDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineStatisticsDao;
import com.soltator.databasemanager.vivinomodels.WineryDao;
import com.soltator.restmanager.R;
import com.soltator.restmanager.vivinomodels.PriceRange;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * Holds only static methods, so every query reads its user id from an argument or from
 * CoreApplication at call time.
 */
public final class UserVintageQueries {
    public static final int NONE = 0;

    private static final HashSet<String> ALL_COLUMNS = new HashSet<>();

    /**
     * Returns one select-list entry with a trailing comma. For example, ("UV.LOCAL_ID", _id) gives
     * " UV.LOCAL_ID AS _id,". The alias is written through its string form. Because each entry
     * ends in a comma, the last entry of a list must come from something other than this method.
     */
    public static String aliasColumn(final String column, final UserVintageUnified.CustomColumns alias) {
        // The leading space separates the column from the preceding SQL
        return " " + column + " AS " + alias + ",";
    }

    /**
     * The inner query keeps rows with a positive cellar count for this user and groups them by
     * vintage id, so it yields one row per vintage. The outer query sums those per-vintage cellar
     * values and counts the rows. For example, vintage 7 with cellar 2 and vintage 9 with cellar 3
     * give {2, 5}. The result is ordered {number of vintages, total bottles}.
     */
    public static int[] countCellarAndWines(DaoSession daoSession, long userId) {
        String sql = "SELECT SUM(" + UserVintageDao.Properties.Cellar_count.columnName + ") as cellar,COUNT() as count " +
            "FROM (SELECT T." + UserVintageDao.Properties.Cellar_count.columnName + " FROM USER_VINTAGE T " +
            "WHERE T." + UserVintageDao.Properties.Cellar_count.columnName + " > 0 " +
            " AND T." + UserVintageDao.Properties.User_id.columnName + " = " + userId + " GROUP BY " + UserVintageDao.Properties.Vintage_id.columnName + ")";

        // The user id is a long joined straight into the SQL text, so no selection arguments are
        // passed.
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
        // Both values stay 0 when no row can be read.
        int count = 0;
        int cellar = 0;
        // An aggregate query without GROUP BY returns a single row even when nothing matches; in
        // that case SUM gives NULL.
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
            cellar = cursor.getInt(cursor.getColumnIndexOrThrow("cellar"));
            cursor.close();
        }

        // Callers must read index 0 as the vintage count and index 1 as the cellar total.
        return new int[] { count, cellar };
    }

    /**
     * Counts joined REVIEW/USER_VINTAGE rows for the current user. A review linked from several
     * user vintage rows is counted once per row. longForQuery reads the first column of the first
     * row, and the cast narrows that value to int.
     */
    public static int countReviewedUserVintages() {
        return (int) DatabaseUtils.longForQuery(DatabaseHelper.getInstance().database,
            "SELECT count(*) FROM REVIEW r JOIN USER_VINTAGE uv ON uv.review_id=r.local_id WHERE uv.user_id = " + CoreApplication.getCurrentUserId(),
            null);
    }

    /**
     * COUNT(distinct vintage id) makes several wishlisted user vintage rows for the same vintage
     * count once.
     */
    public static int countWishlistedVintages() {
        String sql = "SELECT COUNT(distinct " + UserVintageDao.Properties.Vintage_id.columnName + ") as count " +
            "FROM USER_VINTAGE WHERE " + UserVintageDao.Properties.Wishlisted_at.columnName + " IS NOT NULL AND " +
            UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getCurrentUserId();
        return (int) DatabaseUtils.longForQuery(DatabaseHelper.getInstance().database, sql, null);
    }

    /**
     * Returns the SQL text only. filterOption is applied both inside the per-vintage LATEST
     * subquery and in the outer WHERE, while countryFilter is applied only in the outer WHERE.
     * skipJoinWithGrapes drops the single-grape restriction.
     */
    public static String buildUserVintageQuery(Resources resources, SortOrder sortOrderType, String filterOption, String countryFilter,
        long userId, boolean skipJoinWithGrapes) {
        // The two filters are joined with " AND " only when both are non-empty. For example,
        // country "R.COUNTRY='fr'" with filter "X" gives "R.COUNTRY='fr' AND X". An empty country
        // filter leaves just the filter option.
        String extraAnd = countryFilter
            + (!TextUtils.isEmpty(countryFilter) && !TextUtils.isEmpty(filterOption) ? " AND " : "")
            + filterOption;
        String joinWithGrapes;
        if (skipJoinWithGrapes) {
            joinWithGrapes = "";
        } else {
            // Keep only wines that have exactly one grape
            String wineIdField = GrapeToWineDao.Properties.WineId.columnName;
            // The subquery groups GRAPE_TO_WINE by wine id and keeps the ids that occur exactly
            // once. Its ON clause refers to the GTW alias, so this text must come after the GTW
            // join in core. Because this is an INNER JOIN, rows whose GTW wine id is not a
            // single-grape wine drop out of the result.
            joinWithGrapes = " INNER JOIN (SELECT " + wineIdField + " FROM GRAPE_TO_WINE as GTWINNERJOINPARENTHESIS GROUP BY " +
                wineIdField + " HAVING COUNT(" + wineIdField + ") = 1) as GTWINNERJOIN on GTW." + wineIdField + " = GTWINNERJOIN." + wineIdField;
        }

        // Each ON clause refers to an alias joined earlier: V before W, W before W2, R and LW, PA
        // before MP and M, R2 before U, P before P2, and A before ACS. Reordering the joins breaks
        // them. The aliases are also referenced in the column and section expressions below, so
        // renaming one means changing both places. LEFT JOINs keep user vintages that lack related
        // rows, and those columns come back NULL. One-to-many joins such as FTW, GTW, GTC and A
        // can repeat a user vintage; the final GROUP BY collapses the repeats.
        String core = " LEFT JOIN VINTAGE V ON V." + VintageDao.Properties.Id.columnName + " = UV." + UserVintageDao.Properties.Vintage_id.columnName + " LEFT JOIN WINE W ON W." +
            WineDao.Properties.Id.columnName + " = V." + VintageDao.Properties.Wine_id.columnName + " LEFT JOIN WINERY W2 ON W2." +
            WineryDao.Properties.Id.columnName + " = W." + WineDao.Properties.Winery_id.columnName + " LEFT JOIN REGION R ON R." +
            RegionDao.Properties.Id.columnName + " = W." + WineDao.Properties.Region_id.columnName +
            " LEFT JOIN CORRECTIONS C ON C." + CorrectionsDao.Properties.UserVintageId.columnName + " = UV." + UserVintageDao.Properties.Local_id.columnName + " LEFT JOIN GRAPE_TO_CORRECTIONS GTC" +
            " ON GTC." + GrapeToCorrectionsDao.Properties.CorrectionsId.columnName + " = C." + CorrectionsDao.Properties.UserVintageId.columnName +
            " LEFT JOIN VINTAGE_STATISTICS VS ON VS." + VintageStatisticsDao.Properties.Id.columnName + " = V." + VintageDao.Properties.Id.columnName +
            " LEFT JOIN WINE_STATISTICS WS ON WS." + WineStatisticsDao.Properties.Id.columnName + " = W." + WineDao.Properties.Id.columnName +
            " LEFT JOIN PRICE_AVAILABILITY PA ON PA." + PriceAvailabilityDao.Properties.VintageId.columnName + " = V." + VintageDao.Properties.Id.columnName +
            " LEFT JOIN MARKET_PRICE MP ON MP." + MarketPriceDao.Properties.Id.columnName + " = " + "PA." + PriceAvailabilityDao.Properties.Market_price_id.columnName +
            " LEFT JOIN MEDIAN M ON M." + MedianDao.Properties.Id.columnName + " = " + "PA." + PriceAvailabilityDao.Properties.Median_id.columnName +
            " LEFT JOIN REVIEW R2 ON R2." + ReviewDao.Properties.Local_id.columnName + " = UV." + UserVintageDao.Properties.Review_id.columnName +
            " LEFT JOIN USER U ON U." + UserDao.Properties.Id.columnName + " = R2." + ReviewDao.Properties.UserId.columnName +
            " LEFT JOIN FOOD_TO_WINE FTW ON W." + WineDao.Properties.Id.columnName + " = " + "FTW." + FoodToWineDao.Properties.WineId.columnName +
            " LEFT JOIN GRAPE_TO_WINE GTW ON W." + WineDao.Properties.Id.columnName + " = "
            + "GTW." + GrapeToWineDao.Properties.WineId.columnName + joinWithGrapes
            + " LEFT JOIN PRICE P ON UV." + UserVintageDao.Properties.Price_id.columnName + " = P." + PriceDao.Properties.Id.columnName +
            " LEFT JOIN PLACE P2 ON P2." + PlaceDao.Properties.Local_id.columnName + " = P." + PriceDao.Properties.LocationId.columnName +
            " LEFT JOIN LABEL_SCAN LS ON LS." + LabelScanDao.Properties.Local_id.columnName + " = UV." + UserVintageDao.Properties.Local_label_id.columnName +
            " LEFT JOIN PLACE PL ON PL." + PlaceDao.Properties.Local_id.columnName + " = UV." + UserVintageDao.Properties.Scan_location_id.columnName +
            " LEFT JOIN DRINKING_WINDOW D ON D." + DrinkingWindowDao.Properties.Id.columnName
            + " = UV." + UserVintageDao.Properties.Drinking_window_id.columnName +
            " LEFT JOIN LIGHT_WINERY LW ON LW." + LightWineryDao.Properties.Id.columnName + " = W." + WineDao.Properties.Id.columnName +
            " LEFT JOIN ACTIVITY A ON A." + ActivityDao.Properties.Object_id.columnName + " = UV." + UserVintageDao.Properties.Id.columnName +
            " LEFT JOIN ACTIVITY_STATISTICS ACS ON ACS." + ActivityStatisticsDao.Properties.Id.columnName + " = A." + ActivityDao.Properties.Id.columnName;

        StringBuilder statement = new StringBuilder();
        // The local id is exposed as _id, the column name Android's CursorAdapter requires.
        statement.append(aliasColumn("UV." + UserVintageDao.Properties.Local_id.columnName, UserVintageUnified.CustomColumns._id));

        // The section column depends on the position of the sort order
        String sectionStatement = "NULL";
        // The switch is on the enum's ordinal, not its constants, so reordering SortOrder changes
        // which section each sort gets. Position 0 keeps NULL. Position 6 and any position above 7
        // fall to the drinking-window default.
        switch (sortOrderType.ordinal()) {
            case 0:
                break;
            case 1:
            case 2:
                //These two comes together
                sectionStatement = getSectionColumnStatement(resources);
                break;
            case 3:
                // Groups rows by the whole-number part of the community average. For example, 3.8
                // casts to 3. NULL and 0 both map to the localized no-average label.
                // sqlEscapeString quotes the label and doubles any quote inside it.
                sectionStatement = "CASE WHEN VS." + VintageStatisticsDao.Properties.Ratings_average.columnName + " IS NULL OR VS." +
                    VintageStatisticsDao.Properties.Ratings_average.columnName
                    + " IS 0 THEN " + DatabaseUtils.sqlEscapeString(resources.getString(R.string.without_average_rating))
                    + " ELSE cast(VS." + VintageStatisticsDao.Properties.Ratings_average.columnName + " AS int) END";
                break;
            case 4:
                // Uses the same bucketing as the average rating, but on the user's own review
                // rating from R2.
                sectionStatement = "CASE WHEN R2." + ReviewDao.Properties.Rating.columnName + " IS NULL OR R2." + ReviewDao.Properties.Rating.columnName +
                    " IS 0 THEN " + DatabaseUtils.sqlEscapeString(resources.getString(R.string.without_rating))
                    + " ELSE cast(R2." + ReviewDao.Properties.Rating.columnName + " AS int) END";
                break;
            case 5:
                // Takes the first character of the first non-empty name, checked in this order:
                // corrected winery name, light winery name, winery name, wine name. The wine-name
                // fallback is used even when it is NULL or empty.
                sectionStatement =
                    "SUBSTR( CASE WHEN C.WINERY_NAME IS NOT NULL AND C.WINERY_NAME IS NOT '' THEN C.WINERY_NAME WHEN LW.NAME IS NOT NULL AND LW.NAME IS NOT ''"
                    + " THEN LW.NAME WHEN W2.NAME IS NOT NULL AND W2.NAME IS NOT '' THEN W2.NAME ELSE W." +
                        WineDao.Properties.Name.columnName + " END, 1, 1)";
                break;
            case 7:
                // A non-empty corrected year wins. An empty corrected year gives '' when the
                // wine's vintage type is NULL, or the localized unspecified label when it is 0.
                // Any other type falls through to the vintage year checks, which repeat the same
                // rules. For example, corrected year '', type 1 and vintage year 2015 give 2015.
                // Without a corrections row, C's year is NULL and only the vintage branches apply.
                sectionStatement =
                    "CASE  WHEN (C." + CorrectionsDao.Properties.Vintage_year.columnName + " IS NOT NULL AND C." +
                        CorrectionsDao.Properties.Vintage_year.columnName + " IS NOT '') THEN C." + CorrectionsDao.Properties.Vintage_year.columnName +
                        " WHEN ((C." + CorrectionsDao.Properties.Vintage_year.columnName + " IS NOT NULL AND C." + CorrectionsDao.Properties.Vintage_year.columnName +
                        " IS '') AND (W." + WineDao.Properties.Vintage_type.columnName + " IS NULL)) THEN ''" +
                        " WHEN ((C." + CorrectionsDao.Properties.Vintage_year.columnName +
                        " IS NOT NULL AND C." + CorrectionsDao.Properties.Vintage_year.columnName + " IS '') AND (W." +
                        WineDao.Properties.Vintage_type.columnName + " = 0)) THEN " + DatabaseUtils.sqlEscapeString(resources.getString(R.string.unspecified)) +
                        " WHEN (V." + VintageDao.Properties.Year.columnName +
                        " IS NOT NULL AND V." + VintageDao.Properties.Year.columnName + " IS NOT '') THEN V." + VintageDao.Properties.Year.columnName +
                        " WHEN ((V." + VintageDao.Properties.Year.columnName + " IS NULL OR V." + VintageDao.Properties.Year.columnName + " IS '') AND (W." +
                        WineDao.Properties.Vintage_type.columnName + " IS NULL)) THEN ''" +
                        " WHEN ((V." + VintageDao.Properties.Year.columnName +
                        " IS NULL OR V." + VintageDao.Properties.Year.columnName + " IS '') AND (W." +
                        WineDao.Properties.Vintage_type.columnName + " = 0)) THEN " + DatabaseUtils.sqlEscapeString(resources.getString(R.string.unspecified)) +
                        " ELSE V." + VintageDao.Properties.Year.columnName + " END";
                break;
            default:
                // The year is read when the SQL is built and written into it as a literal. A
                // string that is kept and reused compares against the year it was built in.
                int currentYearDW = Calendar.getInstance().get(Calendar.YEAR);
                // The branches are checked in order, with current year Y. Start Y-2 and end Y+1
                // give "drink now". Start Y and end Y+5 fail the first test because the start is
                // not below Y, then match "within window". Start Y+1 gives "too early", and end
                // Y-1 gives "too late". A missing drinking window makes every comparison NULL, so
                // the unknown label is used.
                sectionStatement =
                    "CASE WHEN D." + DrinkingWindowDao.Properties.Start_year.columnName + " < " + currentYearDW + " AND D." + DrinkingWindowDao.Properties.End_year.columnName + " <= " +
                        (currentYearDW + 1) + " AND D." + DrinkingWindowDao.Properties.End_year.columnName + " >= " + currentYearDW
                        + " THEN " + DatabaseUtils.sqlEscapeString(resources.getString(R.string.drink_now_section))
                        + " WHEN D." + DrinkingWindowDao.Properties.Start_year.columnName + " <= " + currentYearDW + " AND D." + DrinkingWindowDao.Properties.End_year.columnName +
                        " >= " + currentYearDW
                        + " THEN " + DatabaseUtils.sqlEscapeString(resources.getString(R.string.within_drinking_window_section))
                        + " WHEN D." + DrinkingWindowDao.Properties.Start_year.columnName + " > " + currentYearDW + " THEN " + DatabaseUtils.sqlEscapeString(
                        resources.getString(R.string.too_early_section))
                        + " WHEN D." + DrinkingWindowDao.Properties.End_year.columnName + " < " + currentYearDW + " THEN " + DatabaseUtils.sqlEscapeString(
                        resources.getString(R.string.too_late_section))
                        + " ELSE " + DatabaseUtils.sqlEscapeString(resources.getString(R.string.unknown_section)) + " END";
                break;
        }

        // The section is always the second column, right after _id, whichever sort is chosen.
        statement.append(aliasColumn(sectionStatement, UserVintageUnified.CustomColumns.SECTION));
        // This column and the name, region and country columns below prefer a non-NULL correction.
        // Unlike the section expressions, they accept an empty correction as a value.
        statement.append(aliasColumn("CASE  WHEN C." + CorrectionsDao.Properties.Vintage_year.columnName + " IS NOT NULL THEN C."
            + CorrectionsDao.Properties.Vintage_year.columnName + " ELSE V." + VintageDao.Properties.Year.columnName + " END",
            UserVintageUnified.CustomColumns.VINTAGE_YEAR_UNI));
        statement.append(aliasColumn("CASE  WHEN C." + CorrectionsDao.Properties.Wine_name.columnName + " IS NOT NULL THEN C."
            + CorrectionsDao.Properties.Wine_name.columnName + " ELSE W." + WineDao.Properties.Name.columnName + " END",
            UserVintageUnified.CustomColumns.WINE_NAME_UNI));
        // Order of preference: correction, then light winery, then full winery.
        statement.append(aliasColumn("CASE  WHEN C." + CorrectionsDao.Properties.Winery_name.columnName + " IS NOT NULL THEN C."
            + CorrectionsDao.Properties.Winery_name.columnName + " WHEN LW." + LightWineryDao.Properties.Name.columnName
            + " IS NOT NULL THEN LW." + LightWineryDao.Properties.Name.columnName + " ELSE W2." + WineryDao.Properties.Name.columnName + " END",
            UserVintageUnified.CustomColumns.WINERY_NAME_UNI));
        statement.append(aliasColumn("CASE  WHEN C." + CorrectionsDao.Properties.Region_name.columnName + " IS NOT NULL THEN C."
            + CorrectionsDao.Properties.Region_name.columnName + " WHEN LW." + LightWineryDao.Properties.Region.columnName
            + " IS NOT NULL THEN LW." + LightWineryDao.Properties.Region.columnName + " ELSE R." + RegionDao.Properties.Name.columnName + " END",
            UserVintageUnified.CustomColumns.REGION_NAME_UNI));
        statement.append(aliasColumn("CASE  WHEN C." + CorrectionsDao.Properties.Country.columnName + " IS NOT NULL THEN C."
            + CorrectionsDao.Properties.Country.columnName + " WHEN LW." + LightWineryDao.Properties.Country.columnName
            + " IS NOT NULL THEN LW." + LightWineryDao.Properties.Country.columnName + " ELSE R." + RegionDao.Properties.Country.columnName + " END",
            UserVintageUnified.CustomColumns.COUNTRY_CODE));
        statement.append(aliasColumn("VS." + VintageStatisticsDao.Properties.Ratings_average.columnName,
            UserVintageUnified.CustomColumns.VINTAGE_STATISTICS_AVG_RATING));
        // When the vintage statistics status is BELOW_THRESHOLD, the wine-level average is used
        // instead. The status constant is written inside quotes through its string form.
        statement.append(aliasColumn("CASE  WHEN VS." + VintageStatisticsDao.Properties.Status.columnName + " = '"
            + StatisticsStatus.BELOW_THRESHOLD + "' THEN WS." + WineStatisticsDao.Properties.Ratings_average.columnName
            + " ELSE VS." + VintageStatisticsDao.Properties.Ratings_average.columnName + " END",
            UserVintageUnified.CustomColumns.STATISTICS_RATINGS_AVERAGE_UNI));
        // Median and market price come through PA, the price availability row matched on vintage
        // id.
        statement.append(aliasColumn("M." + MedianDao.Properties.Amount.columnName, UserVintageUnified.CustomColumns.MEDIAN_AMOUNT));
        statement.append(aliasColumn("M." + MedianDao.Properties.Type.columnName, UserVintageUnified.CustomColumns.MEDIAN_TYPE));
        statement.append(aliasColumn("MP." + MarketPriceDao.Properties.Id.columnName, UserVintageUnified.CustomColumns.MARKET_PRICE_ID));
        statement.append(aliasColumn("MP." + MarketPriceDao.Properties.Amount.columnName, UserVintageUnified.CustomColumns.MARKET_PRICE_AMOUNT));
        statement.append(aliasColumn("MP." + MarketPriceDao.Properties.Type.columnName, UserVintageUnified.CustomColumns.MARKET_PRICE_TYPE));
        statement.append(aliasColumn("PA." + PriceAvailabilityDao.Properties.Currency.columnName, UserVintageUnified.CustomColumns.CURRENCY));
        // Both the server review id and the local review id are exposed, since local reviews are
        // joined by local id.
        statement.append(aliasColumn("R2." + ReviewDao.Properties.Id.columnName, UserVintageUnified.CustomColumns._REVIEW_ID));
        statement.append(aliasColumn("R2." + ReviewDao.Properties.Local_id.columnName, UserVintageUnified.CustomColumns.LOCAL_REVIEW_ID));
        statement.append(aliasColumn("R2." + ReviewDao.Properties.Note.columnName, UserVintageUnified.CustomColumns.REVIEW_NOTE));
        statement.append(aliasColumn("R2." + ReviewDao.Properties.Created_at.columnName, UserVintageUnified.CustomColumns.REVIEW_DATE));
        statement.append(aliasColumn("R2." + ReviewDao.Properties.Rating.columnName, UserVintageUnified.CustomColumns.REVIEW_RATING));
        statement.append(aliasColumn("R2." + ReviewDao.Properties.ActivityId.columnName, UserVintageUnified.CustomColumns.REVIEW_ACTIVITY_ID));
        statement.append(aliasColumn("ACS." + ActivityStatisticsDao.Properties.Comments_count.columnName,
            UserVintageUnified.CustomColumns.ACTIVITY_STATISTICS_COMMENTS_COUNT));
        statement.append(aliasColumn("ACS." + ActivityStatisticsDao.Properties.Likes_count.columnName,
            UserVintageUnified.CustomColumns.ACTIVITY_STATISTICS_LIKES_COUNT));
        statement.append(aliasColumn("U." + UserDao.Properties.Image_id.columnName, UserVintageUnified.CustomColumns.USER_IMAGE));
        statement.append(aliasColumn("U." + UserDao.Properties.Is_featured.columnName, UserVintageUnified.CustomColumns.FEATURED));
        statement.append(aliasColumn("PL." + PlaceDao.Properties.Name.columnName, UserVintageUnified.CustomColumns.PLACE_NAME));
        statement.append(aliasColumn("P." + PriceDao.Properties.Amount.columnName, UserVintageUnified.CustomColumns.PRICE_AMOUNT));
        statement.append(aliasColumn("P." + PriceDao.Properties.Bottle_quantity.columnName, UserVintageUnified.CustomColumns.PRICE_BOTTLE_QUANTITY));
        statement.append(aliasColumn("P." + PriceDao.Properties.Currency.columnName, UserVintageUnified.CustomColumns.PRICE_CURRENCY));
        statement.append(aliasColumn("P2." + PlaceDao.Properties.Name.columnName, UserVintageUnified.CustomColumns.PRICE_PLACE_NAME));
        statement.append(aliasColumn("VS." + VintageStatisticsDao.Properties.Ratings_count.columnName,
            UserVintageUnified.CustomColumns.VINTAGE_STATISTICS_RATING_COUNT));
        // Labels how the entry began by checking which timestamp lies at most 60000 after
        // created_at, in this order: scanned, rated, wishlisted, cellared, else added. A NULL
        // timestamp makes its test NULL, so the next branch is tried. Negative differences also
        // pass. For example, created T, scan NULL and review T+30000 give WAS_RATED.
        statement.append(aliasColumn("CASE  WHEN (UV." + UserVintageDao.Properties.Scanned_at.columnName + " - " + "UV."
            + UserVintageDao.Properties.Created_at.columnName + ") <= 60000 THEN '"
            + UserVintageUnified.ActionType.WAS_SCANNED
            + "' WHEN (R2." + ReviewDao.Properties.Created_at.columnName + " - " + "UV."
            + UserVintageDao.Properties.Created_at.columnName + ") <= 60000 THEN '"
            + UserVintageUnified.ActionType.WAS_RATED
            + "' WHEN (UV." + UserVintageDao.Properties.Wishlisted_at.columnName + " - " + "UV."
            + UserVintageDao.Properties.Created_at.columnName + ") <= 60000 THEN '"
            + UserVintageUnified.ActionType.WAS_WISHLISTED
            + "' WHEN (UV." + UserVintageDao.Properties.Cellared_at.columnName + " - " + "UV."
            + UserVintageDao.Properties.Created_at.columnName + ") <= 60000 THEN '"
            + UserVintageUnified.ActionType.WAS_ADDED_CELLAR
            + "' ELSE '" + UserVintageUnified.ActionType.WAS_ADDED + "' END",
            UserVintageUnified.CustomColumns.ACTION));
        // A label scan image, when present, takes precedence over the catalogue vintage image.
        statement.append(aliasColumn("CASE  WHEN LS." + LabelScanDao.Properties.Image_id.columnName
            + " IS NOT NULL THEN LS." + LabelScanDao.Properties.Image_id.columnName
            + " ELSE V." + VintageDao.Properties.Image_id.columnName + " END",
            UserVintageUnified.CustomColumns.IMAGE));
        statement.append(aliasColumn("D." + DrinkingWindowDao.Properties.Start_year.columnName,
            UserVintageUnified.CustomColumns.DRINKING_WINDOW_START_YEAR));
        statement.append(aliasColumn("D." + DrinkingWindowDao.Properties.End_year.columnName,
            UserVintageUnified.CustomColumns.DRINKING_WINDOW_END_YEAR));
        statement.append(aliasColumn("LS." + LabelScanDao.Properties.Match_status.columnName, UserVintageUnified.CustomColumns.MATCH_STATUS));
        statement.append(aliasColumn("LS." + LabelScanDao.Properties.Upload_status.columnName, UserVintageUnified.CustomColumns.UPLOAD_STATUS));
        // Gives the price per bottle from the user's price, falling back to the median amount. For
        // example, amount 90 and quantity 2 give 45. If both columns hold integers, SQLite divides
        // as integers, so 25/2 gives 12. A zero quantity gives NULL.
        statement.append(aliasColumn("CASE  WHEN P." + PriceDao.Properties.Amount.columnName
            + " IS NOT NULL THEN P." + PriceDao.Properties.Amount.columnName + " / P."
            + PriceDao.Properties.Bottle_quantity.columnName + " ELSE M." + MedianDao.Properties.Amount.columnName + " END",
            UserVintageUnified.CustomColumns.PRICE_AMOUNT_UNI));
        // The list ends with " UV.*", which has no comma, so it closes the trailing comma left by
        // the last alias.
        statement.append(aliasColumn("W." + WineDao.Properties.Vintage_type.columnName, UserVintageUnified.CustomColumns.VINTAGE_TYPE))
            .append(" UV.*");

        // The same column text is used twice: in the outer select and inside the LATEST subquery.
        String columns = statement.toString();

        String joins = core;

        // The text starts "SELECT" with no space because each aliased column begins with one. The
        // LATEST subquery repeats the columns and joins for this user and filter option, groups by
        // vintage id, and computes the highest review id and highest user vintage id per vintage.
        // It is then joined back on vintage id.
        String wrappedSql = "SELECT" + columns + " FROM USER_VINTAGE UV" + joins +
            // We filter by latest vintage (multiple different user vintages with same id)
            " LEFT JOIN (SELECT UV." + UserVintageDao.Properties.Vintage_id.columnName + " AS VINTAGE_ID, MAX(UV."
            + UserVintageDao.Properties.Review_id.columnName + ") as latest_review_id, MAX(UV."
            + UserVintageDao.Properties.Id.columnName + ") as latest_user_vintage, "
            + columns + " FROM  USER_VINTAGE AS UV" + joins + " WHERE UV."
            + UserVintageDao.Properties.User_id.columnName + " = " + userId +
            ((TextUtils.isEmpty(filterOption) ? "" : " AND " + filterOption) + " GROUP BY UV." + UserVintageDao.Properties.Vintage_id.columnName)
            + ") as LATEST on UV." + UserVintageDao.Properties.Vintage_id.columnName + " = LATEST.VINTAGE_ID" +
            " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + userId;

        // GROUP BY the local id keeps one result row per user vintage after the one-to-many joins.
        // With both filters empty, the suffix is only the GROUP BY clause.
        String suffix = ((TextUtils.isEmpty(extraAnd) ? "" : " AND ") + extraAnd) + " GROUP BY UV." + UserVintageDao.Properties.Local_id.columnName;

        return wrappedSql + suffix;
    }

    /**
     * Bounds start at 100, 500 and 1000 and are replaced by the provider's range when one exists.
     * Any exception while reading them keeps whatever was already assigned. For example, if
     * defaults is present but price_range is null, minimum and maximum update while the extended
     * bound stays 1000.
     */
    private static String getSectionColumnStatement(Resources resources) {
        // Price buckets: price per bottle first, then the median price
        int priceRangeMinimum = 100, priceRangeMaximum = 500, priceRangeExtended = 1000;

        PriceRange priceRange = PriceRangeProvider.getPriceRange(false);
        if (priceRange != null) {
            try {
                priceRangeMinimum = priceRange.defaults.minimum;
                priceRangeMaximum = priceRange.defaults.maximum;
                priceRangeExtended = priceRange.price_range.maximum;
            } catch (Exception ignored) {
            }
        }

        // The four per-bottle branches cover every non-NULL per-bottle price, so the median is
        // only consulted when that price is NULL: no price row, or a zero bottle quantity. With
        // bounds 100/500/1000, per-bottle 250 gives '< 500', 1200 gives '>= 1000', and no price
        // with median 80 gives '< 100'. With neither price, the localized label is used.
        return "CASE WHEN P.AMOUNT / P.BOTTLE_QUANTITY < " + priceRangeMinimum + " THEN '< " + priceRangeMinimum
            + "' WHEN P.AMOUNT / P.BOTTLE_QUANTITY < " + priceRangeMaximum + " THEN '< " + priceRangeMaximum
            + "' WHEN P.AMOUNT / P.BOTTLE_QUANTITY < " + priceRangeExtended + " THEN '< " + priceRangeExtended
            + "' WHEN P.AMOUNT / P.BOTTLE_QUANTITY >= " + priceRangeExtended + " THEN '>= " + priceRangeExtended
            + "' WHEN M.AMOUNT < " + priceRangeMinimum + " THEN '< " + priceRangeMinimum
            + "'  WHEN M.AMOUNT < " + priceRangeMaximum + " THEN '< " + priceRangeMaximum
            + "'  WHEN M.AMOUNT < " + priceRangeExtended + " THEN '< " + priceRangeExtended
            + "'  WHEN M.AMOUNT >= " + priceRangeExtended + " THEN '>= " + priceRangeExtended
            + "'  ELSE " + DatabaseUtils.sqlEscapeString(resources.getString(R.string.without_verified_price_section))
            + " END";
    }

    /**
     * Returns up to 50 of the current user's scanned entries, newest created first.
     */
    public static List<UserVintage> getRecentUserVintages() {
        QueryBuilder query = DatabaseHelper.getInstance().getUserVintageDao2().queryBuilder();
        WhereCondition.PropertyCondition userCondition = (WhereCondition.PropertyCondition) UserVintageDao.Properties.User_id.eq(CoreApplication.getCurrentUserId());
        // greenDAO's where takes a first condition plus varargs, so the extra conditions go in
        // this array.
        WhereCondition[] moreConditions = {UserVintageDao.Properties.Scanned_at.isNotNull()};
        query.where(userCondition, moreConditions);
        query.orderDesc(UserVintageDao.Properties.Created_at);
        query.limit(50);
        return query.list();
    }

    /**
     * greenDAO's queryRaw appends this text to its SELECT over the user vintage table aliased T,
     * so the text may begin with a join. It returns the current user's entries whose review rating
     * is at least 4 and whose vintage id is set, newest review first, with no row limit.
     */
    public static List<UserVintage> getTopRatedUserVintages() {
        UserVintageDao userVintageDao = DatabaseHelper.getInstance().getUserVintageDao2();
        StringBuilder statement = new StringBuilder();
        statement.append(" LEFT JOIN REVIEW R ON R." + ReviewDao.Properties.Local_id.columnName + " = " + "T." + UserVintageDao.Properties.Review_id.columnName
            + " WHERE R." + ReviewDao.Properties.Rating.columnName + " >= 4 AND T." + UserVintageDao.Properties.Vintage_id.columnName + " IS NOT NULL "
            + " AND T." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getCurrentUserId() + " ORDER BY R." + ReviewDao.Properties.Created_at.columnName + " DESC ");
        return userVintageDao.queryRaw(statement.toString());
    }
}
