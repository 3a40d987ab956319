/*
 * Delivers the country list from a network call to the editor note view model as a Result;
 * postValue lets the callback run off the main thread.
 */
package app.viewmodel.callbacks

import app.checkout.VisionHelpers
import app.ui2.Result
import com.soltator.jsonModels.CountryManager
import com.soltator.viewModels.EditorNoteViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditorNoteCallback(
    private val viewModel: EditorNoteViewModel
) : Callback<CountryManager> {
    override fun onResponse(
        call: Call<CountryManager>,
        response: Response<CountryManager>
    ) {
        val body = response.body()
        // A 2xx status with a null body still counts as a failure. It is posted with an empty
        // message and a new Throwable.
        if (response.isSuccessful && body != null) {
            viewModel.countries.postValue(Result.Success(body))
        } else {
            viewModel.countries.postValue(Result.Failure("", Throwable()))
        }
    }

    override fun onFailure(
        call: Call<CountryManager>,
        t: Throwable
    ) {
        // Transport errors pass the thrown error on through VisionHelpers.postError.
        VisionHelpers.postError(
            "",
            t,
            viewModel.countries
        )
    }
}
