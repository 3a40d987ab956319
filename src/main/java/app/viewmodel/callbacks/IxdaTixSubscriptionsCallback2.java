package app.viewmodel.callbacks;

import a20.b_2;
import a20.d_2;
import a20.z_2;

import app.checkout4.ClubDiscountHelper;

import com.soltator.jsonModels.IxdaTixSubscription;
import com.soltator.viewModels.MainViewModel;

import java.util.List;

public class IxdaTixSubscriptionsCallback2 implements d_2<List<IxdaTixSubscription>> {

    public final MainViewModel viewModel;

    public IxdaTixSubscriptionsCallback2(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void e(b_2<List<IxdaTixSubscription>> call, z_2<List<IxdaTixSubscription>> response) {
        if (response.a()) {
            List<IxdaTixSubscription> subscriptions = response.b;
            // The flag is overwritten with whether any subscription is active. An unsuccessful
            // response or a failure keeps the previous value.
            viewModel.preferences.edit().putBoolean("WINE_CLUB_SUBSCRIBED", ClubDiscountHelper.isAnySubscriptionActive(subscriptions)).apply();
        }
    }

    @Override
    public void b(b_2<List<IxdaTixSubscription>> call, Throwable throwable) {

    }
}
