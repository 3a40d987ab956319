/*
 * Retrofit callback for one top list: a successful response with a body is saved through
 * TopListStore and posted as Success on topList, and every other outcome posts an error to the
 * same LiveData.
 */
package app.viewmodel.callbacks

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.checkout.ResultUtils
import com.soltator.restmanager.vivinomodels.TopListBackend
import com.soltator.viewModels.TopListDetailsViewModel
import app.ui2.Result
import app.ui2.TopListStore

class TopListDetailsCallback(
    private val viewModel: TopListDetailsViewModel,
) : Callback<TopListBackend> {

    override fun onResponse(call: Call<TopListBackend>, response: Response<TopListBackend>) {
        val topListBackend: TopListBackend? = response.body()
        // An HTTP error and a success with no body are treated alike, reaching ResultUtils.error
        // with neither message nor throwable.
        if (response.isSuccessful() && topListBackend != null) {
            TopListStore.save(topListBackend)
            viewModel.topList.postValue(Result.Success(topListBackend))
        } else {
            ResultUtils.error(null, null, viewModel.topList)
        }
    }

    override fun onFailure(call: Call<TopListBackend>, t: Throwable) {
        val tag = viewModel.tag
        // Transport failures keep both the throwable and its message.
        viewModel.topList.postValue(Result.Failure(t.message, t))
    }
}
