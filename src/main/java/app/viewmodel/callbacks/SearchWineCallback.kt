/*
 * Posts the outcome of a wine search to the view model's results as a Result.
 */
package app.viewmodel.callbacks

import app.checkout.VisionHelpers
import app.ui2.Result
import com.soltator.restmanager.vivinomodels.ExploreResult
import com.soltator.viewModels.SearchWineViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchWineCallback(private val viewModel: SearchWineViewModel) : Callback<ExploreResult> {
    override fun onResponse(call: Call<ExploreResult>, response: Response<ExploreResult>): Unit {
        // takeIf yields null for a non-2xx status, so a null body and an error status both go to
        // postError with no message.
        response.body()?.takeIf { response.isSuccessful }?.let {
            viewModel.results.postValue(Result.Success(it))
        } ?: VisionHelpers.postError(null, null, viewModel.results)
    }

    override fun onFailure(call: Call<ExploreResult>, t: Throwable): Unit {
        // Network failures carry the exception's message, which may be null.
        viewModel.results.postValue(Result.Failure(t.message, t))
    }
}
