/*
 * Fetches a refreshed subtotal synchronously for a wine and a pair of quantities. It stores the
 * Call on the view model so it can be cancelled from elsewhere, then executes it on the current
 * thread. Results go to refreshedSubtotal or refreshedSubtotalResponse, and the outcome goes to
 * refreshSubtotalState. Because execute() blocks, this must run off the main thread.
 */
package app.countryselect;

import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import app.paging.PagingState;

import com.soltator.jsonModels.Subtotal;
import com.soltator.viewmodels.QuantityPickerViewModel;

import network2.ApiClient;

public final class SubtotalRunnable implements Runnable {

    public final QuantityPickerViewModel viewModel;
    public final long wineId;
    public final Integer selected;
    public final Integer previousSelected;

    public SubtotalRunnable(QuantityPickerViewModel viewModel, long wineId, Integer selected, Integer previousSelected) {
        this.viewModel = viewModel;
        this.wineId = wineId;
        this.selected = selected;
        this.previousSelected = previousSelected;
    }

    @Override
    public final void run() {
        Integer selected = this.selected;
        Integer previousSelected = this.previousSelected;
        long wineId = this.wineId;
        PagingState failed = PagingState.FAILED;
        MutableLiveData<PagingState> pagingState = this.viewModel.refreshSubtotalState;
        try {
            ApiClient.getCompanion();
            // The call is stored on the view model before it runs, so other code can cancel it
            // while it is still in flight. countryCode and stateCode are read now, not when the
            // runnable was built.
            this.viewModel.subtotalCall = ApiClient.getService().subtotal(wineId, selected, previousSelected, this.viewModel.countryCode, this.viewModel.stateCode);
            Response<Subtotal> response = this.viewModel.subtotalCall.execute();
            // A cancelled call posts nothing, so a superseded quantity change cannot overwrite
            // newer results.
            boolean canceled = this.viewModel.subtotalCall.isCanceled();
            if (!canceled) {
                if (response.isSuccessful()) {
                    MutableLiveData<Subtotal> liveData = this.viewModel.refreshedSubtotal;
                    Subtotal subtotal2 = response.body();

                    liveData.postValue(subtotal2);
                    pagingState.postValue(PagingState.SUCCESSFUL);
                } else {
                    // On an HTTP error the whole Response is posted, not just its error body, so
                    // observers can read the status and error details.
                    MutableLiveData<Response<Subtotal>> liveData = this.viewModel.refreshedSubtotalResponse;
                    Response<Subtotal> response2 = response;

                    liveData.postValue(response2);
                    pagingState.postValue(failed);
                }
            }
        } catch (Exception e) {
            // Cancellation usually surfaces as an exception from execute(). The subtotalCancelled
            // flag keeps that case from being reported as FAILED.
            if (!this.viewModel.subtotalCancelled) {
                pagingState.postValue(failed);
            }
        }
    }
}
