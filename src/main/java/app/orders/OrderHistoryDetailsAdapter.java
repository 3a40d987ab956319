/*
 * Assembles the detail screen of one past order as a stack of binders: a wine-count header, the
 * purchased items, an optional local-pickup row, shipping, and the merchant. When the order is
 * judged overdue for shipment, it also asks for current prices of the purchased vintages. A
 * MultiCallbackAdapter wrapped around this adapter receives that result.
 */
package app.orders;

import com.soltator.jsonModels.Billing;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.jsonModels.Shipping;
import com.soltator.jsonModels.Status;
import com.soltator.elbevik.activities.OrderHistoryDetailsActivity;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.PickupLocation;

import app.friends.adapters.MultiCallbackAdapter;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import app.campaign.OrderHistoryHelper;

import app.ui2.PriceAvailabilityHelper;

public final class OrderHistoryDetailsAdapter extends ListBindAdapter {
    public final Status status;
    public final List<PurchaseItem> wines;
    public final String orderState;
    public final PurchaseHistoryAdapter purchaseHistoryAdapter;

    public OrderHistoryDetailsAdapter(OrderHistoryDetailsActivity activity, List<PurchaseItem> items, Status status, boolean shippingFlag, PickupLocation pickupLocation, Shipping shipping, Billing billing, MerchantBackend merchantBackend, Currency currency, String orderState, boolean purchaseFlag, boolean shippingDetailsFlag) {
        this.wines = items;
        this.status = status;
        this.orderState = orderState;
        // The count comes from the list size, so items must be non-null; an empty list shows zero.
        addBinder(new OrderHistoryCountAdapter(this, items.size()));
        this.purchaseHistoryAdapter = new PurchaseHistoryAdapter(this, activity, items, merchantBackend, currency, orderState, purchaseFlag);
        addBinder(this.purchaseHistoryAdapter);
        // The pickup row appears only for orders with a pickup location, but the shipping binder
        // still gets that location, null or not.
        if (pickupLocation != null) {
            addBinder(new LocalPickupAdapter(this, activity, pickupLocation));
        }
        addBinder(new ShippingAdapter(this, orderState, shippingFlag, shipping, billing, pickupLocation, shippingDetailsFlag));
        MerchantAdapter merchantAdapter = new MerchantAdapter(this, merchantBackend);
        addBinder(merchantAdapter);
        // The price lookup runs once, at construction, and only for overdue shipments.
        if (OrderHistoryHelper.isOverdueShipment(status, this.orderState)) {
            loadVintagePrices(items);
        }
    }

    /**
     * Collects the vintage id of each item that has a vintage, in list order; items without one
     * are skipped. For example, three items of which one has no vintage give two ids.
     */
    public final void loadVintagePrices(List<PurchaseItem> items) {
        ArrayList<Long> vintageIds = new ArrayList<>();
        for (PurchaseItem purchaseItem : items) {
            if (purchaseItem.vintage != null) {
                vintageIds.add(purchaseItem.vintage.getId());
            }
        }
        // The ids go to PriceAvailabilityHelper in one call, even when the list is empty.
        PriceAvailabilityHelper.fetchAndNotify(vintageIds, new MultiCallbackAdapter(this));
    }
}
