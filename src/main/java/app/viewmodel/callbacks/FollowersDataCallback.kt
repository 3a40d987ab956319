package app.viewmodel.callbacks

import com.soltator.viewModels.FollowersViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every response, successful or not, is posted to following, so observers must check its status
 * themselves.
 */
class FollowersDataCallback(private val viewModel: FollowersViewModel) : Callback<Any?> {
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        viewModel.errors.postValue(t)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        viewModel.following.postValue(response)
    }
}
