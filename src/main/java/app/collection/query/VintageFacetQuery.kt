/*
 * Builds per-facet statistics (country, food pairing, grape, place, wine type and wine style) over
 * the current user's own vintages, for either the cellar collection or the wishlist, and returns
 * each as a list of SortAndFilterItem. Each stats method assembles a raw SQL derived table of
 * distinct vintage-and-facet rows. It adds the filter-specific column from ratedReviewColumn and
 * the predicate from ratedWhereClause or ratedAndClause, then runs the query through the shared
 * DatabaseHelper database. For the collection filter, a second query first sums cellar counts per
 * facet key into a map, and those sums are merged into the items of the main, count-ordered query.
 * The filter is fixed at construction, and every stats method throws IllegalArgumentException for
 * filters other than the collection and wishlist ones.
 */
package app.collection.query

import android.content.res.Resources
import android.database.Cursor
import android.text.TextUtils
import app.filter.SortAndFilterItem
import app.filter2.WineFilter
import app.mapper.WineTypeMapper
import com.soltator.CoreApplication
import com.soltator.database.R
import com.soltator.databasemanager.othermodels.WineType
import com.soltator.databasemanager.vivinomodels.CorrectionsDao
import com.soltator.databasemanager.vivinomodels.FoodDao
import com.soltator.databasemanager.vivinomodels.FoodToWineDao
import com.soltator.databasemanager.vivinomodels.GrapeDao
import com.soltator.databasemanager.vivinomodels.GrapeToCorrectionsDao
import com.soltator.databasemanager.vivinomodels.GrapeToWineDao
import com.soltator.databasemanager.vivinomodels.LightWineryDao
import com.soltator.databasemanager.vivinomodels.PlaceDao
import com.soltator.databasemanager.vivinomodels.PriceDao
import com.soltator.databasemanager.vivinomodels.RegionDao
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import com.soltator.databasemanager.vivinomodels.VintageDao
import com.soltator.databasemanager.vivinomodels.WineDao
import com.soltator.databasemanager.vivinomodels.WineStyleDao
import com.soltator.databasemanager.vivinomodels.WineryDao
import java.util.Locale
import soltator.database.DatabaseHelper

/**
 * The constructor hands filter and resources to WineStatsQueries. The methods below read both back
 * as the inherited filter and resources properties.
 */
class VintageFacetQuery(filter: WineFilter, resources: Resources) : WineStatsQueries(filter, resources) {

    /**
     * Turns the integer type ids read in getWineTypeStats into WineType values, which then select
     * a localized label.
     */
    val wineTypeMapper2 = WineTypeMapper()

    /**
     * Returns a fragment that starts with a comma, such as ", UV." followed by the cellar column,
     * so it can be appended right after the last selected column of every UNION branch. Each
     * branch must select it so the outer WHERE and SUM can refer to it. The argument picks the
     * column, not the filter property; every caller in this class passes filter.
     */
    override fun ratedReviewColumn(type: WineFilter): String {
        return when (type) {
            // Collection rows carry the cellar count. It is summed into cellarCount and also
            // tested for being non-zero.
            WineFilter.MYCOLLECTION_WINES -> ", UV." + UserVintageDao.Properties.Cellar_count.columnName
            // Wishlist rows carry the wishlist timestamp, which is only tested for presence.
            WineFilter.WISHLISTED_WINES -> ", UV." + UserVintageDao.Properties.Wishlisted_at.columnName
            else -> throw IllegalArgumentException("Type must be MY_COLLECTION")
        }
    }

    /**
     * Used where the derived table is the last FROM item and no WHERE exists yet. For the
     * collection filter it appends " WHERE <cellar column> <> 0", so vintages with zero bottles
     * drop out of both counts and sums. The column is unqualified because it is read from the
     * derived table.
     */
    override fun ratedWhereClause(): String {
        return when (filter) {
            WineFilter.MYCOLLECTION_WINES -> " WHERE " + UserVintageDao.Properties.Cellar_count.columnName + " <> 0"
            WineFilter.WISHLISTED_WINES -> " WHERE " + UserVintageDao.Properties.Wishlisted_at.columnName + " IS NOT NULL"
            else -> throw IllegalArgumentException("Type must be MY_COLLECTION")
        }
    }

    /**
     * Same predicate as ratedWhereClause but joined with AND, for outer queries that already have
     * a WHERE. The country query, for example, filters out null countries first.
     */
    override fun ratedAndClause(): String {
        return when (filter) {
            WineFilter.MYCOLLECTION_WINES -> " AND " + UserVintageDao.Properties.Cellar_count.columnName + " <> 0"
            WineFilter.WISHLISTED_WINES -> " AND " + UserVintageDao.Properties.Wishlisted_at.columnName + " IS NOT NULL"
            else -> throw IllegalArgumentException("Type must be MY_COLLECTION")
        }
    }


    /**
     * Counts distinct vintages per country code and turns each row into an item with an English
     * country name, the raw code, the count and, for the collection, the summed bottles.
     */
    override fun getCountryStats(): java.util.ArrayList<SortAndFilterItem> {
        val countryList = ArrayList<SortAndFilterItem>()
        // Maps country code to summed cellar count. It is filled only for the collection filter,
        // so wishlist items keep their default cellarCount.
        val countryToCellarMap = HashMap<String, Int>()
        // Table names are written out as literals, while column names come from the DAO property
        // metadata.
        val userVintageTable = "USER_VINTAGE"
        val vintageTable = "VINTAGE"
        val wineTable = "WINE"
        val regionTable = "REGION"
        // The derived table built next yields rows of (vintage id, COUNTRY, rated column) from
        // three branches. The first takes a non-empty correction country, falling back through
        // IFNULL to the wine region's country; its LEFT JOINs keep vintages that have neither,
        // with a null COUNTRY. The second takes the winery region's country for wines whose region
        // id equals '' while the winery's does not. The third takes the LIGHT_WINERY country for
        // vintages whose wine id matches a light winery id. UNION removes rows repeated across
        // branches.
        val correctionsTable = "CORRECTIONS"
        // this set has vintage id, country name
        val subQuery = StringBuilder(" ( SELECT DISTINCT UV.")
                .append(UserVintageDao.Properties.Vintage_id.columnName).append(", IFNULL( C.").append(CorrectionsDao.Properties.Country.columnName)
                .append(", R.").append(RegionDao.Properties.Country.columnName).append(") AS COUNTRY ").append(ratedReviewColumn(filter))
                .append(" FROM $userVintageTable UV  JOIN $vintageTable V  ON V.").append(VintageDao.Properties.Id.columnName)
                .append(" = UV.").append(UserVintageDao.Properties.Vintage_id.columnName).append(" JOIN $wineTable W  ON W.")
                .append(WineDao.Properties.Id.columnName).append(" = V.").append(VintageDao.Properties.Wine_id.columnName)
                .append(" LEFT JOIN $regionTable R  ON R.").append(RegionDao.Properties.Id.columnName).append(" = W.")
                .append(WineDao.Properties.Region_id.columnName).append(" LEFT JOIN $correctionsTable C  ON C.")
                .append(CorrectionsDao.Properties.UserVintageId.columnName).append(" = UV.").append(UserVintageDao.Properties.Local_id.columnName)
                .append(" AND C.").append(CorrectionsDao.Properties.Country.columnName).append(" != '' ")
                .append(" WHERE UV.").append(UserVintageDao.Properties.User_id.columnName).append(" = ")
                .append(CoreApplication.getCurrentUserId())
                .append(" UNION  SELECT DISTINCT UV.").append(UserVintageDao.Properties.Vintage_id.columnName).append(", R.")
                .append(RegionDao.Properties.Country.columnName).append(ratedReviewColumn(filter)).append(" FROM $userVintageTable UV  JOIN $vintageTable V  ON V.")
                .append(VintageDao.Properties.Id.columnName).append(" = UV.").append(UserVintageDao.Properties.Vintage_id.columnName).append(" JOIN $wineTable W  ON W.")
                .append(WineDao.Properties.Id.columnName).append(" = V.").append(VintageDao.Properties.Wine_id.columnName).append(" JOIN WINERY WR  ON WR.")
                .append(WineryDao.Properties.Id.columnName).append(" = W.").append(WineDao.Properties.Winery_id.columnName)
                .append(" LEFT JOIN $regionTable R  ON R.").append(RegionDao.Properties.Id.columnName).append(" = WR.")
                .append(WineryDao.Properties.Region_id.columnName).append(" WHERE W.").append(WineDao.Properties.Region_id.columnName).append(" == '' ")
                .append(" AND WR.").append(WineryDao.Properties.Region_id.columnName).append(" != '' ")
                .append(" AND UV.").append(UserVintageDao.Properties.User_id.columnName).append(" = ").append(CoreApplication.getCurrentUserId())
                .append(" UNION  SELECT DISTINCT UV.").append(UserVintageDao.Properties.Vintage_id.columnName).append(", LW.")
                .append(LightWineryDao.Properties.Country.columnName)
                .append(ratedReviewColumn(filter))
                .append(" FROM $userVintageTable UV  JOIN $vintageTable V  ON V.").append(VintageDao.Properties.Id.columnName).append(" = UV.")
                .append(UserVintageDao.Properties.Vintage_id.columnName).append(" JOIN LIGHT_WINERY LW  ON LW.").append(LightWineryDao.Properties.Id.columnName)
                .append(" = V.").append(VintageDao.Properties.Wine_id.columnName).append(" WHERE UV.").append(UserVintageDao.Properties.User_id.columnName).append(" = ")
                .append(CoreApplication.getCurrentUserId())
                .append(" ) ")

        // Counts each vintage once per country even when several branches give it. For example,
        // one vintage reached by the first and third branches, both with "fr", counts 1 for "fr".
        // Null countries are dropped before grouping, and the filter predicate is joined with AND
        // because a WHERE already exists.
        val countryCollectionQuery = "SELECT COUNTRY " + ", COUNT(distinct  VINTAGE_ID) AS count FROM " + subQuery +
                " WHERE COUNTRY IS NOT NULL" +
                ratedAndClause() +
                " GROUP BY COUNTRY  ORDER BY count DESC"

        // For the collection filter, per-country bottle totals are read first, so the map is
        // complete when the main rows are converted below.
        when (filter) {
            WineFilter.MYCOLLECTION_WINES -> {
                // SUM adds the cellar count of every derived row. DISTINCT applies to the whole
                // row, cellar count included, so two user rows with the same vintage, country and
                // count of 2 collapse into one row before summing. Counts of 2 and 1 stay separate
                // and sum to 3.
                val cellarCountQuery = "SELECT " + RegionDao.Properties.Country.columnName + ", SUM( " + UserVintageDao.Properties.Cellar_count.columnName +
                        ") AS count FROM " + subQuery + ratedWhereClause() + " GROUP BY " + RegionDao.Properties.Country.columnName
                // The selection args are null because every value, including the current user id,
                // is already concatenated into the SQL text.
                var cursor = DatabaseHelper.getInstance().database.rawQuery(cellarCountQuery, null)
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Keyed by the raw country code string, the same value the main loop below
                        // uses as countryKey.
                        countryToCellarMap[cursor.getString(cursor.getColumnIndex(RegionDao.Properties.Country.columnName))] = cursor.getInt(cursor.getColumnIndex("count"))
                    }
                    // Closing happens inside the null check, so a null cursor just leaves the map
                    // empty.
                    cursor.close()
                }
            }
            // Wishlist rows have no cellar count to sum, so the map stays empty.
            WineFilter.WISHLISTED_WINES -> {
                //valid state. do nothing
            }
            else -> {
                // In practice ratedReviewColumn has already thrown for such a filter while the
                // subquery was being built.
                throw IllegalArgumentException("Type must be MY_COLLECTION or WISHLISTED")
            }
        }

        // Rows arrive sorted by count, highest first, and countryList keeps that order.
        var cursor: Cursor? = DatabaseHelper.getInstance().database.rawQuery(countryCollectionQuery, null)
        // iterate through the cursor
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val countryItemWine = SortAndFilterItem()
                // IS NOT NULL does not exclude empty-string codes, so they are skipped here and no
                // item gets a blank country.
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(RegionDao.Properties.Country.columnName)))) {
                    // A Locale with an empty language and the code as its country gives the
                    // country's English display name; for example, "fr" becomes "France".
                    countryItemWine.countryName = Locale("", cursor.getString(cursor.getColumnIndex(RegionDao.Properties.Country.columnName))).getDisplayCountry(Locale.ENGLISH)
                    countryItemWine.countryNameCount = cursor.getInt(cursor.getColumnIndex("count"))
                    // The raw code is kept next to the display name so a later filter can match on
                    // it.
                    countryItemWine.countryCode = cursor.getString(cursor.getColumnIndex(RegionDao.Properties.Country.columnName))

                    val countryKey: String = cursor.getString(cursor.getColumnIndex(RegionDao.Properties.Country.columnName))
                    // Only collection-filter items get a cellarCount, because for the wishlist the
                    // map is empty.
                    if (countryToCellarMap.containsKey(countryKey)) {
                        countryItemWine.cellarCount = countryToCellarMap[countryKey]
                    }
                    countryList.add(countryItemWine)
                }
            }
            cursor.close()
        }
        return countryList
    }

    /**
     * Counts distinct filtered vintages per paired food, reached through the vintage's wine and
     * FOOD_TO_WINE. A vintage whose wine pairs with three foods adds one to each of the three
     * counts. The inner joins drop vintages whose wine has no pairing.
     */
    override fun getFoodStats(): java.util.ArrayList<SortAndFilterItem> {
        val foodList = ArrayList<SortAndFilterItem>()
        // Maps food id to summed cellar count, filled only for the collection filter.
        val foodToCellarScans = HashMap<Int, Int>()

        val userVintageTable = "USER_VINTAGE"
        val vintageTable = "VINTAGE"
        val wineTable = "WINE"
        val foodTable = "FOOD"
        val foodToWineTable = "FOOD_TO_WINE"

        // Derived table of (vintage id, food id, food name, rated column) for the current user.
        // The food id is needed for the cellar lookup, and the name for grouping and display.
        val subQuery = StringBuilder(" ( SELECT DISTINCT UV.").append(UserVintageDao.Properties.Vintage_id.columnName)
                .append(", F.").append(FoodDao.Properties.Id.columnName)
                .append(", F.").append(FoodDao.Properties.Name.columnName)
                .append(ratedReviewColumn(filter))
                .append(" FROM ").append(userVintageTable)
                .append(" UV  JOIN ").append(vintageTable)
                .append(" V  ON UV.").append(UserVintageDao.Properties.Vintage_id.columnName)
                .append(" = V.").append(VintageDao.Properties.Id.columnName).append(" JOIN ").append(wineTable)
                .append(" W  ON V.").append(VintageDao.Properties.Wine_id.columnName)
                .append(" = W.").append(WineDao.Properties.Id.columnName).append(" JOIN ").append(foodToWineTable)
                .append(" FTW  ON W.").append(WineDao.Properties.Id.columnName).append(" = FTW.").append(FoodToWineDao.Properties.WineId.columnName)
                .append(" JOIN ").append(foodTable)
                .append(" F  ON FTW.").append(FoodToWineDao.Properties.FoodId.columnName).append(" = F.").append(FoodDao.Properties.Id.columnName)
                .append(" WHERE UV.").append(UserVintageDao.Properties.User_id.columnName)
                .append(" = ").append(CoreApplication.getCurrentUserId())
                .append(" ) ")

        // Groups by food name rather than id, so food rows that share a name merge into one item.
        // The id read back with each group is then used to look up the id-grouped cellar sums.
        // ratedWhereClause opens the WHERE here because the derived table is the last FROM item.
        val foodCollected = " SELECT " + FoodDao.Properties.Id.columnName + ", " + FoodDao.Properties.Name.columnName + ", " +
                "COUNT(DISTINCT " + UserVintageDao.Properties.Vintage_id.columnName + ") AS count FROM" +
                subQuery +
                ratedWhereClause() +
                " GROUP BY " + FoodDao.Properties.Name.columnName +
                " ORDER BY count DESC"

        // Cellar sums are read before the main query, so foodToCellarScans is complete when the
        // items are built.
        when (filter) {
            WineFilter.MYCOLLECTION_WINES -> {
                // For example, two bottles of vintage A and one of vintage B, both paired with the
                // same food id, sum to 3 for that id, while the collection count for that food is
                // 2.
                val cellarQueryString = "SELECT " + FoodDao.Properties.Id.columnName + ", SUM( " + UserVintageDao.Properties.Cellar_count.columnName + ") AS count" +
                        " FROM " + subQuery + ratedWhereClause() + " GROUP BY " + FoodDao.Properties.Id.columnName
                val cursor = DatabaseHelper.getInstance().database.rawQuery(cellarQueryString, null)
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Keyed by the food id as an Int, matching the foodPairingId read in the
                        // loop below.
                        foodToCellarScans.put(cursor.getInt(cursor.getColumnIndex(FoodDao.Properties.Id.columnName)), cursor.getInt(cursor.getColumnIndex("count")))
                    }
                    cursor.close()
                }
            }
            WineFilter.WISHLISTED_WINES -> {
                //do nothing
            }
            else -> {
                // As in getCountryStats, ratedReviewColumn has already thrown for such a filter
                // while the subquery was built.
                throw IllegalArgumentException("Type must be MY_COLLECTION or WISHLISTED")
            }
        }

        // Rows come back sorted by count, highest first, and foodList keeps that order.
        val cursor: Cursor? = DatabaseHelper.getInstance().database.rawQuery(foodCollected, null)

        if (cursor != null) {
            while (cursor.moveToNext()) {
                val foodItem = SortAndFilterItem()
                foodItem.foodPairingName = cursor.getString(cursor.getColumnIndexOrThrow(FoodDao.Properties.Name.columnName))
                foodItem.foodPairingNameCount = cursor.getInt(cursor.getColumnIndexOrThrow("count"))
                val foodPairingId: Int = cursor.getInt(cursor.getColumnIndex(FoodDao.Properties.Id.columnName))
                foodItem.foodPairingId = foodPairingId
                // cellarCount stays unset for wishlist items and for foods that have no summed
                // row.
                if (foodToCellarScans.containsKey(foodPairingId)) {
                    foodItem.cellarCount = foodToCellarScans[foodPairingId]
                }
                foodList.add(foodItem)
            }
            cursor.close()
        }
        return foodList
    }

    /**
     * Passes true, which in queryGrapeStats selects the empty join string, so no SINGLE_GRAPE_JOIN
     * is added.
     */
    override fun getGrapeStats(): ArrayList<SortAndFilterItem> {
        return queryGrapeStats(true)
    }

    /**
     * Counts distinct filtered vintages per grape, taken from two UNION branches. The first takes
     * grapes linked through GRAPE_TO_CORRECTIONS, matched on the user vintage local id. The second
     * takes the wine's own GRAPE_TO_WINE grapes, but only for user vintages whose local id has no
     * CORRECTIONS row with a non-empty GRAPE_ID. As a result, a corrected grape list replaces the
     * wine's list instead of adding to it.
     */
    override fun queryGrapeStats(onlySingleGrapeWine: Boolean): java.util.ArrayList<SortAndFilterItem> {
        val grapesList = ArrayList<SortAndFilterItem>()
        val grapeToCellarCountMap = HashMap<Int, Int>()
        val userVintageTable = "USER_VINTAGE"
        val grapeToCorrections = "GRAPE_TO_CORRECTIONS"
        val grapeTable = "GRAPE"
        val correctionsTable = "CORRECTIONS"
        val vintageTable = "VINTAGE"
        val wineTable = "WINE"
        val grapeToWineTable = "GRAPE_TO_WINE"
        // When onlySingleGrapeWine is false, SINGLE_GRAPE_JOIN is spliced into the second branch
        // between the GRAPE_TO_WINE join and the GRAPE join. When it is true, nothing is added.
        val singleGrapeWineJoinString = if (onlySingleGrapeWine) "" else SINGLE_GRAPE_JOIN

        // Both branches select the same four columns in the same order, as UNION requires.
        val subQuery = StringBuilder("( SELECT DISTINCT UV.").append(UserVintageDao.Properties.Vintage_id.columnName)
                .append(", G.").append(GrapeDao.Properties.Name.columnName)
                .append(" , G.").append(GrapeDao.Properties.Id.columnName)
                .append(ratedReviewColumn(filter))
                .append(" FROM ").append(userVintageTable).append(" UV ")
                .append(" JOIN ").append(grapeToCorrections).append(" GTC")
                .append(" ON GTC.").append(GrapeToCorrectionsDao.Properties.CorrectionsId.columnName)
                .append(" = UV.").append(UserVintageDao.Properties.Local_id.columnName)
                .append(" JOIN $grapeTable G ON G.").append(GrapeDao.Properties.Id.columnName)
                .append(" = GTC.").append(GrapeToCorrectionsDao.Properties.GrapeId.columnName)
                .append(" UNION  SELECT DISTINCT UV.").append(UserVintageDao.Properties.Vintage_id.columnName)
                .append(", G.").append(GrapeDao.Properties.Name.columnName).append(", G.")
                .append(GrapeDao.Properties.Id.columnName)
                .append(ratedReviewColumn(filter))
                .append(" FROM $userVintageTable UV ")
                .append(" JOIN $vintageTable V")
                .append(" ON UV.").append(UserVintageDao.Properties.Vintage_id.columnName)
                .append(" = V.").append(VintageDao.Properties.Id.columnName)
                .append(" JOIN $wineTable W")
                .append(" ON V.").append(VintageDao.Properties.Wine_id.columnName)
                .append(" = W.").append(WineDao.Properties.Id.columnName)
                .append(" JOIN $grapeToWineTable GTW")
                .append(" ON W.").append(WineDao.Properties.Id.columnName)
                .append(" = GTW.").append(GrapeToWineDao.Properties.WineId.columnName)
                .append(singleGrapeWineJoinString)
                .append(" JOIN ").append(grapeTable).append(" G")
                .append(" ON G.").append(GrapeDao.Properties.Id.columnName)
                .append(" = GTW.").append(GrapeToWineDao.Properties.GrapeId.columnName)
                .append(" WHERE UV.").append(UserVintageDao.Properties.User_id.columnName)
                .append(" = ").append(CoreApplication.getCurrentUserId())
                .append(" AND UV.").append(UserVintageDao.Properties.Local_id.columnName)
                .append(" NOT IN ( SELECT ").append(CorrectionsDao.Properties.UserVintageId.columnName)
                .append(" FROM $correctionsTable WHERE GRAPE_ID != '' )  ) ")

        // Groups by grape id, and each group's grape name is read back for display. A vintage
        // whose wine has two grapes counts once under each of them.
        val grapesSubQuery = " SELECT " + GrapeDao.Properties.Id.columnName + ", " + GrapeDao.Properties.Name.columnName + ", " +
                "count(distinct  VINTAGE_ID) AS count FROM " + subQuery + ratedWhereClause() +
                " GROUP BY " + GrapeDao.Properties.Id.columnName +
                " ORDER BY count DESC"

        // The cellar map is filled before the main query, only for the collection filter.
        when (filter) {
            WineFilter.MYCOLLECTION_WINES -> {
                // Sums cellar counts per grape id over the same derived table and filter as the
                // main query.
                val grapeToCellarSubQuery = " SELECT " + GrapeDao.Properties.Name.columnName + ", " + GrapeDao.Properties.Id.columnName + ", SUM( " +
                        UserVintageDao.Properties.Cellar_count.columnName + ") AS count" +
                        " FROM " + subQuery + ratedWhereClause() + " GROUP BY " + GrapeDao.Properties.Id.columnName
                val grapeToCellarCursor = DatabaseHelper.getInstance().database.rawQuery(grapeToCellarSubQuery, null)
                if (grapeToCellarCursor != null) {
                    while (grapeToCellarCursor.moveToNext()) {
                        // Keyed by the grape id as an Int, matching the grapeId read in the loop
                        // below.
                        grapeToCellarCountMap.put(grapeToCellarCursor.getInt(grapeToCellarCursor.getColumnIndex(GrapeDao.Properties.Id.columnName)),
                                grapeToCellarCursor.getInt(grapeToCellarCursor.getColumnIndex("count")))
                    }
                    grapeToCellarCursor.close()
                }
            }
            WineFilter.WISHLISTED_WINES -> {
                //do nothing
            }
            else -> {
                // As elsewhere, ratedReviewColumn has already thrown for such a filter while the
                // subquery was built.
                throw IllegalArgumentException("Type must be MY_COLLECTION or WISHLISTED")
            }
        }

        // Rows come back sorted by count, highest first, and grapesList keeps that order.
        val grapesSubQueryCursor: Cursor? = DatabaseHelper.getInstance().database.rawQuery(grapesSubQuery, null)

        if (grapesSubQueryCursor != null) {
            while (grapesSubQueryCursor.moveToNext()) {
                val grapeItemVintage = SortAndFilterItem()
                grapeItemVintage.grapeName = grapesSubQueryCursor.getString(grapesSubQueryCursor.getColumnIndexOrThrow(FoodDao.Properties.Name.columnName))
                grapeItemVintage.grapeNameCount = grapesSubQueryCursor.getInt(grapesSubQueryCursor.getColumnIndexOrThrow("count"))
                val grapeId: Int = grapesSubQueryCursor.getInt(grapesSubQueryCursor.getColumnIndex(GrapeDao.Properties.Id.columnName))
                grapeItemVintage.grapeId = grapeId
                // Wishlist items and grapes without a summed row keep their default cellarCount.
                if (grapeToCellarCountMap.containsKey(grapeId)) {
                    grapeItemVintage.cellarCount = grapeToCellarCountMap[grapeId]
                }
                grapesList.add(grapeItemVintage)
            }
            grapesSubQueryCursor.close()
        }

        return grapesList
    }

    /**
     * Counts distinct filtered vintages per place. A place is either the user vintage's scan
     * location or the location of its price record, so a vintage scanned at one place and priced
     * at another counts for both.
     */
    override fun getPlaceStats(): java.util.ArrayList<SortAndFilterItem> {
        val locationList = ArrayList<SortAndFilterItem>()
        // Keyed by Long, so the Int ids read from the cursor are widened with toLong on both
        // insert and lookup, keeping the keys equal.
        val locationToCellarCountMap = HashMap<Long, Int>()
        val userVintageTable = "USER_VINTAGE"
        val placeTable = "PLACE"
        val priceTable = "PRICE"

        // Both branches alias the place local id as PLACE_LOCAL_ID, the name the outer query and
        // locationId read. Each branch requires its link column to be non-null, and UNION merges a
        // vintage that was scanned and priced at the same place.
        val subQuery = "( SELECT DISTINCT" +
                " UV." + UserVintageDao.Properties.Vintage_id.columnName + ", L." + PlaceDao.Properties.Id.columnName + ", L." + PlaceDao.Properties.Name.columnName +
                ", L." + PlaceDao.Properties.Local_id.columnName + " PLACE_LOCAL_ID" + ratedReviewColumn(filter) +
                " FROM " + userVintageTable + " UV " +
                " JOIN " + placeTable + " L " +
                " ON L." + PlaceDao.Properties.Local_id.columnName +
                " = UV." + UserVintageDao.Properties.Scan_location_id.columnName +
                " WHERE UV." + UserVintageDao.Properties.Scan_location_id.columnName + " IS NOT NULL" +
                " AND UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getCurrentUserId() +
                " UNION " +
                " SELECT DISTINCT UV." + UserVintageDao.Properties.Vintage_id.columnName + ", L." + PlaceDao.Properties.Id.columnName + ", L." + PlaceDao.Properties.Name.columnName +
                ", L." + PlaceDao.Properties.Local_id.columnName + " PLACE_LOCAL_ID" + ratedReviewColumn(filter) +
                " FROM " + userVintageTable + " UV " +
                " JOIN " + priceTable + " P " +
                " ON P." + PriceDao.Properties.Id.columnName +
                " = UV." + UserVintageDao.Properties.Price_id.columnName +
                " JOIN " + placeTable + " L " +
                " ON L." + PlaceDao.Properties.Local_id.columnName +
                " = P." + PriceDao.Properties.LocationId.columnName +
                " WHERE P." + PriceDao.Properties.LocationId.columnName + " IS NOT NULL" +
                " AND UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getCurrentUserId() +
                " )"

        // Groups by place NAME, so places sharing a name merge into one item, while the cellar
        // sums below are grouped by ID.
        val placesSubQuery = "SELECT ID, NAME , PLACE_LOCAL_ID, " +
                "COUNT(DISTINCT  VINTAGE_ID) AS count FROM " + subQuery + ratedWhereClause() +
                " GROUP BY NAME " +
                " ORDER BY count DESC"

        when (filter) {
            WineFilter.MYCOLLECTION_WINES -> {
                // Sums cellar counts per place ID over the same derived table and filter.
                val placeIdSubQuery = "SELECT " + PlaceDao.Properties.Id.columnName + ", SUM( " + UserVintageDao.Properties.Cellar_count.columnName + ") AS count" +
                        " FROM" + subQuery + ratedWhereClause() + " GROUP BY " + PlaceDao.Properties.Id.columnName
                val placeIdSubQueryCursor = DatabaseHelper.getInstance().database.rawQuery(placeIdSubQuery, null)
                if (placeIdSubQueryCursor != null) {
                    while (placeIdSubQueryCursor.moveToNext()) {
                        locationToCellarCountMap.put(placeIdSubQueryCursor.getInt(placeIdSubQueryCursor.getColumnIndex(PlaceDao.Properties.Id.columnName)).toLong(),
                                placeIdSubQueryCursor.getInt(placeIdSubQueryCursor.getColumnIndex("count")))
                    }
                    placeIdSubQueryCursor.close()
                }
            }
            WineFilter.WISHLISTED_WINES -> {
                //do nothing
            }
            else -> {
                throw IllegalArgumentException("Type must be MY_COLLECTION or WISHLISTED")
            }
        }

        // Rows come back sorted by count, highest first, and locationList keeps that order.
        val placesSubQueryCursor: Cursor? = DatabaseHelper.getInstance().database.rawQuery(placesSubQuery, null)

        if (placesSubQueryCursor != null) {
            while (placesSubQueryCursor.moveToNext()) {
                val locationItem = SortAndFilterItem()
                locationItem.locationName = placesSubQueryCursor.getString(placesSubQueryCursor.getColumnIndexOrThrow(PlaceDao.Properties.Name.columnName))
                // locationId takes the place local id, while the cellar lookup below uses the ID
                // column.
                locationItem.locationId = placesSubQueryCursor.getLong(placesSubQueryCursor.getColumnIndexOrThrow("PLACE_LOCAL_ID"))
                locationItem.locationNameCount = placesSubQueryCursor.getInt(placesSubQueryCursor.getColumnIndexOrThrow("count"))
                // Every item built from this query is tagged "offline".
                locationItem.locationType = "offline"
                val placeId: Int = placesSubQueryCursor.getInt(placesSubQueryCursor.getColumnIndex(PlaceDao.Properties.Id.columnName))
                if (locationToCellarCountMap.containsKey(placeId.toLong())) {
                    locationItem.cellarCount = locationToCellarCountMap[placeId.toLong()]
                }
                locationList.add(locationItem)
            }
            placesSubQueryCursor.close()
        }
        return locationList
    }

    /**
     * Counts distinct filtered vintages per wine type, where a non-empty corrected type on the
     * user vintage overrides the wine's type. Each type id is then mapped to a WineType and a
     * localized label.
     */
    override fun getWineTypeStats(): java.util.ArrayList<SortAndFilterItem> {
        val wineTypeList = ArrayList<SortAndFilterItem>()
        val wineTypeToCellarCountMap = HashMap<Int, Int>()
        val userVintageTable = "USER_VINTAGE"
        val vintageTable = "VINTAGE"
        val wineTable = "WINE"
        val correctionsTable = "CORRECTIONS"
        // The LEFT JOIN keeps uncorrected vintages, giving a null correction type, so IFNULL falls
        // back to the wine's type. The != '' test sits in the ON clause, so an empty correction
        // behaves like no correction instead of removing the vintage.
        val subQuery = "( SELECT DISTINCT UV." + UserVintageDao.Properties.Vintage_id.columnName + ", IFNULL (C." + CorrectionsDao.Properties.Wine_type_id.columnName +
                ", W." + WineDao.Properties.Type_id.columnName + " ) AS TYPE_ID " + ratedReviewColumn(filter) +
                " FROM " + userVintageTable + " UV " +
                " JOIN " + vintageTable + " V " +
                " ON V." + VintageDao.Properties.Id.columnName +
                " = UV." + UserVintageDao.Properties.Vintage_id.columnName +
                " JOIN " + wineTable + " W " +
                " ON W." + WineDao.Properties.Id.columnName +
                " = V." + VintageDao.Properties.Wine_id.columnName +
                " LEFT JOIN " + correctionsTable + " C " +
                " ON C." + CorrectionsDao.Properties.UserVintageId.columnName +
                " = UV." + UserVintageDao.Properties.Local_id.columnName +
                " AND C." + CorrectionsDao.Properties.Wine_type_id.columnName +
                " != ''" +
                " WHERE UV." + UserVintageDao.Properties.User_id.columnName +
                " = " + CoreApplication.getCurrentUserId() + ")"

        // Groups by the merged TYPE_ID. For example, a wine of type 1 corrected to type 2 counts
        // under 2 only.
        val wineTypesQuery = "SELECT TYPE_ID" +
                " , COUNT(DISTINCT  VINTAGE_ID) AS count" +
                " FROM " + subQuery + ratedWhereClause() +
                " GROUP BY TYPE_ID " +
                " ORDER BY count DESC"

        when (filter) {
            WineFilter.MYCOLLECTION_WINES -> {
                // Sums cellar counts per type id, grouped and read back by WINE's Type_id column
                // name into a map keyed by the Int id.
                val wineToCellarSubQuery = "SELECT " + WineDao.Properties.Type_id.columnName + ", SUM( " + UserVintageDao.Properties.Cellar_count.columnName + ") AS count" +
                        " FROM" + subQuery + ratedWhereClause() + " GROUP BY " + WineDao.Properties.Type_id.columnName
                val wineTypeIdSubQueryCursor = DatabaseHelper.getInstance().database.rawQuery(wineToCellarSubQuery, null)
                if (wineTypeIdSubQueryCursor != null) {
                    while (wineTypeIdSubQueryCursor.moveToNext()) {
                        wineTypeToCellarCountMap.put(wineTypeIdSubQueryCursor.getInt(wineTypeIdSubQueryCursor.getColumnIndex(WineDao.Properties.Type_id.columnName)),
                                wineTypeIdSubQueryCursor.getInt(wineTypeIdSubQueryCursor.getColumnIndex("count")))
                    }
                    wineTypeIdSubQueryCursor.close()
                }
            }
            WineFilter.WISHLISTED_WINES -> {
                //do nothing
            }
            else -> {
                throw IllegalArgumentException("Type must be MY_COLLECTION or WISHLISTED")
            }
        }

        // Rows come back sorted by count, highest first, and wineTypeList keeps that order.
        val wineTypesSubQueryCursor: Cursor? = DatabaseHelper.getInstance().database.rawQuery(wineTypesQuery, null)

        if (wineTypesSubQueryCursor != null) {
            while (wineTypesSubQueryCursor.moveToNext()) {
                val wineTypeVintage = SortAndFilterItem()
                // The same Int is both the input to the mapper and the key into the cellar map.
                val wineTypeId: Int = wineTypesSubQueryCursor.getInt(wineTypesSubQueryCursor.getColumnIndex(WineDao.Properties.Type_id.columnName))
                val type = wineTypeMapper2.toWineType(wineTypeId)
                var localName: String
                // Each known WineType picks its localized string, and any other value returned by
                // the mapper falls to localized_unknown.
                when (type) {
                    WineType.RED -> {
                        localName = resources.getString(R.string.localized_red_wine)
                    }
                    WineType.ROSE -> {
                        localName = resources.getString(R.string.localized_rose_wine)
                    }
                    WineType.WHITE -> {
                        localName = resources.getString(R.string.localized_white_wine)
                    }
                    WineType.SPARKLING -> {
                        localName = resources.getString(R.string.localized_sparkling)
                    }
                    WineType.DESSERT -> {
                        localName = resources.getString(R.string.localized_dessert_wine)
                    }
                    WineType.FORTIFIED -> {
                        localName = resources.getString(R.string.localized_fortified_wine)
                    }
                    else -> {
                        localName = resources.getString(R.string.localized_unknown)
                    }
                }
                wineTypeVintage.wineType = type
                wineTypeVintage.wineTypeLocalizedName = localName
                wineTypeVintage.wineTypeNameCount = wineTypesSubQueryCursor.getInt(wineTypesSubQueryCursor.getColumnIndex("count"))
                // The id is stored as its decimal string; for example, 2 becomes "2".
                wineTypeVintage.wineTypeId = wineTypesSubQueryCursor.getInt(wineTypesSubQueryCursor.getColumnIndex(WineDao.Properties.Type_id.columnName)).toString()
                // Only the collection filter fills the map, so wishlist items keep their default
                // cellarCount.
                if (wineTypeToCellarCountMap.containsKey(wineTypeId)) {
                    wineTypeVintage.cellarCount = wineTypeToCellarCountMap[wineTypeId]
                }
                wineTypeList.add(wineTypeVintage)
            }
            wineTypesSubQueryCursor.close()
        }
        return wineTypeList
    }

    /**
     * Counts distinct filtered vintages per wine style, reached through the wine's style id. The
     * inner joins drop vintages whose wine has no matching WINE_STYLE row.
     */
    override fun getWineStyleStats(): java.util.ArrayList<SortAndFilterItem> {
        val wineStyleList = ArrayList<SortAndFilterItem>()
        val wineStyleToCellarCountMap = HashMap<Int, Int>()
        val userVintageTable = "USER_VINTAGE"
        val vintageTable = "VINTAGE"
        val wineTable = "WINE"
        val wineStyleTable = "WINE_STYLE"

        val subQuery = " ( SELECT DISTINCT UV." + UserVintageDao.Properties.Vintage_id.columnName +
                ", WS." + WineStyleDao.Properties.Id.columnName + ", WS." + WineStyleDao.Properties.Name.columnName +
                ratedReviewColumn(filter) +
                " FROM " + userVintageTable + " UV " +
                " JOIN " + vintageTable + " V " +
                " ON UV." + UserVintageDao.Properties.Vintage_id.columnName +
                " = V." + VintageDao.Properties.Id.columnName +
                " JOIN " + wineTable + " W " +
                " ON V." + VintageDao.Properties.Wine_id.columnName +
                " = W." + WineDao.Properties.Id.columnName +
                " JOIN " + wineStyleTable + " WS " +
                " ON W." + WineDao.Properties.Style_id.columnName +
                " = WS." + WineStyleDao.Properties.Id.columnName +
                " WHERE UV." + UserVintageDao.Properties.User_id.columnName +
                " = " + CoreApplication.getCurrentUserId() +
                " ) "

        // The style name is aliased to the lower-case "name" that the item loop reads. Grouping is
        // by style id, so styles that share a name stay separate.
        val winestyleSubQuery = " SELECT " + WineStyleDao.Properties.Id.columnName + ", " +
                WineStyleDao.Properties.Name.columnName + " AS name , COUNT(DISTINCT " + UserVintageDao.Properties.Vintage_id.columnName + ") AS count " +
                " FROM " + subQuery +
                ratedWhereClause() +
                " GROUP BY " + WineStyleDao.Properties.Id.columnName +
                " ORDER BY count DESC"

        when (filter) {
            WineFilter.MYCOLLECTION_WINES -> {
                // Sums cellar counts per style id over the same derived table and filter as the
                // main query.
                val wineStyleToCellarSubQuery = "SELECT " + WineStyleDao.Properties.Id.columnName +
                        ", SUM(" + UserVintageDao.Properties.Cellar_count.columnName +
                        ") AS count FROM" + subQuery + ratedWhereClause() +
                        " GROUP BY " + WineStyleDao.Properties.Id.columnName
                val wineStyleSubQueryCursor = DatabaseHelper.getInstance().database.rawQuery(wineStyleToCellarSubQuery, null)
                if (wineStyleSubQueryCursor != null) {
                    while (wineStyleSubQueryCursor.moveToNext()) {
                        wineStyleToCellarCountMap.put(wineStyleSubQueryCursor.getInt(wineStyleSubQueryCursor.getColumnIndex(WineStyleDao.Properties.Id.columnName)),
                                wineStyleSubQueryCursor.getInt(wineStyleSubQueryCursor.getColumnIndex("count")))
                    }
                    wineStyleSubQueryCursor.close()
                }
            }
            WineFilter.WISHLISTED_WINES -> {
                //do nothing
            }
            else -> {
                throw IllegalArgumentException("Type must be MY_COLLECTION or WISHLISTED")
            }
        }

        // Rows come back sorted by count, highest first, and wineStyleList keeps that order.
        val winestyleSubQueryCursor: Cursor? = DatabaseHelper.getInstance().database.rawQuery(winestyleSubQuery, null)

        if (winestyleSubQueryCursor != null) {
            while (winestyleSubQueryCursor.moveToNext()) {
                val wineStyle = SortAndFilterItem()
                // Read through the "name" alias set in winestyleSubQuery, not through the DAO
                // column name.
                wineStyle.wineStyleName = winestyleSubQueryCursor.getString(winestyleSubQueryCursor.getColumnIndex("name"))
                wineStyle.wineStyleCount = winestyleSubQueryCursor.getInt(winestyleSubQueryCursor.getColumnIndex("count"))
                val wineStyleId: Int = winestyleSubQueryCursor.getInt(winestyleSubQueryCursor.getColumnIndex(WineStyleDao.Properties.Id.columnName))
                wineStyle.wineStyleId = wineStyleId
                // Wishlist items and styles without a summed row keep their default cellarCount.
                if (wineStyleToCellarCountMap.containsKey(wineStyleId)) {
                    wineStyle.cellarCount = wineStyleToCellarCountMap[wineStyleId]
                }
                wineStyleList.add(wineStyle)
            }
            winestyleSubQueryCursor.close()
        }
        return wineStyleList
    }
}
