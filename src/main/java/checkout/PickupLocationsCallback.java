package checkout;

import com.soltator.checkout.viewmodels.LocationPickerViewModel;
import com.soltator.restmanager.vivinomodels.PickupLocations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the pickup points of a search to the location picker's view model. A failed search posts
 * nothing, so the points shown before stay.
 */
public final class PickupLocationsCallback implements Callback<PickupLocations> {
    public final LocationPickerViewModel viewModel;

    public PickupLocationsCallback(LocationPickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResponse(Call<PickupLocations> call, Response<PickupLocations> response) {
        if (response.isSuccessful() && response.body() != null) {
            viewModel.pickupLocations.postValue(response.body());
        }
    }

    @Override
    public final void onFailure(Call<PickupLocations> call, Throwable t) {
    }
}
