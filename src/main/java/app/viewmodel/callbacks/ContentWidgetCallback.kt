/*
 * Delivers content widgets to the view model's contentWidgetList as a Result. A successful,
 * non-null body becomes Success. A transport failure becomes Failure carrying the throwable's
 * message and the throwable. A non-2xx or bodiless response goes through VisionHelpers.postError.
 */
package app.viewmodel.callbacks

import app.checkout.VisionHelpers
import com.soltator.restmanager.vivinomodels.ContentWidget
import com.soltator.viewModels.VintageDetailsViewModel
import app.ui2.Result
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContentWidgetCallback(private val viewModel: VintageDetailsViewModel) : Callback<List<*>> {

    override fun onFailure(call: Call<List<*>>, t: Throwable) {
        viewModel.contentWidgetList.postValue(Result.Failure(t.message, t))
    }

    override fun onResponse(call: Call<List<*>>, response: Response<List<*>>) {
        val results: List<*>? = response.body()
        val isSuccessful = response.isSuccessful()
        if (isSuccessful && results != null) {
            // filterIsInstance keeps only ContentWidget elements, so a body of 3 items holding 2
            // widgets gives a list of 2.
            viewModel.contentWidgetList.postValue(Result.Success(results.filterIsInstance<ContentWidget>()))
        } else {
            VisionHelpers.postError(
                "Skipping! No response - Content widget",
                null,
                viewModel.contentWidgetList
            )
        }
    }

}
