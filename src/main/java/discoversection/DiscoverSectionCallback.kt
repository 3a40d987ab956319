package discoversection

import androidx.lifecycle.viewModelScope
import app.discover.DiscoverEntryHolder
import app.popular.SectionUiParser
import app.ui2.Result
import com.soltator.jsonModels.DiscoverSection
import com.soltator.jsonModels.Section
import com.soltator.wineexplorer.fragments.WineExplorerFragment.SectionLayout
import com.soltator.wineexplorer.viewmodels.DiscoverSectionViewModel
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answer of the discover sections request: picks the sections of the active country, turns them
 * into rows for the given layout and posts them to the view model's sections. A failed request
 * posts a failure, an error answer a server error.
 */
class DiscoverSectionCallback(
    private val model: DiscoverSectionViewModel,
    private val layout: SectionLayout
) : Callback<Map<String, DiscoverSection>> {

    override fun onResponse(call: Call<Map<String, DiscoverSection>>, response: Response<Map<String, DiscoverSection>>) {
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            model.sections.postValue(Result.ServerError(response.code(), response.message()))
            return
        }
        @Suppress("UNCHECKED_CAST")
        val sections = DiscoverSectionViewModel.sectionsForCountry(model, body) as List<Section>
        model.viewModelScope.launch {
            @Suppress("UNCHECKED_CAST")
            val rows = SectionUiParser(model).transformToUiState(sections, layout)
                as List<Pair<Int, DiscoverEntryHolder.DiscoverEntry>>
            model.sections.postValue(Result.Success(rows))
        }
    }

    override fun onFailure(call: Call<Map<String, DiscoverSection>>, t: Throwable) {
        model.sections.postValue(Result.Failure(t.message, t))
    }
}
