package checkout;

import com.soltator.checkout.viewmodels.LocationPickerViewModel;
import com.soltator.jsonModels.address.AddressFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the address format of the user's country to the location picker's view model, which
 * formats the pickup points' addresses with it. A failed request posts nothing.
 */
public final class AddressFormatCallback implements Callback<AddressFormat> {
    public final LocationPickerViewModel viewModel;

    public AddressFormatCallback(LocationPickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
        if (response.isSuccessful() && response.body() != null) {
            viewModel.addressFormat.postValue(response.body());
        }
    }

    @Override
    public final void onFailure(Call<AddressFormat> call, Throwable t) {
    }
}
