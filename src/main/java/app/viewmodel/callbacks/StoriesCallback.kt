package app.viewmodel.callbacks

import a20.b_2
import a20.d_2
import a20.z_2
import com.soltator.viewModels.StoriesViewModel
import app.ui.helpers.Result

class StoriesCallback(importedViewModel: StoriesViewModel) :
    d_2<Any?> {
    private val viewModel: StoriesViewModel = importedViewModel

    override fun e(call: b_2<Any?>, response: z_2<Any?>) {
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
    override fun b(call: b_2<Any?>, t: Throwable) {
        val tag = viewModel.tag
        androidx.appcompat.widget.l1_2.g("onFailure(): ", t.message, tag)
        viewModel.stories.postValue(Result.Failure(null, t))
    }
}
