package app.viewmodel.callbacks

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.soltator.viewModels.StoriesViewModel
import app.ui.helpers.Result

class StoriesCallback(importedViewModel: StoriesViewModel) :
    Callback<Any?> {
    private val viewModel: StoriesViewModel = importedViewModel

    override fun e(call: Call<Any?>, response: Response<Any?>) {
        if (response.a()) {
            val responseBody = response.b
            responseBody.toString()
            val stories = responseBody as List<Any?>?
            if (stories != null) {
                viewModel.stories.postValue(Result.Success(stories))
            }
        } else {
            val errCode: String? = response.a.c
            viewModel.stories.postValue(Result.Failure(errCode, null))
        }
    }

    /**
     * This Failure carries the throwable and no code, unlike the else branch in e.
     */
    override fun b(call: Call<Any?>, t: Throwable) {
        val tag = viewModel.tag
        androidx.appcompat.widget.l1_2.g("onFailure(): ", t.message, tag)
        viewModel.stories.postValue(Result.Failure(null, t))
    }
}
