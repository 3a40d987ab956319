/*
 * Turns the asynchronous temperature-control-departure request into a Result posted to the view
 * model's temperatureState. This makes success and failure observable in one place.
 */
package app.viewmodel.callbacks

import app.checkout.VisionHelpers
import com.soltator.restmanager.jsonModels.TemperatureControlDeparture
import com.soltator.viewModels.VintageDetailsViewModel
import app.ui2.Result
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TemperatureControlCallback(private val viewModel: VintageDetailsViewModel) : Callback<TemperatureControlDeparture> {
    override fun onFailure(call: Call<TemperatureControlDeparture>, t: Throwable) {
        // A thrown failure posts Failure with the throwable's message, which may be null, and the
        // throwable itself.
        viewModel.temperatureState.postValue(app.ui2.Result.Failure(t.message, t))
    }

    override fun onResponse(call: Call<TemperatureControlDeparture>, response: Response<TemperatureControlDeparture>) {
        val responseData = response.body()
        // A non-2xx status and an empty body both go to VisionHelpers.postError with
        // temperatureState; the status code is not passed on.
        if (response.isSuccessful && responseData != null) {
            viewModel.temperatureState.postValue(Result.Success(responseData))
        } else {
            VisionHelpers.postError(
                "Skipping! No response - getTemperatureControlDeparture",
                null,
                viewModel.temperatureState
            )
        }
    }
}
