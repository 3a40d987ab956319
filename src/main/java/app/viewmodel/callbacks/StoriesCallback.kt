/*
 * Retrofit callback that turns a stories response into a Result on the view model's stories
 * LiveData: Success with the list, Failure with the HTTP status message, or Failure with the
 * throwable when the call itself fails.
 */
package app.viewmodel.callbacks

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.soltator.viewModels.StoriesViewModel
import app.ui.helpers.Result
import com.soltator.jsonModels.StoryBackend

class StoriesCallback(importedViewModel: StoriesViewModel) :
    Callback<@JvmSuppressWildcards List<StoryBackend>> {
    private val viewModel: StoriesViewModel = importedViewModel

    override fun onResponse(call: Call<List<StoryBackend>>, response: Response<List<StoryBackend>>) {
        if (response.isSuccessful()) {
            val responseBody = response.body()
            responseBody.toString()
            val stories = responseBody
            // A successful response with a null body posts nothing, so observers keep their
            // previous value.
            if (stories != null) {
                viewModel.stories.postValue(Result.Success(stories))
            }
        } else {
            // The message is the raw response's HTTP reason text, and no throwable is attached.
            val errCode: String? = response.raw().message
            viewModel.stories.postValue(Result.Failure(errCode, null))
        }
    }

    override fun onFailure(call: Call<List<StoryBackend>>, t: Throwable) {
        androidx.appcompat.widget.l1_2.g("onFailure(): ", t.message, "StoriesViewModel")
        // Transport or parsing failures carry no message, only the throwable.
        viewModel.stories.postValue(Result.Failure(null, t))
    }
}
