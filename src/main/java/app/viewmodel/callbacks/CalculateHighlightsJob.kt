/*
 * Builds the vintage's highlights from the resources, the vintage and the style median price, then
 * publishes them as a success result on the view model's matchingVintages LiveData.
 */
package app.viewmodel.callbacks

import android.content.res.Resources
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.restmanager.vivinomodels.StyleMedianPriceBackend
import com.soltator.viewModels.VintageDetailsViewModel
import app.ui2.ActivityHelper
import app.ui2.Result

class CalculateHighlightsJob(
    private val resources: Resources,
    private val vintage: Vintage,
    private val styleMedianPrice: StyleMedianPriceBackend,
    private val viewModel: VintageDetailsViewModel
) {

    fun run() {
        val highlights = ActivityHelper.buildHighlights(resources, vintage, styleMedianPrice)
        // postValue lets run be called off the main thread; observers receive the value on the
        // main thread.
        viewModel.matchingVintages.postValue(Result.Success(highlights))
    }
}
