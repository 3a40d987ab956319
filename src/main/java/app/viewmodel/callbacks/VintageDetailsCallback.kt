/*
 * Receives a vintage's details, saves them locally and hands them to the view model. Null in
 * vintageBackend is the only failure signal it sends.
 */
package app.viewmodel.callbacks

import model.VintageUtils
import com.soltator.restmanager.vivinomodels.VintageBackend
import com.soltator.viewModels.VintageDetailsViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VintageDetailsCallback(private val viewModel: VintageDetailsViewModel) : Callback<VintageBackend> {
    override fun onResponse(call: Call<VintageBackend>, response: Response<VintageBackend>) {
        if (response.isSuccessful) {
            val backend = response.body()
            if (backend != null) {
                VintageUtils.saveVintage(backend, false)
            }
            // loadingState is posted before the vintage, and on a 2xx status even when the body is
            // null. The error paths leave loadingState untouched.
            viewModel.loadingState.postValue(true)
            viewModel.vintageBackend.postValue(backend)
        } else {
            viewModel.vintageBackend.postValue(null)
        }
    }

    override fun onFailure(call: Call<VintageBackend>, t: Throwable) {
        viewModel.vintageBackend.postValue(null)
    }
}
