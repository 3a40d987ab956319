/*
 * Builds and runs SQLite aggregate queries over the current user's collection, giving counts per
 * country, food pairing, grape, place, wine type and wine style as lists of SortAndFilterItem.
 * Each method builds its SQL as a string with CoreApplication.getCurrentUserId() inlined, runs it
 * with rawQuery on DatabaseHelper's shared database, copies each cursor row into a new item and
 * closes the cursor. Most queries have an inner SELECT that yields one row per user vintage and
 * attribute, and an outer SELECT that groups and counts those rows. The RATED_WINES filter is
 * added by ratedReviewColumn together with ratedWhereClause or ratedAndClause, while the grape
 * query joins REVIEW directly instead. The class keeps no mutable state apart from the
 * constructor's filter and resources, so the methods can be called in any order.
 */
package app.collection.query

import android.content.res.Resources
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
import com.soltator.databasemanager.vivinomodels.ReviewDao
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import com.soltator.databasemanager.vivinomodels.VintageDao
import com.soltator.databasemanager.vivinomodels.WineDao
import com.soltator.databasemanager.vivinomodels.WineStyleDao
import com.soltator.databasemanager.vivinomodels.WineryDao
import java.util.Locale
import soltator.database.DatabaseHelper

/**
 * Runs aggregate SQL over the current user's vintages, with CoreApplication.getCurrentUserId() spliced
 * into each query. Each method returns one SortAndFilterItem per group, sorted by count
 * descending. When the filter is RATED_WINES, only rated vintages are counted.
 */
open class WineStatsQueries(@JvmField val filter: WineFilter, @JvmField val resources: Resources) {

    @JvmField
    val wineTypeMapper = WineTypeMapper()

    /**
     * Shared SQL fragments. SINGLE_GRAPE_JOIN refers to the alias GTW, so it only works when
     * appended after a join that names GRAPE_TO_WINE as GTW, as queryGrapeStats does.
     */
    companion object {
        // Keeps only wines that have exactly one grape
        @JvmField
        val SINGLE_GRAPE_JOIN =
            " INNER JOIN (SELECT " + GrapeToWineDao.Properties.WineId.columnName + " FROM GRAPE_TO_WINE as GTWINNERJOINPARENTHESIS " +
                    "GROUP BY " + GrapeToWineDao.Properties.WineId.columnName +
                    " HAVING COUNT(" + GrapeToWineDao.Properties.WineId.columnName + ") = 1) as GTWINNERJOIN on GTW." + GrapeToWineDao.Properties.WineId.columnName +
                    " = GTWINNERJOIN." + GrapeToWineDao.Properties.WineId.columnName
    }

    /**
     * Adds the user vintage's Review_id to an inner SELECT when rating matters, so the outer
     * ratedWhereClause or ratedAndClause can filter on it. For any other filter it adds nothing,
     * and the UNION branches keep equal column counts because each branch appends the same
     * fragment. It reads the filter argument, not the field, so callers pass the field explicitly.
     */
    open fun ratedReviewColumn(filter: WineFilter): String =
        when (filter) {
            WineFilter.RATED_WINES -> ", UV." + UserVintageDao.Properties.Review_id.columnName
            else -> ""
        }

    /**
     * Starts an outer WHERE that keeps a row only if it has a review whose rating is not 0.0. A
     * vintage with no review, or with a review rated 0.0, drops out. Callers append this straight
     * after the closing parenthesis of a subquery that has no WHERE of its own. The else branch
     * returns a single space so that the concatenated SQL stays well formed.
     */
    open fun ratedWhereClause(): String {
        return when (filter) {
            WineFilter.RATED_WINES -> {
                " WHERE " + UserVintageDao.Properties.Review_id.columnName + " IS NOT NULL " +
                        " AND " + UserVintageDao.Properties.Review_id.columnName + " NOT IN ( SELECT " + ReviewDao.Properties.Local_id.columnName +
                        " FROM REVIEW" +
                        " WHERE " + ReviewDao.Properties.Rating.columnName + " = 0.0 )"
            }
            else -> " "
        }
    }

    /**
     * Same filter as ratedWhereClause, for queries that already end in a WHERE condition.
     * Review_id is unqualified, so it must resolve to exactly one column in the query it is
     * appended to.
     */
    open fun ratedAndClause(): String {
        // Same condition as ratedWhereClause but led by AND, because the target query already has
        // a WHERE. Other filters get a single space.
        return when (filter) {
            WineFilter.RATED_WINES -> {
                " AND " + UserVintageDao.Properties.Review_id.columnName + " IS NOT NULL " +
                        "AND " + UserVintageDao.Properties.Review_id.columnName + " NOT IN ( SELECT " + ReviewDao.Properties.Local_id.columnName +
                        " FROM REVIEW" +
                        " WHERE " + ReviewDao.Properties.Rating.columnName + " = 0.0 )"
            }
            else -> " "
        }
    }

    /**
     * Counts the user's vintages per country code and skips empty codes. Each item carries the
     * code, its English display name and the count.
     */
    open fun getCountryStats(): ArrayList<SortAndFilterItem> {
        val countryList: ArrayList<SortAndFilterItem> = ArrayList()

        // Inner query: a UNION of three SELECTs that each produce (local id, country, optional
        // review id) rows. Because UNION drops identical rows, a vintage that several branches
        // give the same country is listed once.
        var userCountryQuery = StringBuilder()

        // The first branch covers every user vintage. A correction's country wins over the wine
        // region's country, and only corrections with a non-empty country join, so an empty
        // correction falls back to the region. The second branch takes the country from the
        // winery's region for wines whose own region id is empty. The third branch takes the
        // country from LIGHT_WINERY, matched on the vintage's wine id. The column names come from
        // the first branch, so the outer query sees LOCAL_ID, COUNTRY and, when rated, the review
        // column.
        userCountryQuery.append(" ( SELECT UV.")
                .append(UserVintageDao.Properties.Local_id.columnName)
                .append(", IFNULL( C.")
                .append(CorrectionsDao.Properties.Country.columnName)
                .append(", R.")
                .append(RegionDao.Properties.Country.columnName)
                .append(") AS COUNTRY ")
                .append(ratedReviewColumn(filter))
                .append(" FROM ")
                .append("USER_VINTAGE")
                .append(" UV ")
                .append(" JOIN ")
                .append("VINTAGE")
                .append(" V ")
                .append(" ON V.")
                .append(VintageDao.Properties.Id.columnName)
                .append(" = UV.")
                .append(UserVintageDao.Properties.Vintage_id.columnName)
                .append(" JOIN ")
                .append("WINE")
                .append(" W ")
                .append(" ON W.")
                .append(WineDao.Properties.Id.columnName)
                .append(" = V.")
                .append(VintageDao.Properties.Wine_id.columnName)
                .append(" LEFT JOIN ")
                .append("REGION")
                .append(" R ")
                .append(" ON R.")
                .append(RegionDao.Properties.Id.columnName)
                .append(" = W.")
                .append(WineDao.Properties.Region_id.columnName)
                .append(" LEFT JOIN ")
                .append("CORRECTIONS")
                .append(" C ")
                .append(" ON C.")
                .append(CorrectionsDao.Properties.UserVintageId.columnName)
                .append(" = UV.")
                .append(UserVintageDao.Properties.Local_id.columnName)
                .append(" AND C.")
                .append(CorrectionsDao.Properties.Country.columnName)
                .append(" != ''")
                .append(" WHERE UV.")
                .append(UserVintageDao.Properties.User_id.columnName)
                .append(" = ")
                .append(CoreApplication.getCurrentUserId())
                .append(" UNION ")
                .append(" SELECT UV.")
                .append(UserVintageDao.Properties.Local_id.columnName)
                .append(", R.")
                .append(RegionDao.Properties.Country.columnName)
                .append(ratedReviewColumn(filter))
                .append(" FROM ")
                .append("USER_VINTAGE")
                .append(" UV ")
                .append(" JOIN ")
                .append("VINTAGE")
                .append(" V ")
                .append(" ON V.")
                .append(VintageDao.Properties.Id.columnName)
                .append(" = UV.")
                .append(UserVintageDao.Properties.Vintage_id.columnName)
                .append(" JOIN ")
                .append("WINE")
                .append(" W ")
                .append(" ON W.")
                .append(WineDao.Properties.Id.columnName)
                .append(" = V.")
                .append(VintageDao.Properties.Wine_id.columnName)
                .append(" JOIN ")
                .append("WINERY")
                .append(" WR ")
                .append(" ON WR.")
                .append(WineryDao.Properties.Id.columnName)
                .append(" = W.")
                .append(WineDao.Properties.Winery_id.columnName)
                .append(" LEFT JOIN ")
                .append("REGION")
                .append(" R ")
                .append(" ON R.")
                .append(RegionDao.Properties.Id.columnName)
                .append(" = WR.")
                .append(WineryDao.Properties.Region_id.columnName)
                .append(" WHERE W.")
                .append(WineDao.Properties.Region_id.columnName)
                .append(" == ''")
                .append(" AND WR.")
                .append(WineryDao.Properties.Region_id.columnName)
                .append(" != ''")
                .append(" AND UV.")
                .append(UserVintageDao.Properties.User_id.columnName)
                .append(" = ")
                .append(CoreApplication.getCurrentUserId())
                // Countries taken from light wineries as well
                .append(" UNION ")
                .append(" SELECT UV.")
                .append(UserVintageDao.Properties.Local_id.columnName)
                .append(", LW.")
                .append(LightWineryDao.Properties.Country.columnName)
                .append(ratedReviewColumn(filter))
                .append(" FROM ")
                .append("USER_VINTAGE")
                .append(" UV ")
                .append(" JOIN ")
                .append("VINTAGE")
                .append(" V ")
                .append(" ON V.")
                .append(VintageDao.Properties.Id.columnName)
                .append(" = UV.")
                .append(UserVintageDao.Properties.Vintage_id.columnName)
                .append(" JOIN ")
                .append("LIGHT_WINERY")
                .append(" LW ")
                .append(" ON LW.")
                .append(LightWineryDao.Properties.Id.columnName)
                .append(" = V.")
                .append(VintageDao.Properties.Wine_id.columnName)
                .append(" WHERE UV.")
                .append(UserVintageDao.Properties.User_id.columnName)
                .append(" = ")
                .append(CoreApplication.getCurrentUserId())
                .append(" ) ")

        // The outer query groups by COUNTRY and counts LOCAL_ID rows. NULL countries are removed
        // here, because the LEFT JOINs in the first branch produce them for vintages without a
        // region.
        val countryQuery = StringBuilder()
        // ratedAndClause filters on the unqualified review column, which exists in the subquery
        // only because ratedReviewColumn added it to every branch.
        countryQuery.append("SELECT COUNTRY , count( ").append(" LOCAL_ID) AS count FROM ")
                .append(userCountryQuery)
                .append(" WHERE COUNTRY IS NOT NULL")
                .append(ratedAndClause())
                .append(" GROUP BY COUNTRY ")
                .append(" ORDER BY count DESC")

        val db = DatabaseHelper.getInstance().database
        val c = db.rawQuery(countryQuery.toString(), null)

        // rawQuery results are read only when a cursor came back. Otherwise the list is returned
        // empty.
        if (c != null) {
            while (c.moveToNext()) {
                val wineCountryObject = SortAndFilterItem()
                // An empty string is not NULL, so it passes the SQL filter. It is skipped here
                // instead, and no item is made for it.
                if (TextUtils.isEmpty(c.getString(c.getColumnIndex(RegionDao.Properties.Country.columnName)))) {
                    continue
                }
                // Locale is built with an empty language and the stored value as country, so
                // getDisplayCountry turns a country code into its English name. For example "fr"
                // gives "France". The raw code is kept in countryCode below.
                wineCountryObject.countryName = Locale("", c.getString(c.getColumnIndex(RegionDao.Properties.Country.columnName)))
                        .getDisplayCountry(Locale.ENGLISH)
                wineCountryObject.countryNameCount = c.getInt(c.getColumnIndex("count"))
                wineCountryObject.countryCode = c.getString(c.getColumnIndex(RegionDao.Properties.Country.columnName))
                countryList.add(wineCountryObject)

            }
            c.close()
        }

        return countryList
    }

    /**
     * Counts the user's vintages per food paired with their wine. A wine with three pairings adds
     * one to each of the three foods.
     */
    open fun getFoodStats(): ArrayList<SortAndFilterItem> {
        val foodPairingList: ArrayList<SortAndFilterItem> = ArrayList()

        // Inner joins throughout, so a user vintage whose wine has no FOOD_TO_WINE row does not
        // appear. The string ends in the user WHERE, so ratedAndClause can be appended to it.
        val foodFrom = " from USER_VINTAGE UV JOIN VINTAGE b ON UV.${UserVintageDao.Properties.Vintage_id.columnName} = b.${VintageDao.Properties.Id.columnName} " +
                "JOIN WINE c ON b.${VintageDao.Properties.Wine_id.columnName} = c.${WineDao.Properties.Id.columnName} " +
                "JOIN FOOD_TO_WINE d ON c.${WineDao.Properties.Id.columnName} = d.${FoodToWineDao.Properties.WineId.columnName} " +
                "JOIN FOOD e ON d.${FoodToWineDao.Properties.FoodId.columnName} = e.${FoodDao.Properties.Id.columnName} " +
                "WHERE UV.${UserVintageDao.Properties.User_id.columnName} = ${CoreApplication.getCurrentUserId()}"
        // count(UV.Vintage_id) counts joined rows, not distinct vintages. Two user vintages of the
        // same vintage both count. Rows are grouped by food name, so foods with the same name
        // merge, and SQLite takes the id from one of the group's rows.
        val foodPairingCountQuery = StringBuilder()
        foodPairingCountQuery.append("select e. ")
                .append(FoodDao.Properties.Id.columnName)
                .append(", e.")
                .append(FoodDao.Properties.Name.columnName)
                .append(", count( UV.")
                .append(UserVintageDao.Properties.Vintage_id.columnName)
                .append(") as count")
                .append(foodFrom)
                .append(ratedAndClause())
                .append(" GROUP BY e.")
                .append(FoodDao.Properties.Name.columnName)
                .append(" ORDER BY count DESC")

        val db = DatabaseHelper.getInstance().database
        val c = db.rawQuery(foodPairingCountQuery.toString(), null)

        if (c != null) {
            while (c.moveToNext()) {
                val wineFoodObject = SortAndFilterItem()
                wineFoodObject.foodPairingName = c.getString(c.getColumnIndexOrThrow(FoodDao.Properties.Name.columnName))
                wineFoodObject.foodPairingNameCount = c.getInt(c.getColumnIndexOrThrow("count"))
                // foodPairingId holds the id from the selected row, which is the one kept for that
                // name group.
                wineFoodObject.foodPairingId = c.getInt(c.getColumnIndex(FoodDao.Properties.Id.columnName))
                foodPairingList.add(wineFoodObject)
            }
            c.close()
        }

        return foodPairingList
    }

    /**
     * Public entry for grape counts. It passes true, which leaves out SINGLE_GRAPE_JOIN so that
     * wines with several grapes are counted under each grape.
     */
    open fun getGrapeStats(): ArrayList<SortAndFilterItem> {
        return queryGrapeStats(true)
    }

    /**
     * With false, the SINGLE_GRAPE_JOIN inner join runs on GTW's wine id. User vintages whose wine
     * has zero or several grape links are dropped entirely, since a NULL GTW row cannot match.
     */
    open fun queryGrapeStats(joinWithGrapeToWine: Boolean): ArrayList<SortAndFilterItem> {
        val grapesList: ArrayList<SortAndFilterItem> = ArrayList()

        // The fragment goes straight after the GRAPE_TO_WINE join because it reads GTW's columns.
        val joinQuery = if (joinWithGrapeToWine) "" else SINGLE_GRAPE_JOIN

        val userGrapeQuery = StringBuilder()

        // Per user vintage, a grape from GRAPE_TO_CORRECTIONS, matched on CorrectionsId equal to
        // the user vintage local id, replaces the wine's own grape. Example: a wine with grapes A
        // and B and one corrected grape C gives rows (A,C) and (B,C), and both yield NAME C. In
        // the rated case an inner join to REVIEW with a non-zero rating removes unrated vintages
        // before grouping, so ratedReviewColumn is not needed. The subquery is closed inside this
        // builder together with WHERE ID IS NOT NULL, which drops vintages that have no grape at
        // all.
        userGrapeQuery.append("(SELECT UV.")
                .append(UserVintageDao.Properties.Local_id.columnName)
                .append(", CASE WHEN GTC.")
                .append(GrapeToCorrectionsDao.Properties.CorrectionsId.columnName)
                .append(" IS NOT NULL THEN GC.")
                .append(GrapeDao.Properties.Name.columnName)
                .append(" ELSE G.")
                .append(GrapeDao.Properties.Name.columnName)
                .append(" END AS NAME, CASE WHEN GTC.")
                .append(GrapeToCorrectionsDao.Properties.CorrectionsId.columnName)
                .append(" IS NOT NULL THEN GC.")
                .append(GrapeDao.Properties.Id.columnName)
                .append(" ELSE G.")
                .append(GrapeDao.Properties.Id.columnName)
                .append(" END AS ID FROM ")
                .append("USER_VINTAGE")
                .append(" UV ")
                .append(" JOIN ")
                .append("VINTAGE")
                .append(" V ")
                .append(" ON UV.")
                .append(UserVintageDao.Properties.Vintage_id.columnName)
                .append(" = V.")
                .append(VintageDao.Properties.Id.columnName)
                .append(if (filter == WineFilter.RATED_WINES) {
                    " JOIN REVIEW REV ON UV." + UserVintageDao.Properties.Review_id.columnName +
                            " = REV." + ReviewDao.Properties.Local_id.columnName + " AND REV." + ReviewDao.Properties.Rating.columnName + " != 0.0"
                } else "")
                .append(" JOIN ")
                .append("WINE")
                .append(" W ")
                .append(" ON V.")
                .append(VintageDao.Properties.Wine_id.columnName)
                .append(" = W.")
                .append(WineDao.Properties.Id.columnName)
                .append(" LEFT JOIN ")
                .append("GRAPE_TO_WINE")
                .append(" GTW ")
                .append(" ON W.")
                .append(WineDao.Properties.Id.columnName)
                .append(" = GTW.")
                .append(GrapeToWineDao.Properties.WineId.columnName)
                .append(joinQuery)
                .append(" LEFT JOIN ")
                .append("GRAPE")
                .append(" G ")
                .append(" ON G.")
                .append(GrapeDao.Properties.Id.columnName)
                .append(" = GTW.")
                .append(GrapeToWineDao.Properties.GrapeId.columnName)
                .append(" LEFT JOIN ")
                .append("GRAPE_TO_CORRECTIONS")
                .append(" GTC ")
                .append(" ON GTC.")
                .append(GrapeToCorrectionsDao.Properties.CorrectionsId.columnName)
                .append(" = UV.")
                .append(UserVintageDao.Properties.Local_id.columnName)
                .append(" LEFT JOIN ")
                .append("GRAPE")
                .append(" GC ")
                .append(" ON GC.")
                .append(GrapeDao.Properties.Id.columnName)
                .append(" = GTC.")
                .append(GrapeToCorrectionsDao.Properties.GrapeId.columnName)
                .append(" WHERE UV.")
                .append(UserVintageDao.Properties.User_id.columnName)
                .append(" = ")
                .append(CoreApplication.getCurrentUserId())
                .append(" ) WHERE ")
                .append(GrapeDao.Properties.Id.columnName)
                .append(" IS NOT NULL")

        // The outer query uses GrapeDao's Name and Id column names to refer to the aliases NAME
        // and ID, so those column names must match the aliases. count(DISTINCT LOCAL_ID) makes the
        // C example above count 1 instead of 2.
        val grapeQuery = StringBuilder()
        grapeQuery.append("SELECT ").append(GrapeDao.Properties.Name.columnName)
                .append(", ").append(GrapeDao.Properties.Id.columnName)
                .append(", count( DISTINCT LOCAL_ID) AS count FROM ").append(userGrapeQuery)
                .append(" GROUP BY ").append(GrapeDao.Properties.Id.columnName)
                .append(" ORDER BY count DESC")

        val db = DatabaseHelper.getInstance().database
        val c = db.rawQuery(grapeQuery.toString(), null)

        if (c != null) {
            while (c.moveToNext()) {
                val wineGrapeObject = SortAndFilterItem()
                // The name column is looked up by a column name from FoodDao. This works only
                // because it spells the same as the NAME alias in the result.
                wineGrapeObject.grapeName = c.getString(c.getColumnIndexOrThrow(FoodDao.Properties.Name.columnName))
                wineGrapeObject.grapeNameCount = c.getInt(c.getColumnIndexOrThrow("count"))
                wineGrapeObject.grapeId = c.getInt(c.getColumnIndex(GrapeDao.Properties.Id.columnName))
                grapesList.add(wineGrapeObject)
            }
            c.close()
        }

        return grapesList
    }

    /**
     * Counts user vintages per place, using both the scan location and the price's location. Items
     * are tagged as offline places.
     */
    open fun getPlaceStats(): ArrayList<SortAndFilterItem> {
        val placeList: ArrayList<SortAndFilterItem> = ArrayList()

        // Two UNION branches give (place id, name, place local id, user vintage local id, optional
        // review id). PLACE_LOCAL_ID is aliased because both PLACE and USER_VINTAGE have a local
        // id column, and the outer query needs the two apart.
        val scanPlaceQuery = StringBuilder()
        scanPlaceQuery.append("( SELECT L.")
                .append(PlaceDao.Properties.Id.columnName)
                .append(", L.")
                .append(PlaceDao.Properties.Name.columnName)
                .append(", L.")
                .append(PlaceDao.Properties.Local_id.columnName)
                .append(" PLACE_LOCAL_ID, UV.")
                .append(UserVintageDao.Properties.Local_id.columnName)
                .append(ratedReviewColumn(filter))
                .append(" FROM ")
                .append("USER_VINTAGE")
                .append(" UV ")
                .append(" JOIN ")
                .append("PLACE")
                .append(" L ")
                .append(" ON L.")
                .append(PlaceDao.Properties.Local_id.columnName)
                .append(" = UV.")
                .append(UserVintageDao.Properties.Scan_location_id.columnName)
                .append(" WHERE UV.")
                .append(UserVintageDao.Properties.Scan_location_id.columnName)
                .append(" IS NOT NULL AND UV.")
                .append(UserVintageDao.Properties.User_id.columnName)
                .append(" = ")
                .append(CoreApplication.getCurrentUserId())
                .append(" UNION ")
                .append(" SELECT L.")
                .append(PlaceDao.Properties.Id.columnName)
                .append(", L.")
                .append(PlaceDao.Properties.Name.columnName)
                .append(", L.")
                .append(PlaceDao.Properties.Local_id.columnName)
                .append(" PLACE_LOCAL_ID, UV.")
                .append(UserVintageDao.Properties.Local_id.columnName)
                .append(ratedReviewColumn(filter))
                .append(" FROM ")
                .append("USER_VINTAGE")
                .append(" UV ")
                .append(" JOIN ")
                .append("PRICE")
                .append(" P ")
                .append(" ON P.")
                .append(PriceDao.Properties.Id.columnName)
                .append(" = UV.")
                .append(UserVintageDao.Properties.Price_id.columnName)
                .append(" JOIN ")
                .append("PLACE")
                .append(" L ")
                .append(" ON L.")
                .append(PlaceDao.Properties.Local_id.columnName)
                .append(" = P.")
                .append(PriceDao.Properties.LocationId.columnName)
                .append(" WHERE P.")
                .append(PriceDao.Properties.LocationId.columnName)
                .append(" IS NOT NULL")
                .append(" AND UV.")
                .append(UserVintageDao.Properties.User_id.columnName)
                .append(" = ")
                .append(CoreApplication.getCurrentUserId())
                .append(" )")

        // The outer SELECT is prepended after the subquery is built, and the rated WHERE, grouping
        // and ordering are appended after it. COUNT(DISTINCT LOCAL_ID) counts a vintage once even
        // if it was both scanned at and priced at the same place. Grouping by NAME merges places
        // that share a name, taking ID and PLACE_LOCAL_ID from one of their rows.
        scanPlaceQuery.insert(0, "SELECT ID, NAME, ".let { selectString ->
            selectString + " PLACE_LOCAL_ID, COUNT(" + "DISTINCT  LOCAL_ID) AS count FROM "
        })
                .append(ratedWhereClause())
                .append(" GROUP BY NAME ")
                .append(" ORDER BY count DESC")

        val db = DatabaseHelper.getInstance().database
        val c = db.rawQuery(scanPlaceQuery.toString(), null)

        if (c != null) {
            while (c.moveToNext()) {
                val wineScanPlaceObject = SortAndFilterItem()
                wineScanPlaceObject.locationName = c.getString(c.getColumnIndexOrThrow(PlaceDao.Properties.Name.columnName))
                // The place's local id, not its server ID column, is what ends up in locationId.
                wineScanPlaceObject.locationId = c.getLong(c.getColumnIndexOrThrow("PLACE_LOCAL_ID"))
                wineScanPlaceObject.locationNameCount = c.getInt(c.getColumnIndexOrThrow("count"))
                wineScanPlaceObject.locationType = "offline"
                placeList.add(wineScanPlaceObject)
            }
            c.close()
        }

        return placeList
    }

    /**
     * Counts the user's vintages per wine type, where a correction's type overrides the wine's
     * type. Each type id gets a localized name.
     */
    open fun getWineTypeStats(): ArrayList<SortAndFilterItem> {
        val wineTypeList: ArrayList<SortAndFilterItem> = ArrayList()

        val wineTypeQuery = StringBuilder()
        // IFNULL picks the correction's type when a correction row joined. Corrections with an
        // empty type are excluded in the join condition, so they leave C NULL and the wine's type
        // is used.
        wineTypeQuery.append("( SELECT IFNULL (C.")
                .append(CorrectionsDao.Properties.Wine_type_id.columnName)
                .append(", W.")
                .append(WineDao.Properties.Type_id.columnName)
                .append(" ) AS TYPE_ID, UV.")
                .append(UserVintageDao.Properties.Vintage_id.columnName)
                .append(ratedReviewColumn(filter))
                .append(" FROM ")
                .append("USER_VINTAGE")
                .append(" UV ")
                .append(" JOIN ")
                .append("VINTAGE")
                .append(" V ")
                .append(" ON V.")
                .append(VintageDao.Properties.Id.columnName)
                .append(" = UV.")
                .append(UserVintageDao.Properties.Vintage_id.columnName)
                .append(" JOIN ")
                .append("WINE")
                .append(" W ")
                .append(" ON W.")
                .append(WineDao.Properties.Id.columnName)
                .append(" = V.")
                .append(VintageDao.Properties.Wine_id.columnName)
                .append(" LEFT JOIN ")
                .append("CORRECTIONS")
                .append(" C ")
                .append(" ON C.")
                .append(CorrectionsDao.Properties.UserVintageId.columnName)
                .append(" = UV.")
                .append(UserVintageDao.Properties.Local_id.columnName)
                .append(" AND C.")
                .append(CorrectionsDao.Properties.Wine_type_id.columnName)
                .append(" != ''")
                .append(" WHERE UV.")
                .append(UserVintageDao.Properties.User_id.columnName)
                .append(" = ")
                .append(CoreApplication.getCurrentUserId())
                .append(")")

        // count(VINTAGE_ID) counts subquery rows, one per user vintage and joined correction row.
        // ratedWhereClause filters on the review column that ratedReviewColumn put into the
        // subquery.
        wineTypeQuery.insert(0, "SELECT TYPE_ID , count(  VINTAGE_ID) AS count FROM ")
        wineTypeQuery.append(ratedWhereClause())
                .append(" GROUP BY TYPE_ID ORDER BY count DESC")

        val db = DatabaseHelper.getInstance().database
        val c = db.rawQuery(wineTypeQuery.toString(), null)

        if (c != null) {
            while (c.moveToNext()) {
                val wineTypeObject = SortAndFilterItem()

                // The column is read by WineDao's Type_id name, which must match the TYPE_ID
                // alias. The class-level WineTypeMapper.map turns the int into a WineType.
                val wineType = WineTypeMapper.map(c.getInt(c.getColumnIndex(WineDao.Properties.Type_id.columnName)))
                // Six known types get their own string resource. Any other result, including a
                // type the mapper does not map to these six, shows the unknown label.
                val wineTypeName = when (wineType) {
                    WineType.RED -> resources.getString(R.string.localized_red_wine)
                    WineType.WHITE -> resources.getString(R.string.localized_white_wine)
                    WineType.SPARKLING -> resources.getString(R.string.localized_sparkling)
                    WineType.ROSE -> resources.getString(R.string.localized_rose_wine)
                    WineType.FORTIFIED -> resources.getString(R.string.localized_fortified_wine)
                    WineType.DESSERT -> resources.getString(R.string.localized_dessert_wine)
                    else -> resources.getString(R.string.localized_unknown)
                }
                wineTypeObject.wineType = wineType
                wineTypeObject.wineTypeLocalizedName = wineTypeName
                wineTypeObject.wineTypeNameCount = c.getInt(c.getColumnIndex("count"))
                // The raw numeric type id is stored as text, so a row whose type maps to unknown
                // still keeps its original id.
                wineTypeObject.wineTypeId = c.getInt(c.getColumnIndex(WineDao.Properties.Type_id.columnName)).toString()
                wineTypeList.add(wineTypeObject)
            }

            c.close()
        }

        return wineTypeList
    }

    /**
     * Counts the user's vintages per wine style. The inner join to WINE_STYLE leaves out wines
     * without a style.
     */
    open fun getWineStyleStats(): ArrayList<SortAndFilterItem> {
        val wineStyleList: ArrayList<SortAndFilterItem> = ArrayList()
        // The string ends with the user WHERE condition, so the rated filter is added with
        // ratedAndClause rather than ratedWhereClause.
        val wineStyleFrom = " from USER_VINTAGE UV JOIN VINTAGE b ON UV.${UserVintageDao.Properties.Vintage_id.columnName} = b.${VintageDao.Properties.Id.columnName} JOIN WINE c ON b.${VintageDao.Properties.Wine_id.columnName} = c.${WineDao.Properties.Id.columnName} JOIN WINE_STYLE d ON c.${WineDao.Properties.Style_id.columnName} = d.${WineStyleDao.Properties.Id.columnName} WHERE UV.${UserVintageDao.Properties.User_id.columnName} = ${CoreApplication.getCurrentUserId()}"
        val wineStyleQuery = StringBuilder()
        wineStyleQuery.append("select d.")
                .append(WineStyleDao.Properties.Id.columnName)
                .append(", d.")
                .append(WineStyleDao.Properties.Name.columnName)
                .append(" as name, count( ")
                .append(" UV.")
                .append(UserVintageDao.Properties.Vintage_id.columnName)
                .append(") as count")
                .append(wineStyleFrom)
                .append(ratedAndClause())

        // Rows are grouped by style id, not name, so two styles that share a name stay separate.
        // count(UV.Vintage_id) counts each user vintage row.
        wineStyleQuery.append(" GROUP BY d.").append(WineStyleDao.Properties.Id.columnName).append(" ORDER BY count DESC")

        val db = DatabaseHelper.getInstance().database
        val c = db.rawQuery(wineStyleQuery.toString(), null)

        if (c != null) {
            while (c.moveToNext()) {
                val wineStyleObject = SortAndFilterItem()
                // The name is read through the lowercase alias "name" set in the select list, not
                // through the WineStyleDao column name.
                wineStyleObject.wineStyleName = c.getString(c.getColumnIndex("name"))
                wineStyleObject.wineStyleCount = c.getInt(c.getColumnIndex("count"))
                wineStyleObject.wineStyleId = c.getInt(c.getColumnIndex(WineStyleDao.Properties.Id.columnName))
                wineStyleList.add(wineStyleObject)
            }
            c.close()
        }

        return wineStyleList
    }

}
