/*
 * Pays through PayPal by sending the order with return and cancel URLs, then reacting to the app
 * redirect that follows. prepareOrder copies the prefilled addresses into the order and decides
 * readiness: locally when billing and shipping share a country, otherwise after fetching the
 * billing country's format. createPayment fills in the PayPal redirect URLs and hands the order
 * back at once. After the PayPal round trip, onRedirect schedules background confirmation for a
 * success redirect, or cancellation for a cancel redirect that matches the cart.
 */
package app.checkout5;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import app.checkout3.PurchaseOrderCallback;
import app.checkout4.AddressFormManager;

import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.jsonModels.PayPalPaymentOptions;
import com.soltator.jsonModels.PayPalRedirectUrls;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.PayPalCancellationWorker;
import com.soltator.workers.PayPalConfirmationWorker;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;

import network2.ApiClient;

public final class PayPalMethod extends PaymentMethodBase {
    /**
     * Prefix to which the Base64 form of an app URL is appended, giving the web return and cancel
     * URLs put into the order.
     */
    public static final String redirectBase =
        "https://" + "shop.example/app_redirect?url=";

    public PayPalMethod() {
        super(R.string.paypal, R.drawable.paypal);
    }

    @Override
    public final void prepareOrder(BigDecimal total, Coupon coupon, String confirmUrl, Long cartId, final AddressFormat addressFormat, final PrepareCallback callback) {
        setOrderValues(total, coupon, confirmUrl, cartId);
        Prefill checkoutPrefill = addressFormat.prefill;
        if (checkoutPrefill == null) {
            callback.onPrepared(this, false);
            return;
        }
        purchaseOrder.payment.fullAddress =
                checkoutPrefill.getBilling() != null ? checkoutPrefill.getBilling().address : null;
        purchaseOrder.shipping.fullAddress =
                checkoutPrefill.getShipping() != null ? checkoutPrefill.getShipping().address : null;

        String billingCountryCode =
                checkoutPrefill.getBilling() != null &&
                        checkoutPrefill.getBilling().address != null &&
                        checkoutPrefill.getBilling().address.containsKey("country") ?
                        checkoutPrefill.getBilling().address.get("country") : null;
        String shippingCountryCode =
                checkoutPrefill.getShipping() != null &&
                        checkoutPrefill.getShipping().address != null &&
                        checkoutPrefill.getShipping().address.containsKey("country") ?
                        checkoutPrefill.getShipping().address.get("country") : null;
        // A shared non-null country decides locally through hasValidPrefill. Anything else fetches
        // the billing country's format, copies its fields into the caller's format and checks
        // billing validity; a failed request reports false.
        if (billingCountryCode != null && billingCountryCode.equals(shippingCountryCode)) {
            callback.onPrepared(this, AddressFormManager.hasValidPrefill(addressFormat));
        } else {
            ApiClient.getInstance();
            ApiClient.getService()
                .getAddressFormat(billingCountryCode)
                .enqueue(new retrofit2.Callback<AddressFormat>() {
                    @Override
                    public void onResponse(retrofit2.Call<AddressFormat> call, retrofit2.Response<AddressFormat> response) {
                        if (response.body() != null) {
                            addressFormat.fields = response.body().fields;
                        }
                        callback.onPrepared(PayPalMethod.this,
                                AddressFormManager.isBillingValid(addressFormat));
                    }

                    @Override
                    public void onFailure(retrofit2.Call<AddressFormat> call, Throwable throwable) {
                        callback.onPrepared(PayPalMethod.this, false);
                    }
                });
        }
    }

    @Override
    public final void onRedirect(Uri uri, PurchaseOrderFull finalOrder) {
        String uriString = uri.toString();
        // A success redirect queues confirmation of the final order in the background. The unique
        // work name includes the order id and the policy is REPLACE, so a repeated redirect for
        // the same order replaces the pending work instead of adding a second one.
        if (uriString.contains("paypal-redirect-success")) {
            String orderId = finalOrder.id;
            HashMap<String, Object> inputData = new HashMap<>();
            inputData.put("purchase_order_id", orderId);
            androidx.work.Data data = android.support.v4.media.b_2.a(inputData);
            ConnectedWorker.enqueue("PayPalConfirmationWorker" + orderId, data,
                    PayPalConfirmationWorker.class, androidx.work.ExistingWorkPolicy.REPLACE);
        }

        if (uriString.contains("paypal-redirect-cancel")) {
            // Cancellation is queued only when the cart_id in the URI matches the current cart. A
            // missing or non-numeric id throws while parsing and the exception is swallowed, so
            // such a redirect does nothing.
            String cartIdString = uri.getQueryParameter("cart_id");
            try {
                int cartId = Integer.parseInt(cartIdString);
                if (cart.id == cartId) {
                    PayPalCancellationWorker.enqueueCancellation(finalOrder.id,
                            finalOrder.tokens.Cancelled);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void createPayment(final PurchaseOrderCallback callback, Context context) {
        purchaseOrder.payment.paypal = new PayPalPaymentOptions();
        purchaseOrder.payment.paypal.redirect_urls = new PayPalRedirectUrls();
        // %s becomes success or cancel and %d becomes the cart id, with Locale.US keeping the
        // digits ASCII. The resulting paths carry the markers that onRedirect looks for.
        String returnName = "storepayment2://shop.example/paypal-redirect-%s?cart_id=%d";
        String successUrl =
                String.format(Locale.US,
                        returnName,
                        "success", cart.id
                );
        String cancelUrl =
                String.format(Locale.US, returnName, "cancel", cart.id);
        String encodedSuccessUrl = null;
        try {
            // URL-safe Base64 without line wrapping leaves out +, / and newlines, so the encoded
            // URL can follow the prefix as a query value.
            encodedSuccessUrl = Base64.encodeToString(successUrl.getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
        }
        purchaseOrder.payment.paypal.redirect_urls.return_url =
                redirectBase + encodedSuccessUrl;
        String encodedCancelUrl = null;
        try {
            encodedCancelUrl = Base64.encodeToString(cancelUrl.getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
        }
        purchaseOrder.payment.paypal.redirect_urls.cancel_url =
                redirectBase + encodedCancelUrl;
        // The order is handed back synchronously; this method makes no network call.
        callback.onPurchaseOrder(purchaseOrder);
    }
}
