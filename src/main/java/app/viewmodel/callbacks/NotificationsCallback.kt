/*
 * Posts the notifications call result to the view model. A body becomes Success, a transport error
 * becomes Failure with its throwable, and an HTTP error becomes Failure with a blank throwable.
 */
package app.viewmodel.callbacks

import com.soltator.viewModels.NotificationsViewModel
import app.ui2.Result
import com.soltator.jsonModels.Notification
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationsCallback(private val viewModel: NotificationsViewModel) : Callback<List<Notification>> {

    override fun onFailure(call: Call<List<Notification>>, t: Throwable) {
        viewModel.notifications.postValue(Result.Failure("", t))
    }

    override fun onResponse(call: Call<List<Notification>>, response: Response<List<Notification>>) {
        if (response.isSuccessful) {
            // A successful response with a null body posts nothing, so observers keep their
            // previous value.
            response.body()?.let {
                // The notifications call answers a list of Notification.
                viewModel.notifications.postValue(Result.Success(it))
            }
        } else {
            viewModel.notifications.postValue(Result.Failure("", Throwable()))
        }
    }
}
