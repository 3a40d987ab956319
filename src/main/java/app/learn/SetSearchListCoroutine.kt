/*
 * Builds the category suggestion list for one query and hands it to CategoryBinder. run first
 * updates the binder's filterQuery and queryMatches. It then collects wine types, grapes, wine
 * styles, countries and regions in that order, trimming each with clampToRemaining unless showAll
 * is set. Last, it posts the list to the binder's differ on the main looper.
 */
package app.learn

import com.soltator.databasemanager.vivinomodels.Country
import com.soltator.databasemanager.vivinomodels.Grape
import com.soltator.databasemanager.vivinomodels.Region
import com.soltator.databasemanager.vivinomodels.WineStyle
import com.soltator.databasemanager.vivinomodels.WineType

class SetSearchListCoroutine(private val binder: CategoryBinder, private val query: String?, private val wineTypes: List<WineType>?,
                             private val grapes: List<Grape>?, private val wineStyles: List<WineStyle>?,
                             private val countries: List<Country>?, private val regions: List<Region>?,
                             private val showAll: Boolean) {
    fun run() {
        val previousFilterQuery = binder.filterQuery
        binder.filterQuery = query
        // Two nulls count as equal; a change such as null to a query sets this false, so the
        // differ treats every row as new.
        binder.queryMatches = previousFilterQuery.equals(query, false)

        // Counts every entry of each non-null list, shown or not, for the show-all decision.
        var itemCount = 0
        val items = arrayListOf<Any>()

        wineTypes?.let {
            itemCount += it.size
            if(it.isNotEmpty()) {
                if (showAll) {
                    items.addAll(it)
                } else {
                    // With cardLimit 3 and itemLimit 5: 4 wine types add 3, then 4 grapes with
                    // wines add 2, and later categories add none.
                    items.addAll(it.take(CategoryBinder.clampToRemaining(binder, items)))
                }
            }
        }

        grapes?.let {
            itemCount += it.size
            if (it.isNotEmpty()) {
                val displayItems = arrayListOf<Grape>()
                // Trimming happens before the wines_count check, so grapes cut off by that check
                // are not replaced by later ones.
                val grapesToCheck = if (showAll) it else it.take(CategoryBinder.clampToRemaining(binder, items))
                // Keep the leading grapes that have wines
                grapesToCheck.run{
                    for(grape in this) {
                        if (grape.wines_count <= 0L) {
                            break
                        }
                        displayItems.add(grape)
                    }
                }
                items.addAll(displayItems)
            }
        }

        wineStyles?.let {
            itemCount += it.size
            if (it.isNotEmpty()) {
                if (showAll) {
                    items.addAll(it)
                } else {
                    items.addAll(it.take(CategoryBinder.clampToRemaining(binder, items)))
                }
            }
        }

        countries?.let {
            itemCount += it.size
            if (it.isNotEmpty()) {
                val displayItems = arrayListOf<Country>()
                // Countries follow the same rule as grapes: the trimmed list stops at the first
                // country with no wines.
                val countriesToCheck = if (showAll) it else it.take(CategoryBinder.clampToRemaining(binder, items))
                countriesToCheck.run{
                    for(country in this) {
                        if (country.wines_count <= 0L) {
                            break
                        }
                        displayItems.add(country)
                    }
                }
                items.addAll(displayItems)
            }
        }

        regions?.let {
            itemCount += it.size
            if (it.isNotEmpty()) {
                if (showAll) {
                    items.addAll(it)
                } else {
                    items.addAll(it.take(CategoryBinder.clampToRemaining(binder, items)))
                }
            }
        }
        // For example, 4 wine types and 2 grapes give a count of 6, which is above itemLimit 5, so
        // showAll becomes true even when every entry is already listed.
        binder.showAll = itemCount > binder.itemLimit
        val actionBinder = Runnable {
            // On the main thread the rows go to the differ, which works out what changed; the
            // show-all row follows the expanded state the list was built for.
            binder.differ.submitList(items)
            (binder.parent as? SearchAdapter)?.showAllBinder?.expanded = showAll
        }
        // Posted through the binder's WeakHandler on the main looper, because run executes on a
        // Dispatchers.Default thread.
        binder.mainHandler.post(actionBinder)
    }
}
