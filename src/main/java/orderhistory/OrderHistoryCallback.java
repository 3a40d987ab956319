package orderhistory;

import com.soltator.jsonModels.PurchaseOrder;

import app.campaign.OrderHistoryHelper;
import app.paging.PagingState;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the first page of the user's orders for an OrderHistoryViewModel. The vintages of the
 * orders go to the local database and are kept in the view model as ids only, then the overview
 * (or the empty screen when there are no orders) is asked for.
 */
public final class OrderHistoryCallback implements Callback<ArrayList<PurchaseOrder>> {
    public final OrderHistoryViewModel viewModel;

    public OrderHistoryCallback(OrderHistoryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResponse(Call<ArrayList<PurchaseOrder>> call, Response<ArrayList<PurchaseOrder>> response) {
        ArrayList<PurchaseOrder> orders = response.body();
        if (!response.isSuccessful() || orders == null) {
            viewModel.status.setValue(PagingState.FAILED);
            viewModel.error.setValue(new IOException("Loading orders failed with HTTP " + response.code()));
            return;
        }
        if (!orders.isEmpty()) {
            OrderHistoryHelper.saveLastOrderDate(orders.get(0));
        }
        OrderHistoryHelper.preloadVintages(orders);
        viewModel.vintages = OrderHistoryHelper.stripVintagesToIds(orders);
        viewModel.purchaseOrders = orders;
        viewModel.status.setValue(PagingState.SUCCESSFUL);
        viewModel.reorder.setValue(orders.isEmpty() ? "OrderHistoryEmptyFragment" : "OrderHistoryOverviewFragment");
    }

    @Override
    public final void onFailure(Call<ArrayList<PurchaseOrder>> call, Throwable throwable) {
        viewModel.status.setValue(PagingState.FAILED);
        viewModel.error.setValue(throwable);
    }
}
