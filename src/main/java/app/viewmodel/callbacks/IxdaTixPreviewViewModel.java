/*
 * Requests an IxdaTix preview as soon as the view model is built and exposes the result together
 * with a load state. The id comes from the SavedStateHandle entry "AVAILABLE_WINE_CLUB_ID", and
 * the outcome reaches preview and loadState through IxdaTixPreviewCallback.
 */
package app.viewmodel.callbacks;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;

import app.paging.PagingState;

import network2.ApiClient;

public class IxdaTixPreviewViewModel extends ViewModel {
    public final MutableLiveData<PagingState> loadState = new MutableLiveData<>();
    public final MutableLiveData<MixedCaseWithCosts> preview = new MutableLiveData<>();

    @SuppressWarnings("ConstantConditions")
    public IxdaTixPreviewViewModel(SavedStateHandle savedStateHandle) {
        // The entry must be present: a missing value unboxes to a NullPointerException in the
        // constructor.
        long ixdaTixId = (Long) savedStateHandle.get("AVAILABLE_WINE_CLUB_ID");
        getCheckoutPreviewCart(ixdaTixId);
    }

    /** Loads the club's second-option preview again (a retry). */
    public void getCheckoutPreviewCart(Long ixdaTixId) {
        // The request starts here, so the state is RUNNING before any response arrives.
        loadState.postValue(PagingState.RUNNING);
        ApiClient.getInstance();
        // Each call enqueues a new request; its callback later posts the preview and SUCCESSFUL,
        // or FAILED.
        ApiClient.getService().getIxdaTixPreview(ixdaTixId, 2, null).enqueue(new IxdaTixPreviewCallback(this));
    }
}
