package app.fragments;

import app.campaign.OrderHistoryHelper;

import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.elbevik.OrderHistoryOverviewFragment;

/**
 * Refreshes ONE item for {@link OrderHistoryOverviewFragment}.
 */
public final class OrderItemRefreshTask
        implements Runnable {

    public final OrderHistoryOverviewFragment fragment;
    public final PurchaseOrder order;

    public OrderItemRefreshTask(
            final OrderHistoryOverviewFragment fragment, final PurchaseOrder order) {
        this.fragment = fragment;
        this.order = order;
    }

    @Override
    public final void run() {
        // The updated order takes the place of the listed one with its id when the task runs. If it
        // is no longer in the list (-1), nothing is notified.
        final int position = OrderHistoryHelper.replaceOrder(fragment.purchaseOrders, order);
        if (position != -1) {
            fragment.adapter.notifyItemChanged(position);
        }
    }
}
