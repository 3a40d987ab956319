/*
 * Runs one search pass for SearchAllFragment, or clears an adapter loading flag, depending on
 * kind. For kind 0 it resets the fragment's selections and result lists and normalizes the query.
 * It then scans locally stored wine types, styles, grapes, countries and regions, caching each
 * list on the fragment after its first database load. Exact name matches set the fragment's
 * selected items, while substring or near matches fill its result lists, filtered by the host's
 * facets. It may then fill pendingResults with popular-category sections parsed from embedded JSON
 * for the current country, and it brackets the work with startLoading and stopLoading on the UI
 * thread.
 */
package app.fragments.callbacks

import app.learn.SearchAdapter
import android.text.TextUtils
import app.popular.PopularCategoryLongVariantMapType
import app.popular.PopularCategorySections
import app.popular.PopularCategoryShortVariantMapType
import util.StringDistance
import com.google.gson.Gson
import com.soltator.databasemanager.vivinomodels.CountryDao
import com.soltator.databasemanager.vivinomodels.GrapeDao
import com.soltator.databasemanager.vivinomodels.RegionDao
import com.soltator.databasemanager.vivinomodels.WineStyleDao
import com.soltator.databasemanager.vivinomodels.WineTypeDao
import com.soltator.models.PopularCategoryLongVariant
import com.soltator.models.PopularCategoryShortVariant
import java.util.Locale
import network2.ApiClient
import soltator.database.DatabaseHelper

/**
 * Runnable that does its work by reading and writing fields of the given fragment rather than
 * returning a value; kind 0 selects the search pass and every other kind only turns off the
 * adapter's loading flag.
 */
class SearchTask(val fragment: SearchAllFragment, val kind: Int) : Runnable {

    /**
     * Takes no input beyond the constructor values, and all results land in fragment state, so
     * callers read the fragment's fields once this returns.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val activity = fragment.activity
                // Nothing happens when the fragment has no activity or the activity is finishing,
                // so in that case none of the fields below are reset.
                if (activity != null && !activity.isFinishing) {
                    val useNewSearch = fragment.useNewSearch
                    if (useNewSearch) {
                        // Cancels any deferredAction still posted to the recycler view before a
                        // new pass starts; when there is no recycler view the safe call skips
                        // this.
                        fragment.recyclerView?.removeCallbacks(fragment.deferredAction)
                    }
                    // startLoading is routed through runOnUiThread so the fragment's loading UI is
                    // changed on the main thread, whichever thread runs this task.
                    activity.runOnUiThread { fragment.startLoading() }
        
                    // Selections are cleared on every pass, so a query that matches nothing
                    // exactly leaves all four of them null.
                    fragment.selectedStyle = null
                    fragment.selectedGrape = null
                    fragment.selectedCountry = null
                    fragment.selectedRegion = null
                    // The query is recorded as searchQuery before the length check below, so even
                    // a too-short query is stored.
                    fragment.searchQuery = fragment.query
                    if (useNewSearch) {
                        // Each result list is created once and afterwards cleared in place, so the
                        // same list objects are reused across passes and each pass starts from
                        // empty lists. Without useNewSearch the lists are neither created nor
                        // cleared.
                        if (fragment.grapeResults == null) {
                            fragment.grapeResults = ArrayList<Any>()
                        } else {
                            fragment.grapeResults!!.clear()
                        }
        
                        if (fragment.wineResults == null) {
                            fragment.wineResults = ArrayList<Any>()
                        } else {
                            fragment.wineResults!!.clear()
                        }
        
                        if (fragment.regionResults == null) {
                            fragment.regionResults = ArrayList<Any>()
                        } else {
                            fragment.regionResults!!.clear()
                        }
        
                        if (fragment.countryResults == null) {
                            fragment.countryResults = ArrayList<Any>()
                        } else {
                            fragment.countryResults!!.clear()
                        }
        
                        if (fragment.styleResults == null) {
                            fragment.styleResults = ArrayList<Any>()
                        } else {
                            fragment.styleResults!!.clear()
                        }
                    }
        
                    // A query must have non-blank content and at least three characters in total,
                    // and the length counts the untrimmed text. Example: "ab " has length 3 and
                    // trims to "ab", so it passes, while "  " fails the trim check and "ab" fails
                    // on length.
                    if (!TextUtils.isEmpty(fragment.query.trim { it <= ' ' }) && !TextUtils.isEmpty(fragment.query) && fragment.query.length >= 3) {
                        val query = fragment.query
                        val facets = fragment.host.facets
                        val fixedQuery: String
                        // Lowercasing with the default locale matches the way every candidate name
                        // below is lowercased, so contains and distance compare like with like.
                        fixedQuery = query.lowercase(Locale.getDefault())
        
                        var newQuery = fixedQuery
        
                        if (!TextUtils.isEmpty(newQuery)) {
                            // Each key of accentedWords is compiled as a regular expression and
                            // every match is replaced with its value, one entry after another in
                            // the map's iteration order, so a later entry sees the output of the
                            // earlier ones.
                            for ((key, value) in SearchAllFragment.accentedWords.entries) {
                                newQuery = newQuery.replace(key.toRegex(), value)
                            }
                        }
        
                        // Wine types are only loaded and scanned under the new search; they feed
                        // grapeResults and never set a selection.
                        if (useNewSearch) {
                            // Each catalogue list is read from the database only while the
                            // fragment's cached copy is null; later passes reuse the cached list.
                            if (fragment.wineTypes == null) {
                                val searchQuery = DatabaseHelper.getDaoSession()
                                        .wineTypeDao.queryBuilder()
                                searchQuery.orderAsc(WineTypeDao.Properties.Name)
                                // Wine types are ordered by name, so grapeResults receives its
                                // matches in name order.
                                fragment.wineTypes = searchQuery.list()
                            }
        
                            for (wineType in fragment.wineTypes!!) {
        
                                val name = wineType.name.lowercase(Locale.getDefault())
                                // A type matches when the query is a substring of its name or
                                // StringDistance reports a distance of at most 1 between the two.
                                if (name.contains(newQuery) || StringDistance.distance(newQuery, name) <= 1) {
                                    fragment.grapeResults!!.add(wineType)
                                }
                            }
                        }
        
                        // Styles, grapes, countries and regions are loaded even without the new
                        // search, because the exact-match selections below need them.
                        if (fragment.wineStyles == null) {
                            val searchQuery = DatabaseHelper.getWineStyleDao2().queryBuilder()
                            searchQuery.orderAsc(WineStyleDao.Properties.Name)
                            fragment.wineStyles = searchQuery.list()
                        }
        
                        for (wineStyle in fragment.wineStyles!!) {
                            val name = wineStyle.name.lowercase(Locale.getDefault())
                            val varietalName = wineStyle.varietal_name.lowercase(Locale.getDefault())
        
                            // An exact match on either the name or the varietal name sets
                            // selectedStyle. The loop keeps going, so with several exact matches
                            // the last one in name order wins.
                            if (name.equals(newQuery, ignoreCase = true) || varietalName.equals(newQuery, ignoreCase = true)) {
                                fragment.selectedStyle = wineStyle
                            }
        
                            // Near matches use the same substring-or-distance rule as wine types,
                            // applied to both the name and the varietal name.
                            if (useNewSearch && (name.contains(newQuery) || varietalName.contains(newQuery)
                                            || StringDistance.distance(newQuery, name) <= 1
                                            || StringDistance.distance(newQuery, varietalName) <= 1)) {
                                val styleId = wineStyle.id.toString()
                                // With no facets every match is kept; otherwise a style is kept
                                // only when containsId accepts its id, passed as a string, against
                                // the facets' style ids. Matching styles go into wineResults.
                                if (facets == null || SearchAllFragment.containsId(facets.wine_style_ids, styleId)) {
                                    fragment.wineResults!!.add(wineStyle)
                                }
                            }
                        }
        
                        if (fragment.grapes == null) {
                            val searchQuery = DatabaseHelper.getGrapeDao2().queryBuilder()
                            // Grapes are ordered by wine count, highest first. When several names
                            // match exactly, the last one, which has the lowest count, ends up in
                            // selectedGrape.
                            searchQuery.orderDesc(GrapeDao.Properties.Wines_count)
                            fragment.grapes = searchQuery.list()
                        }
        
        
                        for (grape in fragment.grapes!!) {
                            val name = grape.name.lowercase(Locale.getDefault())
        
                            if (name.equals(newQuery, ignoreCase = true)) {
                                fragment.selectedGrape = grape
                            }
        
                            // Matching grapes go into regionResults, subject to the grape ids in
                            // the facets.
                            if (useNewSearch && (name.contains(newQuery) || StringDistance.distance(newQuery, name) <= 1)) {
                                val grapeId = grape.id.toString()
                                if (facets == null || SearchAllFragment.containsId(facets.grape_ids, grapeId)) {
                                    fragment.regionResults!!.add(grape)
                                }
                            }
                        }
        
                        if (fragment.countries == null) {
                            val searchQuery = DatabaseHelper.getCountryDao2().queryBuilder()
                            searchQuery.orderDesc(CountryDao.Properties.Wines_count)
                            // Countries are ordered by wine count, highest first, which also sets
                            // the order of countryResults.
                            fragment.countries = searchQuery.list()
                        }
        
                        for (country in fragment.countries!!) {
                            val name = country.name.lowercase(Locale.getDefault())
                            // The country code is compared as well as the name, both for the exact
                            // selection and for near matches.
                            val seoName = country.code.lowercase(Locale.getDefault())
        
                            if (name.equals(newQuery, ignoreCase = true) || seoName.equals(newQuery, ignoreCase = true)) {
                                fragment.selectedCountry = country
                            }
        
                            if (useNewSearch && (seoName.contains(newQuery) || name.contains(newQuery) || StringDistance.distance(newQuery, name) <= 1 || StringDistance.distance(newQuery, seoName) <= 1)) {
                                // Countries are filtered by their code itself against the facets'
                                // country codes, not by a numeric id.
                                if (facets == null || SearchAllFragment.containsId(facets.country_codes, country.code)) {
                                    fragment.countryResults!!.add(country)
                                }
                            }
                        }
        
                        if (fragment.regions == null) {
                            val searchQuery = DatabaseHelper.getRegionDao2().queryBuilder()
                            searchQuery.orderAsc(RegionDao.Properties.Name)
                            // Regions are ordered by name, so the last exact match in name order
                            // becomes selectedRegion.
                            fragment.regions = searchQuery.list()
                        }
        
                        for (region in fragment.regions!!) {
                            // Null entries in the region list are skipped.
                            if (region != null) {
                                val name = region.name.lowercase(Locale.getDefault())
        
                                if (name.equals(newQuery, ignoreCase = true)) {
                                    fragment.selectedRegion = region
                                }
        
                                // Matching regions go into styleResults, subject to the region ids
                                // in the facets.
                                if (useNewSearch && (name.contains(newQuery) || StringDistance.distance(newQuery, name) <= 1)) {
                                    val regionId = region.id.toString()
                                    if (facets == null || SearchAllFragment.containsId(facets.region_ids, regionId)) {
                                        fragment.styleResults!!.add(region)
                                    }
                                }
                            }
                        }
                    }
        
                    // The finishing state is checked again because the scans above can take a
                    // while. If the activity started finishing meanwhile, neither the popular
                    // categories nor stopLoading run.
                    if (!activity.isFinishing) {
        
                        // Fetch popular category with A/B variants
                        if (null == fragment.pendingResults) {
                            // Popular sections are built only while pendingResults is null, so
                            // once set they are kept across passes. The popularCategory value
                            // picks the short (A) or long (B) layout, and any other value builds
                            // nothing.
                            if (PopularCategorySections.CategoryVariant.VARIANT_A == fragment.popularCategory) {
                                try {
                                    // The type object from PopularCategoryShortVariantMapType
                                    // tells Gson which generic map to build. The map is keyed by
                                    // the two-letter country code strings used in the embedded
                                    // JSON, with one short variant per code.
                                    val mapType = PopularCategoryShortVariantMapType().type
                                    val map: Map<String, PopularCategoryShortVariant> = Gson().fromJson("{\"us\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":2,\"grapeColorHex\":\"2C3E80\",\"countryCode\":\"us\",\"regionId\":25},\"dk\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":5,\"grapeColorHex\":\"FBCF4E\",\"countryCode\":\"it\",\"regionId\":548},\"de\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":92,\"grapeColorHex\":\"2C3E80\",\"countryCode\":\"it\",\"regionId\":2753},\"au\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":1,\"grapeColorHex\":\"2C3E80\",\"countryCode\":\"au\",\"regionId\":426},\"sg\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":92,\"grapeColorHex\":\"2C3E80\",\"countryCode\":\"it\",\"regionId\":2753},\"hk\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":5,\"grapeColorHex\":\"FBCF4E\",\"countryCode\":\"fr\",\"regionId\":548},\"be\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":92,\"grapeColorHex\":\"2C3E80\",\"countryCode\":\"it\",\"regionId\":548},\"br\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":9,\"grapeColorHex\":\"2C3E80\",\"countryCode\":\"it\",\"regionId\":454},\"ca\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":2,\"grapeColorHex\":\"2C3E80\",\"countryCode\":\"us\",\"regionId\":25},\"ch\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":19,\"grapeColorHex\":\"2C3E80\",\"countryCode\":\"it\",\"regionId\":405},\"es\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":19,\"grapeColorHex\":\"2C3E80\",\"countryCode\":\"es\",\"regionId\":405},\"fr\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":827,\"grapeColorHex\":\"FBCF4E\",\"countryCode\":\"fr\",\"regionId\":5},\"gb\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":92,\"grapeColorHex\":\"2C3E80\",\"countryCode\":\"it\",\"regionId\":548},\"ie\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":19,\"grapeColorHex\":\"2C3E80\",\"countryCode\":\"it\",\"regionId\":492},\"nl\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":92,\"grapeColorHex\":\"2C3E80\",\"countryCode\":\"it\",\"regionId\":548},\"it\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":5,\"grapeColorHex\":\"FBCF4E\",\"countryCode\":\"it\",\"regionId\":409},\"jp\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":92,\"grapeColorHex\":\"2C3E80\",\"countryCode\":\"it\",\"regionId\":2753},\"pt\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":67,\"grapeColorHex\":\"2C3E80\",\"countryCode\":\"pt\",\"regionId\":433},\"se\":{\"bestOffer\":-1,\"wineTypeId\":1,\"grapeId\":5,\"grapeColorHex\":\"FBCF4E\",\"countryCode\":\"it\",\"regionId\":394}}", mapType)
                                    // The lookup uses ApiClient's current country code. A code
                                    // with no entry leaves pendingResults null, so the parse and
                                    // lookup are repeated on the next pass.
                                    val categoryVariant = map[ApiClient.getCountryCode()]
                                    if (null != categoryVariant) {
                                        // The converted sections are stored on the fragment. Any
                                        // exception from parsing or conversion is caught and
                                        // ignored, leaving pendingResults unchanged.
                                        fragment.pendingResults = PopularCategorySections.toShortSections(categoryVariant)
                                    }
                                } catch (e: Exception) {
                                }
                            } else if (PopularCategorySections.CategoryVariant.VARIANT_B == fragment.popularCategory) {
                                try {
                                    // Variant B parses a richer map in which each country entry
                                    // lists several wine type, country, grape, style, region and
                                    // pairing values instead of one of each.
                                    val mapType = PopularCategoryLongVariantMapType().type
                                    val map: Map<String, PopularCategoryLongVariant> = Gson().fromJson("{\"us\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"us\",\"it\",\"fr\"],\"grapes\":{\"2\":\"2C3E80\",\"14\":\"B3261D\",\"5\":\"FBCF4E\"},\"wineStyleIds\":[289,32,157],\"regionIds\":[25,24,684],\"pairings\":{\"5\":\"D0A97A\",\"4\":\"CFB46D\",\"13\":\"EDAF95\"}},\"dk\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"it\",\"fr\",\"us\"],\"grapes\":{\"5\":\"FBCF4E\",\"92\":\"2C3E80\",\"16\":\"2C3E80\"},\"wineStyleIds\":[248,292,208],\"regionIds\":[548,394,24],\"pairings\":{\"4\":\"CFB46D\",\"5\":\"D0A97A\",\"20\":\"9DA486\"}},\"de\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"it\",\"fr\",\"es\"],\"grapes\":{\"92\":\"2C3E80\",\"17\":\"FBCF4E\",\"19\":\"2C3E80\"},\"wineStyleIds\":[248,208,131],\"regionIds\":[2753,548,2577],\"pairings\":{\"4\":\"CFB46D\",\"20\":\"9DA486\",\"13\":\"EDAF95\"}},\"au\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"au\",\"it\",\"fr\"],\"grapes\":{\"1\":\"2C3E80\",\"14\":\"B3261D\",\"5\":\"FBCF4E\"},\"wineStyleIds\":[226,154,42],\"regionIds\":[426,397,870],\"pairings\":{\"11\":\"EF9E58\",\"5\":\"D0A97A\",\"4\":\"CFB46D\"}},\"sg\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"it\",\"fr\",\"es\"],\"grapes\":{\"92\":\"2C3E80\",\"58\":\"2C3E80\",\"19\":\"2C3E80\"},\"wineStyleIds\":[248,122,208],\"regionIds\":[2753,2734,492],\"pairings\":{\"15\":\"E05738\",\"20\":\"9DA486\",\"4\":\"CFB46D\"}},\"hk\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"fr\",\"it\",\"es\"],\"grapes\":{\"5\":\"FBCF4E\",\"2\":\"2C3E80\",\"14\":\"B3261D\"},\"wineStyleIds\":[248,208,202],\"regionIds\":[548,732,492],\"pairings\":{\"4\":\"CFB46D\",\"20\":\"9DA486\",\"13\":\"EDAF95\"}},\"be\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"it\",\"fr\",\"es\"],\"grapes\":{\"92\":\"2C3E80\",\"5\":\"FBCF4E\",\"17\":\"FBCF4E\"},\"wineStyleIds\":[248,208,202],\"regionIds\":[548,2753,640],\"pairings\":{\"13\":\"EDAF95\",\"4\":\"CFB46D\",\"12\":\"F5A06F\"}},\"br\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"it\",\"cl\",\"ar\"],\"grapes\":{\"9\":\"2C3E80\",\"92\":\"2C3E80\",\"2\":\"2C3E80\"},\"wineStyleIds\":[98,248,45],\"regionIds\":[454,548,721],\"pairings\":{\"5\":\"D0A97A\",\"4\":\"CFB46D\",\"11\":\"EF9E58\"}},\"ca\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"us\",\"it\",\"fr\"],\"grapes\":{\"2\":\"2C3E80\",\"16\":\"2C3E80\",\"14\":\"B3261D\"},\"wineStyleIds\":[289,32,174],\"regionIds\":[25,24,454],\"pairings\":{\"5\":\"D0A97A\",\"4\":\"CFB46D\",\"12\":\"F5A06F\"}},\"ch\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"it\",\"es\",\"fr\"],\"grapes\":{\"19\":\"2C3E80\",\"92\":\"2C3E80\",\"16\":\"2C3E80\"},\"wineStyleIds\":[248,180,292],\"regionIds\":[405,2753,394],\"pairings\":{\"4\":\"CFB46D\",\"20\":\"9DA486\",\"5\":\"D0A97A\"}},\"es\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"es\",\"fr\",\"it\"],\"grapes\":{\"19\":\"2C3E80\",\"118\":\"FBCF4E\",\"17\":\"FBCF4E\"},\"wineStyleIds\":[180,190,176],\"regionIds\":[405,492,1729],\"pairings\":{\"4\":\"CFB46D\",\"17\":\"F4C990\",\"5\":\"D0A97A\"}},\"fr\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"fr\",\"it\",\"es\"],\"grapes\":{\"5\":\"FBCF4E\",\"2\":\"2C3E80\",\"14\":\"B3261D\"},\"wineStyleIds\":[94,19,266],\"regionIds\":[827,401,3003],\"pairings\":{\"9\":\"9F5B43\",\"13\":\"EDAF95\",\"5\":\"D0A97A\"}},\"gb\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"it\",\"fr\",\"es\"],\"grapes\":{\"92\":\"2C3E80\",\"5\":\"FBCF4E\",\"17\":\"FBCF4E\"},\"wineStyleIds\":[208,248,190],\"regionIds\":[548,492,2753],\"pairings\":{\"4\":\"CFB46D\",\"20\":\"9DA486\",\"13\":\"EDAF95\"}},\"ie\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"it\",\"es\",\"fr\"],\"grapes\":{\"19\":\"2C3E80\",\"92\":\"2C3E80\",\"17\":\"FBCF4E\"},\"wineStyleIds\":[190,208,248],\"regionIds\":[492,548,2753],\"pairings\":{\"4\":\"CFB46D\",\"20\":\"9DA486\",\"15\":\"E05738\"}},\"nl\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"it\",\"fr\",\"es\"],\"grapes\":{\"92\":\"2C3E80\",\"5\":\"FBCF4E\",\"17\":\"FBCF4E\"},\"wineStyleIds\":[248,208,96],\"regionIds\":[548,732,2753],\"pairings\":{\"5\":\"D0A97A\",\"4\":\"CFB46D\",\"13\":\"EDAF95\"}},\"it\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"it\",\"fr\",\"nz\"],\"grapes\":{\"5\":\"FBCF4E\",\"92\":\"2C3E80\",\"16\":\"2C3E80\"},\"wineStyleIds\":[50,131,208],\"regionIds\":[409,661,394],\"pairings\":{\"4\":\"CFB46D\",\"5\":\"D0A97A\",\"11\":\"EF9E58\"}},\"jp\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"it\",\"fr\",\"us\"],\"grapes\":{\"92\":\"2C3E80\",\"5\":\"FBCF4E\",\"2\":\"2C3E80\"},\"wineStyleIds\":[248,208,209],\"regionIds\":[2753,24,640],\"pairings\":{\"13\":\"EDAF95\",\"5\":\"D0A97A\",\"4\":\"CFB46D\"}},\"pt\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"pt\",\"fr\"],\"grapes\":{\"67\":\"2C3E80\",\"1\":\"2C3E80\"},\"wineStyleIds\":[81,2,133],\"regionIds\":[433,1394,1395],\"pairings\":{\"4\":\"CFB46D\",\"13\":\"EDAF95\",\"5\":\"D0A97A\"}},\"se\":{\"bestOffer\":-1,\"wineTypeIds\":[1,2,3],\"countries\":[\"it\",\"fr\",\"es\"],\"grapes\":{\"5\":\"FBCF4E\",\"92\":\"2C3E80\",\"16\":\"2C3E80\"},\"wineStyleIds\":[208,292,248],\"regionIds\":[394,548,24],\"pairings\":{\"13\":\"EDAF95\",\"4\":\"CFB46D\",\"12\":\"F5A06F\"}}}", mapType)
                                    // As with variant A, a missing country entry or a thrown
                                    // exception leaves pendingResults null.
                                    val categoryVariant = map[ApiClient.getCountryCode()]
                                    if (null != categoryVariant) {
                                        fragment.pendingResults = PopularCategorySections.toLongSections(categoryVariant)
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
        
                        // stopLoading mirrors the earlier startLoading call and is likewise posted
                        // to the UI thread.
                        activity.runOnUiThread { fragment.stopLoading() }
                    }
                }
            }
        
            else -> {
                // Any kind other than 0 lands here and needs a non-null searchAdapter; a null
                // adapter makes the !! below throw NullPointerException.
                val searchAdapter: SearchAdapter? = fragment.searchAdapter
                // Locking on the adapter serializes this flag change with any other code that
                // synchronizes on the same adapter instance.
                synchronized(searchAdapter!!) {
                    searchAdapter.loadingBinder.loading.set(false)
                }
            }
        } // end when
    }
}
