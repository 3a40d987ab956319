/*
 * Publishes the median price of a vintage's style. When that median is well above the vintage's
 * market price, it also computes highlights in the background.
 */
package app.viewmodel.callbacks

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.ui2.PriceAvailabilityHelper
import app.ui2.Result
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.restmanager.vivinomodels.StyleMedianPriceBackend
import com.soltator.viewModels.VintageDetailsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VintageMedianPriceCallback(
    private val viewModel: VintageDetailsViewModel,
    private val vintage: Vintage,
    private val resources: Resources,
) : Callback<StyleMedianPriceBackend> {
    override fun onResponse(call: Call<StyleMedianPriceBackend>, response: Response<StyleMedianPriceBackend>) {
        // A non-2xx status or a null body posts nothing and starts no job.
        response.body()?.takeIf { response.isSuccessful }?.let { backend ->
            viewModel.styleMedianPrice.postValue(Result.Success(backend))
            // The threshold is 130% of the market price. A market price of 20 gives 26, so a
            // median of 26 runs the job and 25 does not; the success is posted either way.
            if (backend.median >= PriceAvailabilityHelper.getMarketPriceAmount(vintage.priceAvailability) * 130.0f / 100.0f) {
                // viewModelScope cancels the job when the view model is cleared, and
                // Dispatchers.Default keeps it off the main thread.
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    CalculateHighlightsJob(resources, vintage, backend, viewModel).run()
                }
            }
        }
    }

    override fun onFailure(call: Call<StyleMedianPriceBackend>, t: Throwable) {
        viewModel.styleMedianPrice.postValue(Result.Failure(t.message, t))
    }
}
