/*
 * Posts the body of a successful subscription-info response to the profile view model's
 * ixdaTixSubscription LiveData.
 */
package app.viewmodel.callbacks

import com.soltator.jsonModels.IxdaTixSubscriptionInfo
import com.soltator.viewModels.ProfileViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Failures and unsuccessful responses leave ixdaTixSubscription unchanged.
 */
class IxdaTixSubscriptionCallback(private val model: ProfileViewModel) : Callback<IxdaTixSubscriptionInfo> {
    override fun onFailure(call: Call<IxdaTixSubscriptionInfo>, t: Throwable) {}

    override fun onResponse(call: Call<IxdaTixSubscriptionInfo>, response: Response<IxdaTixSubscriptionInfo>) {
        if (response.isSuccessful) {
            // postValue works from any thread; a successful response with no body posts null,
            // replacing the previous value.
            model.ixdaTixSubscription.postValue(response.body())
        }
    }
}
