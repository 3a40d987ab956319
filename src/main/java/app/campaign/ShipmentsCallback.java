/*
 * Receives the shipments response for one order and stores its shipment list in
 * OrderHistoryHelper's shared per-order cache, which drives tracking options and the overdue
 * checks there, then posts an event carrying the order id. Unsuccessful, null, empty or failed
 * responses leave the cache unchanged and post nothing.
 */
package app.campaign;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.holders.OrderId;

import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.Shipment;
import com.soltator.jsonModels.Shipments;

import java.util.List;

/**
 * Shipment Call back.
 */
public final class ShipmentsCallback implements Callback<Shipments> {

    /** The order. */
    public final PurchaseOrder order;

    /**
     * Constructor.
     *
     * @param order the PurchaseOrder to set.
     */
    public ShipmentsCallback(PurchaseOrder order) {
        this.order = order;
    }

    @Override
    public void onResponse(Call<Shipments> call, Response<Shipments> response) {
        if (response.isSuccessful()) {
            Shipments shipments = response.body();
            if (shipments != null) {
                List<Shipment> shipmentList = shipments.shipments;
                if (shipmentList != null && !shipmentList.isEmpty()) {
                    // This replaces any earlier list for the same order id, and it comes before
                    // the post so that a subscriber reacting to the event already finds the new
                    // shipments.
                    OrderHistoryHelper.shipmentsByOrderId.put(this.order.id, shipments.shipments);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new OrderId(this.order.id));
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Shipments> call, Throwable t) {

    }

}
