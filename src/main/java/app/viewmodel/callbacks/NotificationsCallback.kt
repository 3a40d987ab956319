package app.viewmodel.callbacks

import com.soltator.viewModels.NotificationsViewModel
import app.ui2.Result
import com.soltator.jsonModels.Notification
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationsCallback(private val viewModel: NotificationsViewModel) : Callback<List<*>> {

    override fun onFailure(call: Call<List<*>>, t: Throwable) {
        viewModel.notifications.postValue(Result.Failure("", t))
    }

    override fun onResponse(call: Call<List<*>>, response: Response<List<*>>) {
        if (response.isSuccessful) {
            // A successful response with a null body posts nothing, so observers keep their
            // previous value.
            response.body()?.let {
                // The notifications call answers a list of Notification.
                @Suppress("UNCHECKED_CAST")
                viewModel.notifications.postValue(Result.Success(it as List<Notification>))
            }
        } else {
            // HTTP error codes are reported as Failure with an empty message, and the code itself
            // is dropped.
            viewModel.notifications.postValue(Result.Failure("", Throwable()))
        }
    }
}
