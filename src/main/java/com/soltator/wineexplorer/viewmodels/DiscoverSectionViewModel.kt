/*
 * A ViewModel that holds a LiveData of section results for observers. As an ItemMapper, it turns a
 * raw result list into sections by running SectionsLoader on the IO dispatcher. The companion's
 * sectionsForCountry picks which configured DiscoverSection list applies to the active country.
 */
package com.soltator.wineexplorer.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.jsonModels.DiscoverSection
import com.soltator.retrofit.SoltatorGoRestInterface
import network2.ApiClient
import kotlinx.coroutines.withContext
import app.discover.DiscoverEntryHolder
import kotlinx.coroutines.Dispatchers
import app.popular.ItemMapper
import app.ui2.Result
import xq.SectionsLoader
import kotlin.Pair

class DiscoverSectionViewModel(val api: SoltatorGoRestInterface) : ViewModel(), ItemMapper {
    val sections: MutableLiveData<Result<List<Pair<Int, DiscoverEntryHolder.DiscoverEntry>>>> = MutableLiveData()

    /**
     * The loader runs inside withContext on the IO dispatcher, and its result is what map returns.
     */
    override suspend fun map(results: ArrayList<*>): Any = withContext(Dispatchers.IO) {
        SectionsLoader(this@DiscoverSectionViewModel, results).run()
    }

    companion object {
        /**
         * Will pick [DiscoverSection] from [discoverSectionPerCountry] for currently active country,
         * falling back to the "default" entry
         */
        @JvmStatic
        fun sectionsForCountry(
            model: DiscoverSectionViewModel,
            discoverSectionPerCountry: Map<String, DiscoverSection>
        ): List<Any> {
            val activeCountry = ApiClient.getCountry()
            // The lookup tries the active country, then the "default" key, then gives up. For
            // example, with keys "US" and "default" and active country "FR", the default entry is
            // used.
            val defaultDiscoverSection = if (discoverSectionPerCountry.containsKey(activeCountry)) {
                discoverSectionPerCountry[activeCountry]
            } else if (discoverSectionPerCountry.containsKey("default")) {
                discoverSectionPerCountry["default"]
            } else {
                null
            }
            // A missing entry and an entry with no sections both return a new empty list, so
            // callers never receive null.
            return if (null != defaultDiscoverSection && defaultDiscoverSection.sections.isNotEmpty()) {
                defaultDiscoverSection.sections
            } else {
                ArrayList()
            }
        }
    }
}
