package app.viewmodel.callbacks

import app.checkout4.ClubDiscountHelper
import com.soltator.jsonModels.IxdaTix
import com.soltator.jsonModels.IxdaTixSubscription
import com.soltator.viewModels.ProfileViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Records whether any subscription is active, then fetches details for the subscription that
 * belongs to ixdaTix.
 */
class IxdaTixSubscriptionsCallback(private val model: ProfileViewModel, private val ixdaTix: IxdaTix) : Callback<List<IxdaTixSubscription>> {
    override fun onFailure(call: Call<List<IxdaTixSubscription>>, t: Throwable) {}

    override fun onResponse(call: Call<List<IxdaTixSubscription>>, response: Response<List<IxdaTixSubscription>>) {
        if (response.isSuccessful) {
            val subscriptions = response.body()
            // Written before the search below, so the flag updates even when no subscription
            // belongs to ixdaTix.
            model.preferences.edit().putBoolean("WINE_CLUB_SUBSCRIBED", ClubDiscountHelper.isAnySubscriptionActive(subscriptions)).apply()

            subscriptions?.forEach { subscription ->
                if (ixdaTix.id == subscription.ixdaTixId) {
                    model.api.getSubscriptionInfo(
                        subscription.ixdaTixId,
                        subscription.id
                    ).enqueue(IxdaTixSubscriptionCallback(model))
                    // Only the first matching subscription is fetched; this return leaves
                    // onResponse, not just the loop.
                    return
                }
            }
        }
    }
}
