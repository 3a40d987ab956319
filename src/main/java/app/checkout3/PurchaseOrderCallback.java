package app.checkout3;

import app.checkout5.PaymentMethodBase;

import com.soltator.jsonModels.PurchaseOrderBody;

/**
 * Told by a payment method once its purchase order is ready, or that it could not make one.
 * The payment methods hold it as their OrderCallback.
 */
public interface PurchaseOrderCallback extends PaymentMethodBase.OrderCallback {
    @Override
    void onPurchaseOrder(PurchaseOrderBody purchaseOrder);

    @Override
    void onError();
}
