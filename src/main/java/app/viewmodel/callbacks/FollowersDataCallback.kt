package app.viewmodel.callbacks

import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.viewModels.FollowersViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every response, successful or not, is posted to following, so observers must check its status
 * themselves. A successful page of follow requests is stored first (FollowersCountCallback.store).
 */
class FollowersDataCallback(private val viewModel: FollowersViewModel) : Callback<List<UserBackend>> {
    override fun onFailure(call: Call<List<UserBackend>>, t: Throwable) {
        viewModel.errors.postValue(t)
    }

    override fun onResponse(call: Call<List<UserBackend>>, response: Response<List<UserBackend>>) {
        FollowersCountCallback.store(response, true)
        viewModel.following.postValue(response)
    }
}
