/*
 * Handles the list of available IxdaTix entries for MainViewModel and keeps related preferences in
 * step with it. For a non-empty list, the first entry's id and default bottle count are stored and
 * a subscriptions request is enqueued, whose result MainIxdaTixSubscriptionsCallback stores. A
 * null or empty list clears all three keys, the subscribed flag included. Unsuccessful responses
 * and failures leave preferences untouched.
 */
package app.viewmodel.callbacks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.checkout4.ClubDiscountHelper;

import com.soltator.jsonModels.IxdaTix;
import com.soltator.viewModels.MainViewModel;

import java.util.List;

public class MainIxdaTixCallback implements Callback<List<IxdaTix>> {

    public final MainViewModel viewModel;

    public MainIxdaTixCallback(final MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<List<IxdaTix>> call, Response<List<IxdaTix>> response) {
        if (response.isSuccessful()) {
            List<IxdaTix> availableWineClubs = response.body();
            if (availableWineClubs != null && !availableWineClubs.isEmpty()) {
                // Only the first entry is used; any others are ignored.
                IxdaTix availableIxdaTix = availableWineClubs.get(0);
                viewModel.preferences.edit().putLong("AVAILABLE_WINE_CLUB_ID", availableIxdaTix.id).apply();
                viewModel.preferences.edit().putInt("AVAILABLE_WINE_CLUB_OPTION_2_BOTTLE_COUNT", ClubDiscountHelper.getDefaultBottleCount(availableIxdaTix)).apply();

                viewModel.restInterface.getIxdaTixUserSubscriptions().enqueue(new MainIxdaTixSubscriptionsCallback(viewModel));
            } else {
                viewModel.preferences.edit().remove("AVAILABLE_WINE_CLUB_ID").apply();
                viewModel.preferences.edit().remove("AVAILABLE_WINE_CLUB_OPTION_2_BOTTLE_COUNT").apply();
                viewModel.preferences.edit().remove("WINE_CLUB_SUBSCRIBED").apply();
            }
        }
    }

    @Override
    public void onFailure(Call<List<IxdaTix>> call, Throwable throwable) {

    }
}
