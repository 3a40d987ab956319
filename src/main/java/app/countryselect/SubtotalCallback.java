/*
 * Delivers the asynchronous subtotal reply to the view model. Success posts the body, and then
 * SUCCESSFUL, to subtotal and subtotalState. An HTTP error posts the raw error body to
 * subtotalError, and then FAILED.
 */
package app.countryselect;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.paging.PagingState;

import com.soltator.jsonModels.Subtotal;
import com.soltator.viewmodels.QuantityPickerViewModel;

public final class SubtotalCallback implements Callback<Subtotal> {

    public final QuantityPickerViewModel viewModel;

    public SubtotalCallback(QuantityPickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResponse(Call<Subtotal> call, Response<Subtotal> result) {
        if (result.isSuccessful()) {
            this.viewModel.subtotal.postValue(result.body());
            this.viewModel.subtotalState.postValue(PagingState.SUCCESSFUL);
        } else {
            this.viewModel.subtotalError.postValue(result.errorBody());
            this.viewModel.subtotalState.postValue(PagingState.FAILED);
        }
    }

    /**
     * A transport failure only changes the state and posts no error body.
     */
    @Override
    public final void onFailure(Call<Subtotal> call, Throwable t) {
        this.viewModel.subtotalState.postValue(PagingState.FAILED);
    }
}
