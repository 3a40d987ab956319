/*
 * Logs an analytics event for a cart: the caller's extras follow a name/value property array built
 * from the cart's merchant id, merchant name and cart id, or a single club id property when no
 * cart is given.
 */
package app.checkout4;

import com.soltator.restmanager.vivinomodels.CartBackend;

import analytics.Analytics;

import app.checkout2.CheckoutConstants;

import java.io.Serializable;

public final class CartEventLogger {
    public static void logCartEvent(final CartBackend cartBackend, final Analytics.AnalyticsEvent event, final Serializable... extras) {
        Serializable[] properties;
        if (cartBackend != null) {
            // A cart without a merchant object logs an empty merchant name instead of null.
            properties = new Serializable[] { "Merchant id", cartBackend.merchant_id, "Merchant name", (cartBackend.merchant != null) ? cartBackend.merchant.getName() : "", "Cart Id", cartBackend.id };
        } else {
            final int defaultValue = CheckoutConstants.DEFAULT_VALUE;
            properties = new Serializable[] { "Club id", "1" };
        }
        Analytics.getInstance().logEventWithExtras(event, properties, extras);
    }
}
