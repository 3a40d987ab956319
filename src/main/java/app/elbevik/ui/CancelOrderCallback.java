/*
 * Retrofit callback for an order cancellation request. It is bound to the order history screen and
 * the order being cancelled, and its outcome either updates that screen or reports failure.
 */
package app.elbevik.ui;

import analytics.Analytics;
import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.OrderHistoryParent;

import java.io.Serializable;

/** Handles the result of cancelling an order. */
public final class CancelOrderCallback implements retrofit2.Callback<PurchaseOrder> {
  public final OrderHistoryParent parent;
  public final PurchaseOrder order;

  public CancelOrderCallback(OrderHistoryParent parent, PurchaseOrder order) {
    this.parent = parent;
    this.order = order;
  }

  @Override
  public final void onResponse(retrofit2.Call<PurchaseOrder> call, retrofit2.Response<PurchaseOrder> response) {
    // On success it tracks the event with the order id, replaces the screen's copy of the order
    // with the returned body, hides progress and shows a confirmation dialog tagged CancelConfirm.
    if (response.isSuccessful()) {
      Analytics.getInstance().track(
          Analytics.AnalyticsEvent.ORDER_HISTORY_CANCEL_DONE,
          new Serializable[] {"Order id", order.id});
      parent.updateOrder(response.body());
      parent.hideProgress();
      NotificationDialogFragment.newInstance(
              0,
              parent.getString(R.string.order_cancelled),
              parent.getString(R.string.order_cancelled_confirmation))
          .show(parent.getSupportFragmentManager(), "CancelConfirm");
    } else {
      // A non-success HTTP response takes the same failure path as a network error in onFailure.
      OrderHistoryParent.showCancelFailed(parent);
    }
  }

  @Override
  public final void onFailure(retrofit2.Call<PurchaseOrder> call, Throwable t) {
    OrderHistoryParent.showCancelFailed(parent);
  }
}
