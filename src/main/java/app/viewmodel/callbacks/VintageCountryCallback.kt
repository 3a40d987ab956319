/*
 * Publishes the country manager response for the vintage details screen as a Result in
 * countryState.
 */
package app.viewmodel.callbacks

import app.checkout.VisionHelpers
import app.ui2.Result
import com.soltator.jsonModels.CountryManager
import com.soltator.viewModels.VintageDetailsViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VintageCountryCallback(
    private val viewModel: VintageDetailsViewModel
) : Callback<CountryManager> {
    override fun onResponse(call: Call<CountryManager>, response: Response<CountryManager>) {
        // Any 2xx status counts as success, so a null body is posted as Success(null).
        if (response.isSuccessful) {
            viewModel.countryState.postValue(Result.Success(response.body()))
        } else {
            VisionHelpers.postError(
                "Skipping! No response from country manager",
                null,
                viewModel.countryState
            )
        }
    }

    override fun onFailure(call: Call<CountryManager>, t: Throwable) {
        // Transport failures post the exception directly. Error statuses go through
        // VisionHelpers.postError with a fixed message.
        viewModel.countryState.postValue(Result.Failure(t.message, t))
    }
}
