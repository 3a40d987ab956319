/*
 * Enqueues the user's subscriptions request and posts to ixdaTixResult whether the subscription
 * matching club's id is not INACTIVE.
 */
package app.checkout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import androidx.appcompat.widget.l1_2
import com.soltator.jsonModels.SubscriptionStatus
import com.soltator.jsonModels.IxdaTix
import com.soltator.jsonModels.IxdaTixSubscription
import app.ui2.Result

/** Loads the user's wine club subscriptions and posts whether the last one for [club] is not inactive */
class IxdaTixSubscriptionsLoader(
    private val viewModel: IxdaTixIntermediateViewModel,
    private val club: IxdaTix
) {

    operator fun invoke() {
        viewModel.apply {
            try {
                api.getIxdaTixUserSubscriptions().enqueue(object : Callback<List<IxdaTixSubscription>> {
                    override fun onFailure(call: Call<List<IxdaTixSubscription>>, t: Throwable) {
                        l1_2.g(
                            "onFailure() error: ",
                            t.message,
                            tag
                        )
                        // Transport failures carry only the throwable, and the message is logged
                        // instead.
                        ixdaTixResult.postValue(Result.Failure(message = null, throwable = t))
                    }

                    override fun onResponse(
                        call: Call<List<IxdaTixSubscription>>,
                        response: Response<List<IxdaTixSubscription>>
                    ) {
                        if (response.isSuccessful()) {
                            var isPresent = false
                            val clubs = response.body()
                            // Each match overwrites isPresent, so among duplicate entries for the
                            // same club the last one decides: ACTIVE then INACTIVE gives false. A
                            // null status counts as present, and a null body or no match leaves
                            // false.
                            clubs?.forEach { clubSub ->
                                if (club.id == clubSub.ixdaTixId) {
                                    val status = clubSub.status
                                    isPresent = SubscriptionStatus.INACTIVE != status
                                }
                            }
                            ixdaTixResult.postValue(Result.Success(isPresent))
                        } else {
                            // Any unsuccessful HTTP status posts a Failure with neither message
                            // nor throwable.
                            ixdaTixResult.postValue(Result.Failure(message = null, throwable = null))
                        }
                    }
                })
            } catch (t: Throwable) {
                // This catches only what building or enqueuing the call throws, because errors
                // from the request itself arrive later through onFailure.
                ixdaTixResult.postValue(Result.Failure(message = null, throwable = t))
            }
        }
    }
}
