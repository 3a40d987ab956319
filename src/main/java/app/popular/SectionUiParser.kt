/*
 * Turns a list of Section descriptions into a flat list of rows for the discover screen, each row
 * a pair of a layout id and an item, plus optional header and divider rows. transformToUiState
 * picks a parser for each section from the overall SectionLayout and the section's LayoutType.
 * Each parser calls fetchSectionItems to resolve the section's string ids into model objects, then
 * wraps each object in a pill or card item stamped with the section position and a running card
 * position. addSectionItems appends the results to the shared output list. Merchant ids are
 * resolved through the held view model, and the other database-backed types through DatabaseHelper
 * queries.
 */
package app.popular

import app.discover.CardListHolder
import app.discover.CardListHolder.CardListItem
import app.discover.DiscoverEntryHolder.DiscoverEntry
import app.discover.DividerHolder
import app.discover.DividerHolder.DividerItem
import app.discover.DoubleCardHolder.DoubleCardEntry
import app.discover.DoubleCardHolder
import app.discover.DoublePillHolder.DoublePillEntry
import app.discover.DoublePillHolder
import app.discover.FullWidthCardHolder
import app.discover.FullWidthCardHolder.FullWidthCardItem
import app.discover.HeaderHolder
import app.discover.HeaderHolder.HeaderItem
import app.discover.PillCardHolder
import app.discover.PillCardHolder.PillCardItem
import app.discover.PillListHolder
import app.discover.PillListHolder.PillListItem
import com.soltator.databasemanager.othermodels.WineType
import com.soltator.databasemanager.vivinomodels.CountryDao
import com.soltator.databasemanager.vivinomodels.FoodDao
import com.soltator.databasemanager.vivinomodels.GrapeDao
import com.soltator.databasemanager.vivinomodels.RegionDao
import com.soltator.databasemanager.vivinomodels.WineStyleDao
import com.soltator.jsonModels.LayoutType
import com.soltator.jsonModels.Section
import com.soltator.jsonModels.SectionType
import com.soltator.restmanager.vivinomodels.MerchantBackend
import com.soltator.wineexplorer.fragments.WineExplorerFragment.SectionLayout
import com.soltator.wineexplorer.viewmodels.DiscoverSectionViewModel
import wine.SpecialWineType
import soltator.database.DatabaseHelper
import offers.BestOffer
import kotlin.coroutines.cancellation.CancellationException

/**
 * The only field is the view model used for merchant lookups; every parse call starts its own
 * position counters, so calls do not affect each other.
 */
class SectionUiParser(
    val viewModel: DiscoverSectionViewModel,
) {
    /**
     * Fetches ids two at a time and emits one double-card row per chunk. Positions advance only
     * for cards actually built, so three ids that all resolve give rows (0,1) and (2,null). An odd
     * count or a missing database row leaves the second slot null.
     */
    suspend fun parseDoubleCards(element: Section, sectionPosition: Int): List<Pair<Int, DiscoverEntry>> {
        val result = mutableListOf<Pair<Int, DiscoverEntry>>()

        var currentPosition = 0
        for (chunks in element.items.chunked(2)) {
            val results = fetchSectionItems(chunks, element)
            // A null result, meaning an unhandled section type, or an empty result skips the chunk
            // entirely, so no row with two empty slots is produced here.
            if (results.isNullOrEmpty()) continue

            val item1 = results.getOrNull(0)?.let { obj ->
                buildCardItem(obj, element, sectionPosition, currentPosition++)
            }
            val item2 = results.getOrNull(1)?.let { obj ->
                buildCardItem(obj, element, sectionPosition, currentPosition++)
            }

            val entryData = Pair(item1, item2)
            result += DoubleCardHolder.layoutRes to DoubleCardEntry(entryData)
        }
        return result
    }

    /**
     * Unlike parseDoubleCards, a row is added for every chunk, even when the fetch returns null;
     * that row holds a pair of two nulls. The counter grows by two per chunk: five ids give
     * positions 0,1 / 2,3 / 4,null, and the counter ends at 6.
     */
    suspend fun parseDoublePills(element: Section, itemPosition: Int): List<Pair<Int, DoublePillEntry>> {
        val result = mutableListOf<Pair<Int, DoublePillEntry>>()

        var currentPosition = 0
        element.items.chunked(2).forEach { chunks ->
            val results = fetchSectionItems(chunks, element)
            // positions advance even when an item is missing
            val item1 = results?.getOrNull(0)?.let { obj ->
                buildPillItem(obj, element, itemPosition, currentPosition)
            }
            currentPosition++
            val item2 = results?.getOrNull(1)?.let { obj ->
                buildPillItem(obj, element, itemPosition, currentPosition)
            }
            currentPosition++

            val entryData = Pair(item1, item2)
            result += DoublePillHolder.layoutRes to DoublePillEntry(entryData)
        }
        return result
    }

    /**
     * The section is nullable here, so sectionType and the colours handed to bind may be null.
     * parseDoublePills and parseSinglePills build their pills through this method.
     */
    fun buildPillItem(obj: Any, element: Section?, itemPosition: Int, currentPosition: Int): PillCardItem {
        return PillCardItem().apply {
            sectionType = element?.sectionType
            sectionPosition = itemPosition
            cardPosition = currentPosition
            bind(element?.hexColors, obj)
        }
    }

    /**
     * Same stamping as buildPillItem for a full-width card, with a non-null section.
     */
    fun buildCardItem(obj: Any, element: Section, itemPosition: Int, currentPosition: Int): FullWidthCardItem {
        return FullWidthCardItem().apply {
            sectionType = element.sectionType
            sectionPosition = itemPosition
            cardPosition = currentPosition
            bind(element.hexColors, obj)
        }
    }

    /**
     * Shows the first id as a lone full-width card and the remaining ids as double-card rows, with
     * one card counter running across both parts.
     */
    suspend fun parseFullWidthThenDoubleCards(
        element: Section,
        sectionPosition: Int
    ): List<Pair<Int, DiscoverEntry>> {
        val result = mutableListOf<Pair<Int, DiscoverEntry>>()
        var currentPosition = 0

        // first card
        val firstId = element.items.getOrElse(0) { "" }
        // The empty check keeps the empty-string placeholder from getOrElse from ever being
        // fetched.
        val firstResults = if (element.items.isEmpty()) null else fetchSectionItems(listOf(firstId), element)
        // If the first id resolves to nothing, no full-width row is added and the counter stays at
        // 0, so the first double card takes position 0.
        firstResults?.getOrNull(0)?.let { obj ->
            val item = buildCardItem(obj, element, sectionPosition, currentPosition++)
            result += FullWidthCardHolder.layoutId to item
        }

        // remaining in pairs; a failure keeps the cards parsed so far
        runCatching {
            // On an empty item list, subList(1, 0) throws. runCatching absorbs this, and the
            // method then returns an empty list.
            val remainingItems = element.items.subList(1, element.items.size)
            for (chunks in remainingItems.chunked(2)) {
                val results = fetchSectionItems(chunks, element)
                if (results.isNullOrEmpty()) continue

                val item1 = results.getOrNull(0)?.let { obj ->
                    buildCardItem(obj, element, sectionPosition, currentPosition++)
                }
                val item2 = results.getOrNull(1)?.let { obj ->
                    buildCardItem(obj, element, sectionPosition, currentPosition++)
                }

                val entryData = Pair(item1, item2)
                result += DoubleCardHolder.layoutRes to DoubleCardEntry(entryData)
            }
        }.onFailure { if (it is CancellationException) throw it }
        return result
    }

    /**
     * Resolves ids according to the section type. A null section or an unhandled type gives null,
     * which callers treat as nothing to show. The database branches query all ids with an
     * in-clause and re-sort the rows to request order. Ids with no row are simply absent, so the
     * result can be shorter than the input.
     */
    suspend fun fetchSectionItems(sectionItems: List<String>, section: Section?): List<Any>? {
        return when (section?.sectionType) {
            SectionType.WINE_TYPE -> {
                val results = mutableListOf<Any>()
                for (item in sectionItems) {
                    // Non-numeric ids are skipped rather than failing the whole section.
                    val id = item.toIntOrNull() ?: continue

                    // -1 stands for natural wines
                    if (id == -1) {
                        results.add(SpecialWineType.NATURAL)
                    } else {
                        val wineType = WineType.get(id)
                        results.add(wineType)
                    }
                }
                return results
            }
            SectionType.WINE_STYLE -> {
                // idToIndexMap calls toLong on every id, so a non-numeric id here throws
                // NumberFormatException out of this method.
                val itemToIndex = idToIndexMap(sectionItems)
                val builder = DatabaseHelper.getWineStyleDao2().queryBuilder()
                // restrict the query to the requested ids
                builder.where(WineStyleDao.Properties.Id.`in`(sectionItems))
                builder.list()
                    ?.sortedWith(WineStyleOrder(itemToIndex))
            }

            SectionType.FOOD_PAIRING -> {
                val itemToIndex = idToIndexMap(sectionItems)
                val builder = DatabaseHelper.getFoodDao2().queryBuilder()
                builder.where(FoodDao.Properties.Id.`in`(sectionItems))
                builder.list()
                    ?.sortedWith(FoodOrder(itemToIndex))
            }

            SectionType.COUNTRY -> {
                // Countries are matched by their string Code column, so the keys stay strings and
                // no numeric conversion takes place.
                val itemToIndex = sectionItems.withIndex().associate { (index, id) -> id to index }
                val builder = DatabaseHelper.getCountryDao2().queryBuilder()
                builder.where(CountryDao.Properties.Code.`in`(sectionItems))
                builder.list()
                    ?.sortedWith(CountryOrder(itemToIndex))
            }

            SectionType.REGION -> {
                val itemToIndex = idToIndexMap(sectionItems)
                val builder = DatabaseHelper.getRegionDao2().queryBuilder()
                builder.where(RegionDao.Properties.Id.`in`(sectionItems))
                builder.list()
                    ?.sortedWith(RegionOrder(itemToIndex))
            }

            SectionType.GRAPE -> {
                val idToIndex = idToIndexMap(sectionItems)
                val builder = DatabaseHelper.getGrapeDao2().queryBuilder()
                builder.where(GrapeDao.Properties.Id.`in`(sectionItems))
                builder.list()
                    ?.sortedWith(GrapeOrder(idToIndex))
            }

            SectionType.MERCHANT -> loadMerchants(sectionItems)

            // Offers need no lookup; exactly one BestOffer is created per id, in request order.
            SectionType.OFFER -> sectionItems.map{BestOffer(it)}

            else -> null
        }
    }

    /**
     * Example: ["12","7"] gives {12=0, 7=1}. With duplicates, associate keeps the last index, so
     * ["5","5"] gives {5=1}.
     */
    fun idToIndexMap(ids: List<String>): Map<Long, Int> =
        ids.map { it.toLong() }.withIndex().associate { it.value to it.index }

    suspend fun loadMerchants(merchantIdStrings: List<String>): List<MerchantBackend> {
        val result = mutableListOf<MerchantBackend>()
        // An empty request returns before the view model is called.
        if (merchantIdStrings.isEmpty()) return result

        // ids that are not numbers become 0
        val merchantIds = merchantIdStrings.map { str ->
            try {
                str.toLong()
            } catch (e: NumberFormatException) {
                0L
            }
        }

        // The view model's result is cast to a merchant list without checking the element types.
        @Suppress("UNCHECKED_CAST")
        val merchantList = viewModel.map(ArrayList(merchantIds)) as List<MerchantBackend>

        // filter to only ones we asked for
        val filtered = merchantList.filter { it.id in merchantIds }

        // Merchants keep the order the view model returned them in; unlike the database branches,
        // they are not re-sorted to request order.
        result.addAll(filtered)

        return result
    }

    /**
     * Fetches all ids in one call and places every card in a single horizontally scrolling
     * CardListItem row. A null or empty fetch adds no row.
     */
    suspend fun parseSingleCardHorizontal(element: Section, itemPosition: Int): List<Pair<Int, DiscoverEntry>> {
        val result = mutableListOf<Pair<Int, DiscoverEntry>>()

        var currentPosition = 0
        var page: ArrayList<FullWidthCardItem>? = null

        fetchSectionItems(element.items, element)?.let { sectionItems ->
            page = ArrayList<FullWidthCardItem>(sectionItems.size).apply {
                sectionItems.forEach { obj ->
                    add(buildCardItem(obj, element, itemPosition, currentPosition++))
                }
            }
        }

        if (!page.isNullOrEmpty()) {
            // The non-null assertion is needed because page is assigned inside the let lambda,
            // which prevents a smart cast.
            val cardList = CardListItem(page!!).apply { sectionType = element.sectionType }
            result.add(CardListHolder.layoutId to cardList)
        }
        return result
    }

    /**
     * Emits one full-width pill row per fetched object, numbering the cards from 0 in fetch order.
     */
    suspend fun parseSinglePills(element: Section, sectionPosition: Int): List<Pair<Int, PillCardItem>> {
        val result = mutableListOf<Pair<Int, PillCardItem>>()
        var cardPosition = 0

        fetchSectionItems(element.items, element)?.forEach { obj ->
            val entry = PillCardHolder.layoutId to buildPillItem(obj, element, sectionPosition, cardPosition++)
            result.add(entry)
        }
        return result
    }

    /**
     * Builds the same pills as buildPillItem, but gathers them into a single horizontal
     * PillListItem row; a null or empty fetch adds nothing.
     */
    suspend fun parseSinglePillHorizontal(element: Section, itemPosition: Int): List<Pair<Int, DiscoverEntry>> {
        val result = mutableListOf<Pair<Int, DiscoverEntry>>()
        val items = fetchSectionItems(element.items, element)
        val pills = mutableListOf<PillCardItem>()

        var cardPosition = 0
        if (!items.isNullOrEmpty()) {
            items.forEach { obj ->
                val pillItem = PillCardItem().apply {
                    sectionType = element.sectionType
                    sectionPosition = itemPosition
                    // this is required because the local counter cardPosition shadows the item's
                    // property of the same name.
                    this.cardPosition = cardPosition++
                    bind(element.hexColors, obj)
                }
                pills.add(pillItem)
            }

            val pillList = PillListItem(pills).apply {
                sectionType = element.sectionType
            }
            result.add(PillListHolder.layoutId to pillList)
        }
        return result
    }

    /**
     * The header is built every time but is added only when showTitle is true; a null showTitle
     * counts as false, and a null showMore becomes false. A titled section with no items still
     * gets its header but no divider.
     */
    fun addSectionItems(
        sectionItems: List<Any>,
        result: MutableList<Any>,
        element: Section,
        itemPosition: Int
    ) {
        val headerEntry = HeaderItem(element.showMore ?: false).apply {
            sectionType = element.sectionType
            sectionPosition = itemPosition
        }
        if (element.showTitle == true) {
            result.add(HeaderHolder.layoutId to headerEntry)
        }
        if (sectionItems.isNotEmpty()) {
            result.addAll(sectionItems)
            result.add(DividerHolder.layoutId to DividerItem())
        }
    }

    /**
     * itemPosition counts every section, including those that produce no rows, so a section's
     * position is its index in the sections list.
     */
    suspend fun transformToUiState(
        sections: List<Section>,
        sectionLayout: SectionLayout,
    ): List<Any> {
        val result = mutableListOf<Any>()
        var itemPosition = 0

        when (sectionLayout) {
            SectionLayout.HORIZONTAL -> {
                sections.forEach { element ->
                    val sectionItems = when(element.layout) {
                        // In horizontal mode both pill layouts collapse into one horizontal pill
                        // list, and every other layout, null included, becomes a horizontal card
                        // list.
                        LayoutType.FULL_WIDTH_PILL,
                        LayoutType.DOUBLE_PILL,
                        -> parseSinglePillHorizontal(element, itemPosition)
                        else -> parseSingleCardHorizontal(element, itemPosition)
                    }
                    addSectionItems(sectionItems, result, element, itemPosition)
                    itemPosition ++
                }
            }

             SectionLayout.VERTICAL -> {
                sections.forEach { section ->
                    val sectionItems = when(section.layout) {
                        LayoutType.FULL_WIDTH_PILL -> parseSinglePills(section, itemPosition)
                        LayoutType.DOUBLE_PILL -> parseDoublePills(section, itemPosition)
                        LayoutType.FULL_WIDTH_THEN_DOUBLE_CARD -> parseFullWidthThenDoubleCards(
                            section,
                            itemPosition
                        )
                        else -> parseDoubleCards(section, itemPosition)
                    }
                    addSectionItems(sectionItems, result, section, itemPosition)
                    itemPosition ++
                }
            }

            // With Discover switched off no section rows are built.
            SectionLayout.OFF -> Unit
        }

        return result
    }

    companion object {
        const val defaultPosition = 0
    }
}
