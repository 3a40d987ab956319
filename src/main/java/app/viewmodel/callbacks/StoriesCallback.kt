package app.viewmodel.callbacks

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.soltator.viewModels.StoriesViewModel
import app.ui.helpers.Result

class StoriesCallback(importedViewModel: StoriesViewModel) :
    Callback<Any?> {
    private val viewModel: StoriesViewModel = importedViewModel

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        if (response.isSuccessful()) {
            val responseBody = response.body()
            responseBody.toString()
            val stories = responseBody as List<Any?>?
            if (stories != null) {
                viewModel.stories.postValue(Result.Success(stories))
            }
        } else {
            val errCode: String? = response.raw().c
            viewModel.stories.postValue(Result.Failure(errCode, null))
        }
    }

    /**
     * This Failure carries the throwable and no code, unlike the else branch in e.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        val tag = viewModel.tag
        androidx.appcompat.widget.l1_2.g("onFailure(): ", t.message, tag)
        viewModel.stories.postValue(Result.Failure(null, t))
    }
}
