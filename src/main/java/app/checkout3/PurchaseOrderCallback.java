package app.checkout3;

import com.soltator.jsonModels.PurchaseOrderBody;

/**
 * Told by a payment method once its purchase order is ready, or that it could not make one.
 */
public interface PurchaseOrderCallback {
    void onPurchaseOrder(PurchaseOrderBody purchaseOrder);

    void onError();
}
