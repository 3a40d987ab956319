/*
 * Click listener for an OrderConfirmationActivity that opens the support form from that activity.
 */
package app.checkout3;

import android.view.View;

import app.chat.launch.SalesforceCaseHelper;
import listeners.SafeClickListener;
import com.soltator.checkout.activities.OrderConfirmationActivity;

public final class OrderConfirmationClickListener implements SafeClickListener {
    public final OrderConfirmationActivity activity;

    public OrderConfirmationClickListener(OrderConfirmationActivity orderConfirmationActivity) {
        this.activity = orderConfirmationActivity;
    }

    @Override
    public void onClick(View view) {
        int i = OrderConfirmationActivity.DEFAULT_FLAG;
        // The clicked view is ignored, and every click opens the same form with fixed arguments.
        SalesforceCaseHelper.openSupportForm(this.activity, 1, 1);
    }
}
