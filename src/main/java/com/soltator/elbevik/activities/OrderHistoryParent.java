/*
 * Base activity shared by the order list and order details screens. It inflates the layout from
 * getLayoutId, finds the progress overlay, retry button and a view flipper, and switches the
 * flipper between content (child 0) and the offline or retry page (child 1) as connectivity
 * changes. Subclasses supply loadOrder, updateOrder and showReorderFailed, which the shared flows
 * call. Cancelling fetches the order again and sends the cancellation only if its status is still
 * New. Reordering runs on a background thread, adds each entry to the cart in turn, then opens the
 * cart. The activity is on the EventBus only between onStart and onStop.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.ui.platform.n2_2;

import analytics.Analytics;

import app.elbevik.ui.CancelOrderCallback;

import app.minelor.ClickDispatcher;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.WebViewActivity;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.PurchaseOrderCancelBody;
import com.soltator.jsonModels.Status;
import com.soltator.elbevik.R;
import com.soltator.elbevik.dialogfragments.OrderHistoryCancelOrderDialogFragment;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.AnimationUtils;

import app.ui2.CartManager;
import app.ui2.NetworkStateLiveData;
import app.ui2.CustomTabsLauncher;

import events.OpenWebPageEvent;
import app.holders.TextFlagParams;
import app.holders.WineListParams;

import network2.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.CustomTabsHost;

import app.dispatch4.CallbackDispatcher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.clubs.binders.ViewUpdateTask;

import user.util.UserUtils;

import java.io.IOException;
import java.io.Serializable;
import executors.TaskExecutor;

public abstract class OrderHistoryParent extends BaseActivity implements CustomTabsHost, OrderHistoryCancelOrderDialogFragment.CancelOrderListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Created lazily by getCustomTabsLauncher; onDestroy unbinds it only if it was created.
     */
    public CustomTabsLauncher presenter;
    public View progressBarContainer;
    public ViewFlipper viewFlipper;
    /**
     * Registered in onCreate and used by onEvent to open web pages.
     */
    public ActivityResultLauncher<Intent> resultLauncher;
    public NetworkStateLiveData networkState;

    /**
     * Static and taking the activity so the anonymous callback in onCancelOrder can call it; it
     * hides the overlay before the dialog.
     */
    public static void showCancelFailed(OrderHistoryParent orderHistoryParent) {
        orderHistoryParent.hideProgress();
        NotificationDialogFragment.newInstance(0, orderHistoryParent.getString(R.string.oops_error), orderHistoryParent.getString(R.string.order_cancelled_failed)).show(orderHistoryParent.getSupportFragmentManager(), "CancelFail");
    }

    /**
     * onCreate calls this before any view lookup, so the layout must contain progressBarContainer,
     * viewflipper and btnRetry.
     */
    public abstract int getLayoutId();

    /**
     * Subclasses call this when they are first created; reloadOrders calls it when the network
     * returns.
     */
    public abstract void loadOrder();

    public final void hideProgress() {
        AnimationUtils.hideView(progressBarContainer);
    }

    /**
     * Generic error used by the background reorder flow, separate from each subclass's
     * showReorderFailed.
     */
    public final void showReorderError() {
        hideProgress();
        NotificationDialogFragment.newInstance(0, getString(R.string.oops_error), getString(R.string.order_history_reorder_failed)).show(getSupportFragmentManager(), "ReorderFail");
    }

    public abstract void showReorderFailed(String purchaseId);

    public abstract void updateOrder(PurchaseOrder purchaseOrder);

    @Override
    public final void onCancelOrder(String orderId) {
        // When offline, only the no-network notice appears; the overlay is not shown.
        if (app.ui.AppUtils.isNetworkConnected()) {
            AnimationUtils.showView(progressBarContainer);
            // The order is fetched again so the cancel decision uses its current status and token.
            ApiClient.getService().getPurchaseOrder(orderId).enqueue(new Callback<PurchaseOrder>() {
                @Override
                public final void onFailure(Call<PurchaseOrder> call, Throwable th) {
                    OrderHistoryParent.showCancelFailed(OrderHistoryParent.this);
                }

                @Override
                public final void onResponse(Call<PurchaseOrder> call, Response<PurchaseOrder> response) {
                    PurchaseOrder order = response.body();
                    OrderHistoryParent parent = OrderHistoryParent.this;
                    if (response.isSuccessful() && order != null) {
                        TaskExecutor.runOnce(new ViewUpdateTask(3, order, null));
                        // Only a New order is cancelled; any other status shows a notice and
                        // passes the fresh order to updateOrder so the screen shows its current
                        // state.
                        if (order.status == Status.New) {
                            PurchaseOrderCancelBody body = new PurchaseOrderCancelBody();
                            body.status = Status.Cancelled;
                            body.cancellation_type_id = 7;
                            // The update carries the fetched order's Cancelled token together with
                            // the Cancelled status body.
                            network2.ApiClient.getApi().updatePurchaseOrder(order.id, order.tokens.Cancelled, body)
                                    .enqueue(new CancelOrderCallback(parent, order));
                        } else {
                            parent.hideProgress();
                            NotificationDialogFragment.newInstance(0, parent.getString(R.string.oops_error), parent.getString(R.string.purchase_order_not_new)).show(parent.getSupportFragmentManager(), "NotNew");
                            parent.updateOrder(order);
                        }
                    } else {
                        // An unsuccessful response and an empty body both end in the cancel-failed
                        // dialog.
                        OrderHistoryParent.showCancelFailed(parent);
                    }
                }
            });
        } else {
            CoreApplication.showNoNetwork(this);
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Must run before the findViewById calls below, which look up views in this layout.
        setContentView(getLayoutId());
        this.resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackDispatcher(this, 29));
        progressBarContainer = findViewById(R.id.progressBarContainer);
        viewFlipper = findViewById(R.id.viewflipper);
        findViewById(R.id.btnRetry).setOnClickListener(new ClickDispatcher(this, 25));
        networkState = new NetworkStateLiveData(this);
        // The first page comes from the current active network, before the LiveData reports
        // anything: child 0 if there is one, child 1 if not.
        if (networkState.connectivityManager.getActiveNetwork() != null) {
            viewFlipper.setDisplayedChild(0);
        } else {
            viewFlipper.setDisplayedChild(1);
        }
        networkState.observe(this, this::onNetworkChanged);
    }

    /**
     * Going offline shows the offline page; coming back online while it shows loads again.
     */
    public final void onNetworkChanged(Boolean connected) {
        if (Boolean.TRUE.equals(connected)) {
            // A reload happens only when page 1 was showing, so repeated online reports while
            // content shows send no extra request.
            synchronized (this) {
                if (viewFlipper.getDisplayedChild() == 1) {
                    viewFlipper.setDisplayedChild(0);
                    reloadOrders();
                }
            }
        } else {
            // Any non-true value, including null, counts as offline.
            viewFlipper.setDisplayedChild(1);
        }
    }

    public final void reloadOrders() {
        loadOrder();
    }

    @Override
    public final void onDestroy() {
        if (this.presenter != null) {
            this.presenter.unbind();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(OpenWebPageEvent event) {
        // Opens the page in WebViewActivity through resultLauncher and passes the
        // set_result_ok_on_finish flag.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("web_url", event.url);
        intent.putExtra("set_result_ok_on_finish", true);
        resultLauncher.launch(intent);
    }

    /**
     * Runs on a background thread, so the blocking execute() calls below add items one at a time;
     * the progress overlay, dialogs and the cart screen are handed to the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(WineListParams reorderEvent) {
        if (app.ui.AppUtils.isNetworkConnected()) {
            // Country falls back to "us" when no preference is saved; country, state and zip go
            // with every add request.
            String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
            String stateCode = Address.getStateCode(CoreApplication.instance.getPreferences().getString("pref_key_state", null), getResources());
            String savedZip = UserUtils.savedZip();
            // -1 means no entry has been added yet; each successful add replaces it with the
            // returned cart id.
            long cartId = -1;
            for (WineListParams.Entry entry : reorderEvent.entries) {
                PostCartBody postCartBody = new PostCartBody(entry.value, entry.label, entry.key, entry.count);
                try {
                    Response response = ApiClient.getService().addItemToCart(postCartBody, country, stateCode, savedZip, "Order History").execute();
                    CartBackend cartBackend = (CartBackend) response.body();
                    if (response.isSuccessful() && cartBackend != null) {
                        CartManager.updateCart(cartBackend);
                        // Each success overwrites cartId, so the cart from the last successful add
                        // is the one opened.
                        cartId = cartBackend.id;
                        CoreApplication.instance.onAddedToCart(postCartBody.seen_vintage_id, postCartBody.bottle_count, postCartBody.price_id);
                        continue;
                    }
                    if (response.errorBody() != null) {
                        // The error body is converted to ErrorResponse to check for the
                        // not_enough_inventory code.
                        ErrorResponse errorResponse = n2_2.b0(response);
                        // Items that are out of stock are skipped; they are reported as unavailable
                        if (errorResponse != null && errorResponse.getError() != null
                                && "not_enough_inventory".equals(errorResponse.getError().getCode())) {
                            continue;
                        }
                    }
                    // Any other failure ends the whole reorder at once; entries already added stay
                    // in the cart.
                    runOnUiThread(this::showReorderError);
                    return;
                } catch (IOException e) {
                    Log.e(OrderHistoryParent.class.getSimpleName(), e.getMessage());
                    runOnUiThread(this::showReorderError);
                    return;
                }
            }
            // Still -1 here means no entry was added, for example 3 entries all skipped as
            // not_enough_inventory, or an empty list; that is reported as an error.
            if (cartId != -1) {
                Analytics analytics = Analytics.getInstance();
                Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.ORDER_HISTORY_REORDER_DONE;
                // Names sit in slots 0 and 2 and their values in 1 and 3; 2 entries and 1 id give
                // "Number of wines available", 2, "Number of wines not available", 1.
                Serializable[] properties = new Serializable[4];

                properties[0] = "Number of wines available";
                properties[2] = "Number of wines not available";
                properties[1] = Integer.valueOf(reorderEvent.entries.size());
                properties[3] = Integer.valueOf(reorderEvent.ids.size());
                analytics.track(event, properties);
                Intent intent = new Intent(this, ShoppingCartActivity.class);
                intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
                // The unavailable ids are added only when there is at least one.
                if (!reorderEvent.ids.isEmpty()) {
                    intent.putExtra("unavailable_vintages", reorderEvent.ids);
                }
                // startActivity and hideProgress run together on the UI thread.
                runOnUiThread(() -> {
                    startActivity(intent);
                    hideProgress();
                });
                return;
            }
            runOnUiThread(this::showReorderError);
            return;
        }
        // When offline, the overlay is hidden on the UI thread, while the no-network notice is
        // called from this background thread.
        runOnUiThread(this::hideProgress);
        CoreApplication.showNoNetwork(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextFlagParams reorderCheckEvent) {
        // When enabled is true, text is passed to the subclass as the purchase id of a failed
        // reorder; otherwise a no-inventory notice appears.
        if (reorderCheckEvent.enabled) {
            showReorderFailed(reorderCheckEvent.text);
        } else {
            hideProgress();
            NotificationDialogFragment.newInstance(0, getString(R.string.not_available), getString(R.string.purchase_order_reorder_no_inventory)).show(getSupportFragmentManager(), "NotNew");
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // This one item id is handled like the back button; every other item goes to the base
        // class.
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // After this no events reach the activity, including reorder events, until onStart
        // registers it again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final CustomTabsLauncher getCustomTabsLauncher() {
        // Created on first use and reused after that.
        if (this.presenter == null) {
            this.presenter = new CustomTabsLauncher(this);
        }
        return this.presenter;
    }
}
