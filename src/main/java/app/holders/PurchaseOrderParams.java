/*
 * Pairs an order id with a purchase-order body. The id is a boxed Long, so it may be null.
 */
package app.holders;

import com.soltator.jsonModels.PurchaseOrderBody;

public final class PurchaseOrderParams {
    public final Long orderId;
    public final PurchaseOrderBody body;

    public PurchaseOrderParams(final Long orderId, final PurchaseOrderBody purchaseOrderBody) {
        this.orderId = orderId;
        this.body = purchaseOrderBody;
    }
}
