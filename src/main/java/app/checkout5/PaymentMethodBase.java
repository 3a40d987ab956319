/*
 * Holds the state shared by all payment methods: the cart values, the purchase order being built,
 * and the label and icon resources. Callers either set the cart or call prepareForCart, which
 * routes into the subclass's prepareOrder, and both paths store the order values through
 * setOrderValues. Subclasses override handleResult, onRedirect and createPayment as their flow
 * needs. refreshCart lets a redirect reload the cart and start a status check for its purchase
 * order.
 */
package app.checkout5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.analytics.ConfigProvider;
import app.checkout3.PurchaseOrderCallback;
import app.holders.StatusParams;
import app.jobs.PurchaseOrderStatusJob;

import com.stripe.android.model.PaymentMethod;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.Status;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.requestbodies.CartContext;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;

public abstract class PaymentMethodBase implements Serializable {

    public BigDecimal total;
    public Coupon coupon;
    public String confirmUrl;
    public Long cartId;
    public boolean ready;
    public CartBackend cart;
    /**
     * Order under construction; subclasses fill it and hand this same object to their callbacks.
     */
    public PurchaseOrderBody purchaseOrder;

    public final int labelRes;
    public final int iconRes;

    /**
     * Return URL for a cart, with the id as a query parameter. Its "billing" path is what the
     * onRedirect implementations match to reload the cart.
     */
    public static String billingUrl(long cartId) {
        return "storepayment2://shop.example/billing?cart_id=" + cartId;
    }

    public void handleResult(Intent data) {
        // default implementation does nothing
    }

    public void onRedirect(Uri uri, PurchaseOrderFull finalOrder) {
        // default implementation does nothing
    }

    public Long getCartId() {
        return cart != null ? cart.id : null;
    }

    /**
     * A method without its own payment step, such as GooglePayMethod, reports an error when this
     * is called.
     */
    public void createPayment(PurchaseOrderCallback callback, Context context) {
        // error by default
        callback.onError();
    }

    public PaymentMethodBase(int labelRes, int iconRes) {
        this.purchaseOrder = new PurchaseOrderBody();
        // The address maps are created here so that the subclass fill and put calls have maps to
        // write into from the start.
        purchaseOrder.shipping.fullAddress = new HashMap<>();
        purchaseOrder.payment.fullAddress = new HashMap<>();
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }

    /**
     * A null cart is stored but leaves the earlier order values as they were.
     */
    public final void setCart(CartBackend cart) {
        this.cart = cart;
        if (cart != null) {
            setOrderValues(cart.total_amount, cart.coupon_discount, billingUrl(cart.id), cart.id);
        }
    }

    public final void setOrderValues(BigDecimal total, Coupon coupon, String confirmUrl, Long cartId) {
        this.total = total;
        this.coupon = coupon;
        this.confirmUrl = confirmUrl;
        this.cartId = cartId;
        // Only the confirm URL and the total go into the purchase order; the coupon and cart id
        // stay in the fields.
        purchaseOrder.pay_confirm_url = confirmUrl;
        purchaseOrder.seen_total = total;
    }

    /**
     * Without a cart, preparation runs with a zero total and a null coupon, URL and id, so each
     * prepareOrder has to cope with those.
     */
    public final void prepareForCart(CartBackend cart, AddressFormat addressFormat, PrepareCallback callback) {
        if (cart != null) {
            prepareOrder(cart.total_amount, cart.coupon_discount, billingUrl(cart.id), cart.id,
                    addressFormat, callback);
        } else {
            prepareOrder(BigDecimal.valueOf(0L), null, null, null, addressFormat, callback);
        }
    }

    /**
     * Does nothing without a cart id. getCartId can be overridden, so GooglePayMethod uses its
     * stored id here. A response with a body starts a background status job for the cart's
     * purchase order id. An empty body posts a status event with nulls, a failed request posts
     * Status.Unknown, and an unsuccessful HTTP response posts nothing.
     */
    public final void refreshCart() {
        if (getCartId() != null) {
            network2.ApiClient.getApi().getCart(getCartId(), CartContext.CHECKOUT)
                .enqueue(new retrofit2.Callback<CartBackend>() {
                    @Override
                    public void onResponse(retrofit2.Call<CartBackend> call, retrofit2.Response<CartBackend> response) {
                        if (response.isSuccessful()) {
                            CartBackend cartResponse = response.body();
                            if (cartResponse != null) {
                                ConfigProvider cfg =
                                        (ConfigProvider) app.util.ViewFinder.getEntryPoint(CoreApplication.instance, ConfigProvider.class);
                                cfg.getConfig().addJobInBackground(new PurchaseOrderStatusJob(String.valueOf(cartResponse.purchase_order_id)));
                            } else {
                                Log.w("j", "No valid response from getCart!");
                                org.greenrobot.eventbus.EventBus.getDefault().post(new StatusParams(null, null));
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<CartBackend> call, Throwable t) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new StatusParams(Status.Unknown, null));
                    }
                });
        }
    }

    public abstract void prepareOrder(BigDecimal total, Coupon coupon, String confirmUrl, Long cartId, AddressFormat addressFormat, PrepareCallback callback);

    public interface PrepareCallback {
        /**
         * GooglePayMethod always passes true. The prefill-based methods pass false when there is
         * no prefill or a needed format fetch failed, and otherwise pass the result of the address
         * validity check.
         */
        void onPrepared(PaymentMethodBase checkout, boolean allValuesPresent);
    }

    public interface PaymentMethodCallback {
        void onError(String message);

        void onPaymentMethod(PaymentMethod paymentMethod);
    }

    /**
     * IdealSourceCallback uses it: onPurchaseOrder receives the filled order, and onError carries
     * no detail.
     */
    public interface OrderCallback {
        void onPurchaseOrder(PurchaseOrderBody order);

        void onError();
    }
}
