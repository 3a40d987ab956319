/*
 * Turns a popular-category variant into an ordered list of PillCardItem cards, one for each offer,
 * wine type, country, grape, wine style, region or food pairing it references. Each card gets its
 * SectionType before bind and is appended to one shared list, so the kinds appear in a fixed
 * sequence. The long variant's id lists are fetched with one IN query per kind and re-sorted
 * through a position map, while the short variant loads single values directly. Null fields and
 * ids that resolve to nothing yield no card.
 */
package app.popular

import app.discover.PillCardHolder.PillCardItem
import com.soltator.databasemanager.othermodels.WineType
import com.soltator.databasemanager.vivinomodels.CountryDao
import com.soltator.databasemanager.vivinomodels.FoodDao
import com.soltator.databasemanager.vivinomodels.GrapeDao
import com.soltator.databasemanager.vivinomodels.RegionDao
import com.soltator.databasemanager.vivinomodels.WineStyleDao
import com.soltator.jsonModels.SectionType
import com.soltator.models.PopularCategoryLongVariant
import com.soltator.models.PopularCategoryShortVariant
import offers.BestOffer
import soltator.database.DatabaseHelper

object PopularCategorySections {

    /**
     * Short and long category layouts, each constructed with its key string.
     */
    enum class CategoryVariant(key: String) {
        VARIANT_A("popular_categories_short"),
        VARIANT_B("popular_categories_long")
    }

    /**
     * A variant with an offer and two countries yields the offer card first, then the countries in
     * the variant's order; a null field adds nothing.
     */
    fun toLongSections(variant: PopularCategoryLongVariant): ArrayList<PillCardItem> {
        val sections = arrayListOf<PillCardItem>()

        // The raw offer is wrapped in BestOffer before binding; like most sections here, bind
        // receives null as its first argument.
        variant.bestOffer?.let { offer ->
            BestOffer(offer).let {
                PillCardItem().apply {
                    sectionType = SectionType.OFFER
                    bind(null, it)
                    sections.add(this)
                }
            }
        }

        // Wine types need no query: ids are converted to Int and resolved in list order, and any
        // id WineType.get cannot resolve is skipped.
        variant.wineTypeIds?.forEach { wineTypeId ->
            WineType.get(wineTypeId.toInt())?.let {
                PillCardItem().apply {
                    sectionType = SectionType.WINE_TYPE
                    bind(null, it)
                    sections.add(this)
                }
            }
        }

        // Positions are keyed by code, so ["FR", "IT"] gives {FR=0, IT=1}; the IN query has no
        // guaranteed row order, so the comparator restores the variant's order, and a duplicate
        // code keeps its last index.
        variant.countries?.let { countries ->
            val countryOrders = countries.withIndex().associate { (index, country) ->
                country to index
            }
            DatabaseHelper.getCountryDao().queryBuilder().where(
                CountryDao.Properties.Code.`in`(countries)
            ).list()?.sortedWith(CountryOrder(countryOrders))?.forEach { country ->
                PillCardItem().apply {
                    sectionType = SectionType.COUNTRY
                    bind(null, country)
                    sections.add(this)
                }
            }
        }

        // Grape ids are the keys of the grapes map, converted to Long by toIndexMap, so a
        // non-numeric key throws NumberFormatException; only this section passes the whole map to
        // bind.
        variant.grapes?.let { grapes ->
            val grapeOrders = grapes.keys.toList().toIndexMap()
            DatabaseHelper.getGrapeDao().queryBuilder().where(
                GrapeDao.Properties.Id.`in`(grapes.keys)
            ).list()?.sortedWith(GrapeOrder(grapeOrders))?.forEach { grape ->
                PillCardItem().apply {
                    sectionType = SectionType.GRAPE
                    bind(grapes, grape)
                    sections.add(this)
                }
            }
        }

        // For example, ["12", "7"] maps to {12=0, 7=1}, so style 12 sorts before style 7 whatever
        // order the query returns them in.
        variant.wineStyleIds?.let { wineStyles ->
            val wineStyleOrders = wineStyles.toIndexMap()
            DatabaseHelper.getWineStyleDao().queryBuilder().where(
                WineStyleDao.Properties.Id.`in`(wineStyles)
            ).list()?.sortedWith(
                WineStyleOrder(wineStyleOrders)
            )?.forEach { wineStyle ->
                PillCardItem().apply {
                    sectionType = SectionType.WINE_STYLE
                    bind(null, wineStyle)
                    sections.add(this)
                }
            }
        }

        // Regions take the same query-then-sort path, with positions taken from regionIds.
        variant.regionIds?.let { regions ->
            val regionOrders = regions.toIndexMap()
            DatabaseHelper.getRegionDao().queryBuilder().where(
                RegionDao.Properties.Id.`in`(regions)
            ).list()?.sortedWith(RegionOrder(regionOrders))?.forEach { region ->
                PillCardItem().apply {
                    sectionType = SectionType.REGION
                    bind(null, region)
                    sections.add(this)
                }
            }
        }

        // Food ids are the pairings map keys; unlike grapes, the map itself is not passed to bind.
        variant.pairings?.let { pairings ->
            val pairingOrders = pairings.keys.toList().toIndexMap()
            DatabaseHelper.getFoodDao().queryBuilder().where(
                FoodDao.Properties.Id.`in`(pairings.keys)
            ).list()?.sortedWith(
                FoodOrder(pairingOrders)
            )?.forEach { food ->
                PillCardItem().apply {
                    sectionType = SectionType.FOOD_PAIRING
                    bind(null, food)
                    sections.add(this)
                }
            }
        }

        return sections
    }

    /**
     * Builds at most one card per kind, in the order offer, wine type, grape, country, region;
     * since single values need no reordering, there are no position maps.
     */
    fun toShortSections(variant: PopularCategoryShortVariant): ArrayList<PillCardItem> {
        val sections = arrayListOf<PillCardItem>()

        variant.bestOffer?.let { offer ->
            BestOffer(offer).let {
                PillCardItem().apply {
                    sectionType = SectionType.OFFER
                    bind(null, it)
                    sections.add(this)
                }
            }
        }

        variant.wineTypeId?.let { wineTypeId ->
            WineType.get(wineTypeId.toInt())?.let {
                PillCardItem().apply {
                    sectionType = SectionType.WINE_TYPE
                    bind(null, it)
                    sections.add(this)
                }
            }
        }

        // The id is converted to Long for a primary-key load; unlike the long variant, bind gets
        // null instead of a grape map.
        variant.grapeId?.let { grapeId ->
            DatabaseHelper.getGrapeDao().load(grapeId.toLong())?.let { grape ->
                PillCardItem().apply {
                    sectionType = SectionType.GRAPE
                    bind(null, grape)
                    sections.add(this)
                }
            }
        }

        // The country is found by an equality query on its code, and a null unique() result adds
        // no card.
        variant.countryCode?.let { countryCode ->
            CountryDao.Properties.Code.eq(countryCode).let { property ->
                DatabaseHelper.getCountryDao().queryBuilder().where(property).unique()
                    ?.also { country ->
                        PillCardItem().apply {
                            sectionType = SectionType.COUNTRY
                            bind(null, country)
                            sections.add(this)
                        }
                    }
            }
        }

        variant.regionId?.let { regionId ->
            DatabaseHelper.getRegionDao().load(regionId.toLong())?.let { region ->
                PillCardItem().apply {
                    sectionType = SectionType.REGION
                    bind(null, region)
                    sections.add(this)
                }
            }
        }

        return sections
    }

    // Maps each numeric id to its position in the list, used to keep query results in the given order.
    fun List<String>.toIndexMap(): Map<Long, Int> =
        map { it.toLong() }.withIndex().associate { (index, id) ->
            id to index
        }

}
