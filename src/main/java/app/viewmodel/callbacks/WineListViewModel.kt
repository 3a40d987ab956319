/*
 * Holds a wine list's sort order and filter chips. At creation it takes the sort-and-filter
 * selection from the extras, or a sort-only default from the list's saved sort preference, and
 * turns each filter field into selected chips. It also launches the suggestion job. A selection
 * that yields no chips falls back to copies of the suggestions, and the job fills filters only
 * while they are still empty. updateFilters toggles chips in place and republishes the list.
 */
package app.viewmodel.callbacks

import android.content.res.Resources
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.filter2.CategoryType
import app.filter2.SortOrder
import app.filter2.WineFilter
import kotlinx.coroutines.launch
import on.FilterField
import app.learn.FilterKey
import app.ui2.WineListSortPrefs

class WineListViewModel(
    resources: Resources,
    extras: Bundle,
    listName: String,
    wineListType: WineFilter,
) : ViewModel() {

    val sortOrder: MutableLiveData<SortOrder> = MutableLiveData()
    val filters: MutableLiveData<List<FilterKey>> = MutableLiveData()

    /**
     * Empty until FilterSuggestionsJob stores its result, so earlier fallbacks publish an empty
     * list.
     */
    var suggestions: List<FilterKey> = mutableListOf()

    /**
     * Starts true and is turned off only when the extras hide blended wines.
     */
    var showBlendedHint = true
    var blendedEnabled = true

    private var sortAndFilterSelection = HashMap<FilterField, ArrayList<String>>()

    init {
        blendedEnabled = true
        sortAndFilterSelection = HashMap()

        val v = if (extras.containsKey("sort_and_filter_selection")) {
            // as? checks only the HashMap type at runtime, not its key or value types; any other
            // type becomes null and falls back to the default.
            extras.getSerializable("sort_and_filter_selection") as? HashMap<FilterField, ArrayList<String>>
        } else {
            null
        }

        // The default map holds only SORT, with the list's saved sort type as a string, which
        // getSortOrder later parses with toInt.
        setSortAndFilterSelection(v ?: hashMapOf(FilterField.SORT to arrayListOf(WineListSortPrefs.getWineListSortType(listName).toString())))

        if (extras.containsKey("HIDE_BLENDED")) {
            // HIDE_BLENDED true disables blended wines and also hides the hint; false enables them
            // and leaves the hint on.
            blendedEnabled = !extras.getBoolean("HIDE_BLENDED")
            if (!blendedEnabled) {
                showBlendedHint = false
            }
        }

        // viewModelScope runs on the main dispatcher, so the job's LiveData value writes happen on
        // the main thread.
        viewModelScope.launch {
            FilterSuggestionsJob(wineListType, resources, this@WineListViewModel).load()
        }
    }

    /**
     * Builds a new list holding a clone of each suggestion; every fallback to suggestions goes
     * through here.
     */
    fun copySuggestions(): ArrayList<FilterKey> {
        val copyList = arrayListOf<FilterKey>()
        suggestions.forEach {
            copyList.add(it.clone() as FilterKey)
        }
        return copyList
    }

    fun getFilters(): List<FilterKey> {
        // Falls back to suggestions only when filters is null; an empty list is returned as it is.
        return filters.value ?: copySuggestions()
    }

    /**
     * Toggles a filter chip: the chip equal to key (same type and value) flips its selection, and
     * the list is published again. Returns false, changing nothing, when no chip equals key.
     */
    fun updateFilters(key: FilterKey): Boolean {
        // The published list is a new instance, but it holds the same chip objects, so the toggle
        // below mutates them in place.
        val current = ArrayList(getFilters())
        // indexOf uses FilterKey equality, so key can be a different object that equals a chip.
        val index = current.indexOf(key)
        if (index < 0) {
            return false
        }
        val chip = current[index]
        chip.expanded = !chip.expanded
        // A separate equal key is set to the chip's new state so the caller's object matches it.
        if (chip !== key) {
            key.expanded = chip.expanded
        }
        // Setting value requires the main thread.
        filters.value = current
        return true
    }

    fun getSortOrder(): SortOrder {
        // Parses the first string under SORT as an ordinal; a missing key or empty list gives
        // LATEST_WINES. For example, "2" selects the third SortOrder, a non-numeric string throws
        // NumberFormatException and an out-of-range number throws on the array index.
        val intValue = sortAndFilterSelection.entries.firstOrNull { it.key == FilterField.SORT }?.value?.firstOrNull()?.toInt()
            ?: SortOrder.LATEST_WINES.ordinal
        return SortOrder.values()[intValue]
    }

    fun setSortAndFilterSelection(value: HashMap<FilterField, ArrayList<String>>) {
        sortAndFilterSelection = value
        // The sort order is republished from the new map before the chips are rebuilt.
        sortOrder.value = getSortOrder()
        val categoryTypeArrayList = ArrayList<Pair<CategoryType, ArrayList<String>>>()
        sortAndFilterSelection.entries.forEach {
            // SORT and any unmapped field become NONE and are dropped by the filter below.
            val category = when (it.key) {
                FilterField.STYLE -> CategoryType.CATEGORYTYPE_WINES_STYLE
                FilterField.GRAPE -> CategoryType.CATEGORYTYPE_GRAPE
                FilterField.COUNTRY -> CategoryType.CATEGORYTYPE_COUNTRY
                FilterField.REGION -> CategoryType.CATEGORYTYPE_REGION
                FilterField.PLACE -> CategoryType.CATEGORYTYPE_PLACE
                FilterField.FOOD -> CategoryType.CATEGORYTYPE_FOOD
                FilterField.WINE_TYPE -> CategoryType.CATEGORYTYPE_WINES_TYPE
                else -> CategoryType.NONE
            }
            categoryTypeArrayList.add(Pair(category, it.value))
        }

        // For example, {GRAPE: ["5","7"], SORT: ["1"]} yields two selected grape chips, 5 and 7,
        // while the SORT entry is dropped.
        val collect = categoryTypeArrayList
            .filter { it.first != CategoryType.NONE && it.second.isNotEmpty() }
            .flatMap { filter2Pair -> filter2Pair.second.map { FilterKey(filter2Pair.first, it, true) } }
            .toMutableList()

        filters.value = collect.ifEmpty { copySuggestions() }
    }
}
