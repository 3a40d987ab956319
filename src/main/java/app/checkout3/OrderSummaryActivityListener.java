/*
 * Callback contract invoked with an order summary screen when one is requested.
 */
package app.checkout3;

import com.soltator.checkout.activities.OrderSummaryActivity;

public interface OrderSummaryActivityListener {
    void onOrderSummaryRequested(OrderSummaryActivity orderSummaryActivity);
}
