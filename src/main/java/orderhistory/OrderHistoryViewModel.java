package orderhistory;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.soltator.jsonModels.PurchaseOrder;

import app.paging.PagingState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State of the order history screen: the first page of orders, their vintage ids (order id to
 * item index to vintage id), the load status, the fragment to show and the last load error.
 */
public final class OrderHistoryViewModel extends ViewModel {
    public final MutableLiveData<PagingState> status = new MutableLiveData<>();
    /** Simple name of the fragment the screen shows next. */
    public final MutableLiveData<String> reorder = new MutableLiveData<>();
    public final MutableLiveData<Throwable> error = new MutableLiveData<>();
    public ArrayList<PurchaseOrder> purchaseOrders = new ArrayList<>();
    public HashMap<String, HashMap<Integer, Long>> vintages = new HashMap<>();
}
