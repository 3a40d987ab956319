package app.viewmodel.callbacks

import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.viewModels.FollowersViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every response, successful or not, is posted to followers. The errors value receives only thrown
 * failures.
 */
class FollowersCountCallback(private val viewModel: FollowersViewModel) : Callback<List<UserBackend>> {
    override fun onFailure(call: Call<List<UserBackend>>, t: Throwable) {
        viewModel.errors.postValue(t)
    }

    override fun onResponse(call: Call<List<UserBackend>>, response: Response<List<UserBackend>>) {
        viewModel.followers.postValue(response)
    }
}
