/*
 * Polls a purchase order until its status is New, Confirmed or Cancelled, then posts that status
 * with the order id. Any other status, or a failed request, throws. shouldReRunOnThrowable then
 * retries after 3 seconds until the retry limit of 3 is reached. After that, onCancel posts a
 * StatusParams with a null status.
 */
package app.jobs;

import android.util.Log;

import retrofit2.Response;
import app.holders.StatusParams;
import com.birbit.android.jobqueue.RetryConstraint;

import com.soltator.jsonModels.PurchaseOrder;

public final class PurchaseOrderStatusJob extends BaseJob {
  public final String orderId;

  public PurchaseOrderStatusJob(String orderId) {
    // Only a tag is passed, built from the class's simple name.
    super(PurchaseOrderStatusJob.class.getSimpleName());
    this.orderId = orderId;
  }

  @Override
  public final int getRetryLimit() {
    return 3;
  }

  @Override
  public final RetryConstraint shouldReRunOnThrowable(Throwable throwable, int retryCount, int maxRetries) {
    // Once retryCount reaches maxRetries, the job is cancelled instead of being rescheduled, which
    // leads to onCancel.
    if (retryCount >= maxRetries) return RetryConstraint.CANCEL;
    RetryConstraint retryConstraint = new RetryConstraint(true);
    // Every retry waits a fixed 3000 ms, with no backoff between attempts.
    retryConstraint.setNewDelayInMs(3000L);
    return retryConstraint;
  }

  @Override
  public final void onCancel(int cancelReason, Throwable throwable) {
    Log.w("k0", "Order status never became NEW");
    // A null status tells listeners that the order never reached one of the three accepted
    // statuses.
    postEvent(new StatusParams(null, orderId));
  }

  @Override public final void onRun() throws Throwable {
    Response res = getRestInterface().getPurchaseOrder(orderId).execute();
    if (res.isSuccessful()) {
      PurchaseOrder order = (PurchaseOrder) res.body();

      // Only these three statuses end the polling.
      switch (order.status) {
        case New:
        case Confirmed:
        case Cancelled:
          postEvent(new StatusParams(order.status, orderId));
          break;
        default:
          // Any other status throws, which goes through shouldRetry. A failed response also
          // throws.
          throw new Throwable("Status still not NEW...");
      }
    } else {
      throw new Throwable("Order status request failed: " + res.code());
    }
  }
}
