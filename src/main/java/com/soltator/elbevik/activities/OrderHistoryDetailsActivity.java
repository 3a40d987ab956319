/*
 * Shows one purchase order in full, identified by the purchase_id intent extra. onCreate reads the
 * id, sets up the views and action bar, reads the address_change_link remote flag, then calls
 * loadOrder to fetch the order. On success it logs analytics, runs a view update task, requests
 * shipments, retitles the bar, binds the order card and builds the items adapter; any failure
 * closes the screen. Later changes arrive through updateOrder, which redraws the card and returns
 * the new order to the caller, and through OrderId events that redraw when they match this
 * purchase.
 */
package com.soltator.elbevik.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.elbevik.R;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;

import on.DisplayFormat;

import app.holders.OrderId;

import network2.ApiClient;

import app.orders.OrderHistoryDetailsAdapter;

import app.campaign.OrderHistoryHelper;
import app.campaign.ShipmentsCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.clubs.binders.ViewUpdateTask;

import java.io.Serializable;
import java.util.List;
import executors.TaskExecutor;

public class OrderHistoryDetailsActivity extends OrderHistoryParent {
    public View detailsContainer;
    public ActionBar actionBar;
    public RecyclerView itemsRecyclerView;
    /**
     * Also used for the title and to match incoming OrderId events.
     */
    public String purchaseId;
    public OrderHistoryDetailsAdapter adapter;
    /**
     * Null until the first successful load.
     */
    public PurchaseOrder purchaseOrder;
    public boolean addressChangeLinkEnabled;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_order_history_details;
    }

    @Override
    public final void loadOrder() {
        // With no connection nothing is sent; the parent's network observer calls loadOrder again
        // when the connection returns while the offline page shows.
        if (app.ui.AppUtils.isNetworkConnected()) {
            // INVISIBLE hides the old content but keeps its layout space while the overlay shows.
            detailsContainer.setVisibility(View.INVISIBLE);
            AnimationUtils.showView(progressBarContainer);
            ApiClient.getService().getPurchaseOrder(purchaseId).enqueue(new Callback<PurchaseOrder>() {
                @Override
                public final void onFailure(Call<PurchaseOrder> call, Throwable th) {
                    // A network failure closes the screen instead of showing the retry page.
                    OrderHistoryDetailsActivity.this.supportFinishAfterTransition();
                }

                @Override
                public final void onResponse(Call<PurchaseOrder> call, Response<PurchaseOrder> response) {
                    OrderHistoryDetailsActivity orderHistoryDetailsActivity = OrderHistoryDetailsActivity.this;
                    if (!response.isSuccessful()) {
                        orderHistoryDetailsActivity.supportFinishAfterTransition();
                        return;
                    }
                    orderHistoryDetailsActivity.purchaseOrder = response.body();
                    Analytics analytics = Analytics.getInstance();
                    Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.ORDER_HISTORY_ORDERS_SHOW;
                    // Slots alternate name and value, so six slots hold three pairs; an order with
                    // 4 items ends as "Number of orders", 4.
                    Serializable[] properties = new Serializable[6];

                    properties[0] = "Screen";
                    properties[1] = "Order Page";
                    properties[2] = "Order id";
                    properties[3] = orderHistoryDetailsActivity.purchaseOrder.id;
                    properties[4] = "Number of orders";
                    List<PurchaseItem> purchaseItems = orderHistoryDetailsActivity.purchaseOrder.items;
                    // A null item list is counted as 0.
                    properties[5] = purchaseItems != null ? Integer.valueOf(purchaseItems.size()) : 0;
                    analytics.track(event, properties);
                    // The parent's cancel flow runs the same ViewUpdateTask(3, order, null) on
                    // each order it fetches.
                    ViewUpdateTask orderHistoryHelper2 = new ViewUpdateTask(3, orderHistoryDetailsActivity.purchaseOrder, null);
                    TaskExecutor.runOnce(orderHistoryHelper2);
                    PurchaseOrder shipmentsOrder = orderHistoryDetailsActivity.purchaseOrder;
                    // Shipments are requested separately by the loaded id, and the callback gets
                    // the order object, not the activity.
                    network2.ApiClient.getApi()
                            .getPurchaseOrderShipments(shipmentsOrder.id)
                            .enqueue(new ShipmentsCallback(shipmentsOrder));
                    if (orderHistoryDetailsActivity.actionBar != null) {
                        // The title uses the id from the intent, not the id of the loaded order.
                        orderHistoryDetailsActivity.actionBar.setTitle(orderHistoryDetailsActivity.getString(R.string.order_id, new Object[]{orderHistoryDetailsActivity.purchaseId}));
                        ViewUtils.setActionBarTypeface(orderHistoryDetailsActivity);
                    }
                    orderHistoryDetailsActivity.displayOrder(orderHistoryDetailsActivity.purchaseOrder);
                    // The adapter is created only here, after purchaseOrder is set, so a non-null
                    // adapter means an order has been loaded; onEventMainThread relies on this.
                    orderHistoryDetailsActivity.adapter = new OrderHistoryDetailsAdapter(orderHistoryDetailsActivity, orderHistoryDetailsActivity.purchaseOrder.items, orderHistoryDetailsActivity.purchaseOrder.status, orderHistoryDetailsActivity.purchaseOrder.can_update_shipping_address, orderHistoryDetailsActivity.purchaseOrder.pickup_location_details, orderHistoryDetailsActivity.purchaseOrder.shipping, orderHistoryDetailsActivity.purchaseOrder.billing, orderHistoryDetailsActivity.purchaseOrder.merchant, orderHistoryDetailsActivity.purchaseOrder.currency_code, orderHistoryDetailsActivity.purchaseId, orderHistoryDetailsActivity.purchaseOrder.items_tax_included, orderHistoryDetailsActivity.addressChangeLinkEnabled);
                    orderHistoryDetailsActivity.itemsRecyclerView.setAdapter(orderHistoryDetailsActivity.adapter);
                    // Reverses the start of loadOrder: overlay off, content visible.
                    orderHistoryDetailsActivity.hideProgress();
                    orderHistoryDetailsActivity.detailsContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public final void showReorderFailed(String purchaseId) {
        hideProgress();
        // Unlike the list screen's dialog, this one gets no purchase id.
        NotificationDialogFragment.newInstance(0, getString(R.string.order_history_reorder_failed_title), getString(R.string.order_history_reorder_failed_message_details)).show(getSupportFragmentManager(), "ReorderFail");
    }

    /**
     * Sets the result so the caller receives the updated order. The order
     * goes as the Serializable that PurchaseOrder is.
     */
    @Override
    public final void updateOrder(PurchaseOrder purchaseOrder) {
        this.purchaseOrder = purchaseOrder;
        // The card is redrawn, while the items adapter keeps the data it was built with.
        displayOrder(this.purchaseOrder);
        Intent intent = new Intent();
        intent.putExtra("updated_purchase_order", (Serializable) purchaseOrder);
        // Each call replaces the earlier result, so the caller receives the most recent order.
        setResult(Activity.RESULT_OK, intent);
    }

    public final void displayOrder(PurchaseOrder purchaseOrder) {
        // The order is bound together with the app bar view in FULL display format.
        OrderHistoryHelper.bindOrderCard(this, purchaseOrder, true, findViewById(R.id.app_bar), getSupportFragmentManager(), DisplayFormat.FULL);
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        this.purchaseId = getIntent().getStringExtra("purchase_id");
        if (this.purchaseId == null) {
            supportFinishAfterTransition();
        }
        this.detailsContainer = findViewById(R.id.order_history_details_container);
        this.itemsRecyclerView = findViewById(R.id.order_history_items_recycler_view);
        this.itemsRecyclerView.setNestedScrollingEnabled(true);
        this.actionBar = getSupportActionBar();
        if (this.actionBar != null) {
            this.actionBar.setHomeButtonEnabled(true);
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setTitle(getString(R.string.order_history_details));
        }
        ViewUtils.setActionBarTypeface(this);
        // Only an exact, case-sensitive "on" turns the flag on; any other value or null leaves it
        // false.
        this.addressChangeLinkEnabled = "on".equals(app.ui2.AppConfigManager.getRemoteConfigString("address_change_link"));
        // Runs last because the response handler uses the views, the action bar and this flag.
        loadOrder();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderId orderId) {
        // Events that arrive before the first load (adapter still null) or for other orders are
        // ignored; the event's id must not be null.
        if (this.adapter != null && orderId.getOrderId().equals(this.purchaseId)) {
            displayOrder(this.purchaseOrder);
            OrderHistoryDetailsAdapter detailsAdapter = this.adapter;
            // The check uses the status stored in the adapter, which updateOrder does not change;
            // for an overdue shipment the adapter reloads prices for its wines.
            if (OrderHistoryHelper.isOverdueShipment(detailsAdapter.status, this.purchaseId)) {
                detailsAdapter.loadVintagePrices(detailsAdapter.wines);
            }
        }
    }
}
