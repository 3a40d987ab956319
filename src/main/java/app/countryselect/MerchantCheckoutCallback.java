/*
 * Receives the merchant checkout prices-and-availability reply for the quantity picker. A
 * successful response posts its body to prices and then sets pricesState to SUCCESSFUL. An
 * unsuccessful response or a transport failure only sets FAILED and leaves the last posted prices
 * in place.
 */
package app.countryselect;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.paging.PagingState;

import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.viewmodels.QuantityPickerViewModel;

public final class MerchantCheckoutCallback implements Callback<MerchantCheckoutPricesAndAvailability> {

    public final QuantityPickerViewModel viewModel;

    public MerchantCheckoutCallback(QuantityPickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResponse(Call<MerchantCheckoutPricesAndAvailability> call,
                           Response<MerchantCheckoutPricesAndAvailability> result) {
        if (result.isSuccessful()) {
            // A successful response can still have a null body, and that null is posted as is.
            this.viewModel.prices.postValue(result.body());
            this.viewModel.pricesState.postValue(PagingState.SUCCESSFUL);
        } else {
            this.viewModel.pricesState.postValue(PagingState.FAILED);
        }
    }


    @Override
    public final void onFailure(Call<MerchantCheckoutPricesAndAvailability> call, Throwable t) {
        this.viewModel.pricesState.postValue(PagingState.FAILED);
    }
}
