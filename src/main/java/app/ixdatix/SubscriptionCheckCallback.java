/*
 * Decides whether the user is subscribed to one club and posts the answer to the view model's
 * subscribed LiveData.
 */
package app.ixdatix;

import retrofit2.Response;

import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTixSubscription;

import java.util.List;

public final class SubscriptionCheckCallback implements retrofit2.Callback<List<IxdaTixSubscription>> {
    public final IxdaTixViewModel viewModel;
    public final long ixdaTixId;

    public SubscriptionCheckCallback(IxdaTixViewModel viewModel, long ixdaTixId) {
        this.viewModel = viewModel;
        this.ixdaTixId = ixdaTixId;
    }

    @Override
    public final void onFailure(retrofit2.Call<List<IxdaTixSubscription>> call, Throwable th) {
    }

    @Override
    public final void onResponse(retrofit2.Call<List<IxdaTixSubscription>> call, Response<List<IxdaTixSubscription>> apiResponse) {
        if (apiResponse.isSuccessful()) {
            List<IxdaTixSubscription> ixdaTixSubscriptions = apiResponse.body();
            // Only the first subscription counts. The result is true when the list is non-empty,
            // the first entry's id equals ixdaTixId and its status is not INACTIVE. For example,
            // an empty list gives false, as does a matching id with status INACTIVE. An
            // unsuccessful status posts nothing.
            this.viewModel.subscribed.postValue(!ixdaTixSubscriptions.isEmpty() && ixdaTixSubscriptions.get(0).ixdaTixId == this.ixdaTixId && !SubscriptionStatus.INACTIVE.equals(ixdaTixSubscriptions.get(0).status));
        }
    }
}
