/*
 * Starts checkout for a cart. It logs the checkout button event and a conversion carrying the
 * cart's bottle count, total and currency, then opens the order summary screen for the cart's id.
 * openOrderSummary can also be called on its own, optionally with a payment method to preselect.
 */
package app.checkout4;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import analytics.EventProperty;

import app.checkout2.PaymentMethod2;
import app.ui2.CartManager;
import app.ui2.CartSummaryUtils;

import com.soltator.CoreApplication;
import com.soltator.checkout.activities.OrderSummaryActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

public final class CheckoutNavigator {
    public static void startCheckout(final FragmentActivity fragmentActivity, final CartBackend cartBackend) {
        if (fragmentActivity == null) {
            return;
        }
        // cartBackend must be non-null: only the activity is checked, and the cart's fields are
        // read on the next lines.
        Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.CART_BUTTON_CHECKOUT, CartSummaryUtils.buildCartAnalyticsParams(cartBackend));
        CoreApplication.instance.trackConversion(analytics.AnalyticsEvent.INITIATE_CHECKOUT, new EventProperty[] { new EventProperty("Quantity", true, String.valueOf(cartBackend.total_bottle_count)), new EventProperty("Revenue", true, String.valueOf(cartBackend.total_amount)), new EventProperty("Currency", true, String.valueOf(cartBackend.currency)) });
        openOrderSummary(fragmentActivity, cartBackend.id, null);
    }

    public static void openOrderSummary(final FragmentActivity fragmentActivity, final long cartId, final PaymentMethod2 paymentMethod2) {
        // The shared checking-out flag is cleared before the screen is launched, on both entry
        // paths.
        CartManager.checkingOut = false;
        final Intent intent = new Intent(fragmentActivity, OrderSummaryActivity.class);
        intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
        if (paymentMethod2 != null) {
            intent.putExtra("ARG_PAYMENT_METHOD", paymentMethod2);
        }
        // The summary screen's result comes back to this activity's onActivityResult under request
        // code 80000.
        fragmentActivity.startActivityForResult(intent, 80000);
    }
}
