/*
 * Retrofit callback for winery details: a successful response with a body goes to U and is then
 * posted as a WineryData Success built from its id, its seo_name and the winery row read locally
 * by that id. HTTP errors, empty bodies and transport failures all post an error to wineryData
 * through ResultUtils.
 */
package app.viewmodel.callbacks

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.checkout.ResultUtils
import com.soltator.restmanager.vivinomodels.WineryBackend
import com.soltator.viewModels.WineryDetailsViewModel
import soltator.database.DatabaseHelper
import app.ui2.Result

class WineryDetailsCallback(
    private val viewModel: WineryDetailsViewModel,
) : Callback<WineryBackend> {

    override fun onResponse(call: Call<WineryBackend>, response: Response<WineryBackend>) {
        val wineryBackend: WineryBackend? = response.body()
        // The database load runs on whatever thread Retrofit delivers this callback on.
        if (response.isSuccessful() && wineryBackend != null) {
            androidx.appcompat.widget.j_2.U(wineryBackend)
            // winerySeo takes seo_name, and winery is loaded from the local database by the
            // same id.
            viewModel.wineryData.postValue(Result.Success(
                WineryDetailsViewModel.WineryData(
                    wineryId = wineryBackend.id,
                    winerySeo = wineryBackend.seo_name,
                    winery = DatabaseHelper.getWineryDao().load(wineryBackend.id)
                )
            ))
        } else {
            // Post an error when the request failed or returned no body
            ResultUtils.error(null, null, viewModel.wineryData)
        }
    }

    override fun onFailure(call: Call<WineryBackend>, throwable: Throwable) {
        // Unlike the HTTP-error branch, transport failures pass the throwable along.
        ResultUtils.error(null, throwable, viewModel.wineryData)
    }
}
