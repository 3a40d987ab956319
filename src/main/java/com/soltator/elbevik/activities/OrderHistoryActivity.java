/*
 * Shows the current user's order history list and starts its load through a shared view model.
 * onCreate gets OrderHistoryViewModel, observes its status, reorder and error LiveData, then calls
 * loadOrder. loadOrder marks the status RUNNING and sends a request whose OrderHistoryCallback
 * reports back into that view model. Status changes show or hide the progress overlay, and errors
 * switch to the retry page. The base class provides the overlay, flipper and cancel and reorder
 * flows, and calls updateOrder and showReorderFailed here to refresh one row or show a dialog.
 */
package com.soltator.elbevik.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import bundles.BundleUtils;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.elbevik.OrderHistoryOverviewFragment;
import com.soltator.elbevik.R;
import com.soltator.elbevik.dialogfragments.OrderHistoryReorderFailedDialogFragment;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;

import network2.ApiClient;

import app.observers.DispatchingObserver;

import orderhistory.OrderHistoryCallback;
import orderhistory.OrderHistoryViewModel;

import app.fragments.OrderItemRefreshTask;

import app.paging.PagingState;

public class OrderHistoryActivity extends OrderHistoryParent {
    /**
     * Set outside this class; updateOrder only acts when this holds an
     * OrderHistoryOverviewFragment, so it may be null or another fragment.
     */
    public Fragment overviewFragment;
    public OrderHistoryViewModel viewModel;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_order_history;
    }

    @Override
    public final void loadOrder() {
        final OrderHistoryViewModel vm = viewModel;
        PagingState newState = PagingState.RUNNING;
        // A new request goes out only after something moves the status off RUNNING; network
        // recovery in the parent also arrives here through reloadOrders.
        if (newState != vm.status.getValue()) {
            // setValue updates the status at once, so a second call sees RUNNING and skips.
            vm.status.setValue(newState);
            // The callback holds the view model rather than the activity, so results reach the
            // screen through the observers registered in onCreate; the request carries the user id
            // plus the fixed arguments 0 and 20.
            ApiClient.getService().getPurchaseOrders(CoreApplication.getCurrentUserId(), 0, 20).enqueue(new OrderHistoryCallback(vm));
        }
    }

    @Override
    public final void showReorderFailed(String purchaseId) {
        hideProgress();
        // The dialog gets the purchase id in its arguments under the key "purchase_id".
        Bundle bundle = BundleUtils.withString("purchase_id", purchaseId);
        OrderHistoryReorderFailedDialogFragment orderHistoryReorderFailedDialogFragment = new OrderHistoryReorderFailedDialogFragment();
        orderHistoryReorderFailedDialogFragment.setArguments(bundle);
        orderHistoryReorderFailedDialogFragment.show(getSupportFragmentManager(), OrderHistoryActivity.class.getSimpleName());
    }

    @Override
    public final void updateOrder(PurchaseOrder purchaseOrder) {
        Fragment fragment = overviewFragment;
        // Only the overview fragment has a list to refresh; with no fragment or a different one,
        // the update is dropped.
        if (fragment instanceof OrderHistoryOverviewFragment) {
            final View recyclerView;
            final OrderHistoryOverviewFragment orderHistoryOverviewFragment = (OrderHistoryOverviewFragment) fragment;
            recyclerView = orderHistoryOverviewFragment.recyclerView;
            final OrderItemRefreshTask orderItemRefreshTask = new OrderItemRefreshTask(orderHistoryOverviewFragment, purchaseOrder);
            // Posting runs the refresh on the UI thread after the view's current work, not inside
            // this call.
            recyclerView.post(orderItemRefreshTask);
        }
    }

    /**
     * The progress overlay shows while a load runs and hides once it has finished or failed.
     */
    public final void onStatusChanged(PagingState state) {
        if (state == PagingState.RUNNING) {
            AnimationUtils.showView(progressBarContainer);
        } else {
            hideProgress();
        }
    }

    /**
     * A failed load shows the retry page of the flipper; its retry button loads again.
     */
    public final void onLoadError(Throwable error) {
        if (error != null) {
            hideProgress();
            viewFlipper.setDisplayedChild(1);
        }
    }

    /**
     * Called once the overview or the empty fragment has been put in place.
     */
    public final void updateTitle() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.order_history));
            ViewUtils.setActionBarTypeface(this);
        }
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(getString(R.string.order_history));
        }
        ViewUtils.setActionBarTypeface(this);
        // After a configuration change the provider returns the existing view model, whose status
        // may still be RUNNING, so the loadOrder call below then sends nothing new.
        this.viewModel = new ViewModelProvider(this).get(OrderHistoryViewModel.class);
        // Observers are registered before loadOrder, so the RUNNING status it sets shows the
        // progress overlay at once.
        this.viewModel.status.observe(this, this::onStatusChanged);
        this.viewModel.reorder.observe(this, new DispatchingObserver(this, 19));
        this.viewModel.error.observe(this, this::onLoadError);
        loadOrder();
    }
}
