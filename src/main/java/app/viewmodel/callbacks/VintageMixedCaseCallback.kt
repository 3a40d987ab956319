/*
 * Picks one mixed case from the response and publishes it in mixedCaseState, or publishes an error
 * when none is found.
 */
package app.viewmodel.callbacks

import app.campaign.MixedCaseHelper
import app.checkout.VisionHelpers
import app.ui2.Result
import com.soltator.restmanager.jsonModels.MixedCases
import com.soltator.viewModels.VintageDetailsViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VintageMixedCaseCallback(
    private val viewModel: VintageDetailsViewModel
) : Callback<MixedCases> {
    override fun onResponse(
        call: Call<MixedCases>,
        response: Response<MixedCases>
    ) {
        // A non-2xx status posts nothing, so mixedCaseState keeps its earlier value. Only
        // transport failures and an empty pick reach the live data.
        if (response.isSuccessful) {
            // getFirstCase receives the body as it is, which may be null.
            val mixedCases = MixedCaseHelper.getFirstCase(response.body())
            if (mixedCases != null) {
                viewModel.mixedCaseState.postValue(Result.Success(mixedCases))
            } else {
                VisionHelpers.postError(
                    "Best mixed case not available",
                    null,
                    viewModel.mixedCaseState
                )
            }
        }
    }

    override fun onFailure(call: Call<MixedCases>, t: Throwable) {
        viewModel.mixedCaseState.postValue(Result.Failure(t.message, t))
    }
}
