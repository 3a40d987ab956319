/*
 * Holds one loadState LiveData with no initial value, and nothing in the class posts to it.
 */
package app.ixdatix;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.paging.PagingState;

public final class IxdaTixStateViewModel extends ViewModel {
    public final MutableLiveData<PagingState> loadState;

    public IxdaTixStateViewModel() {
        this.loadState = new MutableLiveData<>();
    }
}
