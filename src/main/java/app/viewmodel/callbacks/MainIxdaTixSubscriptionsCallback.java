/*
 * Second step of the chain started by MainIxdaTixCallback: stores under "WINE_CLUB_SUBSCRIBED"
 * whether ClubDiscountHelper.isAnySubscriptionActive finds an active subscription in the returned
 * list. Unsuccessful responses and failures leave the stored flag unchanged.
 */
package app.viewmodel.callbacks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.checkout4.ClubDiscountHelper;

import com.soltator.jsonModels.IxdaTixSubscription;
import com.soltator.viewModels.MainViewModel;

import java.util.List;

public class MainIxdaTixSubscriptionsCallback implements Callback<List<IxdaTixSubscription>> {

    public final MainViewModel viewModel;

    public MainIxdaTixSubscriptionsCallback(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<List<IxdaTixSubscription>> call, Response<List<IxdaTixSubscription>> response) {
        if (response.isSuccessful()) {
            List<IxdaTixSubscription> subscriptions = response.body();
            // The body is handed to the helper as is, even when null.
            viewModel.preferences.edit().putBoolean("WINE_CLUB_SUBSCRIBED", ClubDiscountHelper.isAnySubscriptionActive(subscriptions)).apply();
        }
    }

    @Override
    public void onFailure(Call<List<IxdaTixSubscription>> call, Throwable throwable) {

    }
}
