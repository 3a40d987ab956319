/*
 * Adapts a PurchaseOrder to the CartSummaryData interface so summary code built for carts can read
 * a placed order. Most getters read order fields directly. Amount getters pass each BigDecimal
 * part through CartSummaryViewHolder.orZero before adding or subtracting. Values with no
 * counterpart in the order, such as cart id, subtotal, ice pack and coupon shipping, return null,
 * and several flags are fixed constants. Line items are wrapped on demand in PurchaseLine objects.
 */
package app.ui2;

import android.net.Uri;
import android.text.TextUtils;

import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.Shipping;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;

import java.math.BigDecimal;
import java.util.Currency;

public final class PurchaseOrderSummary implements CartSummaryUtils.CartSummaryViewHolder.CartSummaryData {
    /**
     * Used only as the first argument to the static orZero helper; no other method touches it.
     */
    public final CartSummaryUtils.CartSummaryViewHolder calculator;
    /**
     * Every getter reads from this order, and it must be non-null because the getters dereference
     * it without a check.
     */
    public final PurchaseOrder order;

    public PurchaseOrderSummary(CartSummaryUtils.CartSummaryViewHolder calculator, PurchaseOrder order) {
        this.calculator = calculator;
        this.order = order;
    }

    /**
     * Cart-level data (id, invalid message, cart object) is not derived from the order; these
     * getters return null.
     */
    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public Long getCartId() {
        return null;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public String getInvalidMessage() {
        return null;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public CartBackend getCart() {
        return null;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public int getItemsCount() {
        // A null items list counts as zero items, matching hasItems.
        return this.order.items == null ? 0 : this.order.items.size();
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public boolean isValid() {
        // Always true, whatever the order contains.
        return true;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public boolean hasItems() {
        // True only when items is non-null and non-empty; getItem indexes items with no null
        // check, so it is only usable when this holds.
        return (this.order.items == null || this.order.items.isEmpty()) ? false : true;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public Currency getCurrency() {
        return this.order.currency_code;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public boolean isItemsTaxIncluded() {
        return this.order.items_tax_included;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public boolean isShippingToOtherCountry() {
        return false;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public BigDecimal getSubtotalAmount() {
        return null;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public BigDecimal getTotalAmount() {
        // Returned as stored, without orZero and without adding shipping or tax here.
        return this.order.items_total_sum;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public BigDecimal getTaxAmount() {
        // Tax is item tax plus shipping tax minus coupon tax; for example 5.00 + 1.00 − 0.50 =
        // 5.50.
        return CartSummaryUtils.CartSummaryViewHolder.orZero(this.calculator, this.order.items_tax_sum).add(CartSummaryUtils.CartSummaryViewHolder.orZero(this.calculator, this.order.shipping_tax)).subtract(CartSummaryUtils.CartSummaryViewHolder.orZero(this.calculator, this.order.coupon_discount_tax));
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public BigDecimal getShippingAmount() {
        // With tax-inclusive shipping the shown amount is shipping plus its tax, e.g. 8.00 + 1.60
        // = 9.60; otherwise items_shipping_sum is returned as stored, not passed through orZero.
        if (this.order.shipping_tax_included) {
            return CartSummaryUtils.CartSummaryViewHolder.orZero(this.calculator, this.order.items_shipping_sum).add(CartSummaryUtils.CartSummaryViewHolder.orZero(this.calculator, this.order.shipping_tax));
        }
        return this.order.items_shipping_sum;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public BigDecimal getIcePackAmount() {
        return null;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public BigDecimal getCouponSubtotal() {
        // The order discount is added in both branches, but coupon tax only when item prices
        // include tax: coupon 10.00, coupon tax 2.00 and order discount 3.00 give 15.00
        // tax-inclusive and 13.00 otherwise.
        return this.order.items_tax_included ? CartSummaryUtils.CartSummaryViewHolder.orZero(this.calculator, this.order.coupon_discount_sum).add(CartSummaryUtils.CartSummaryViewHolder.orZero(this.calculator, this.order.coupon_discount_tax)).add(CartSummaryUtils.CartSummaryViewHolder.orZero(this.calculator, this.order.order_discount)) : CartSummaryUtils.CartSummaryViewHolder.orZero(this.calculator, this.order.coupon_discount_sum).add(CartSummaryUtils.CartSummaryViewHolder.orZero(this.calculator, this.order.order_discount));
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public BigDecimal getCouponShippingAmount() {
        return null;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public boolean hasCouponDiscount() {
        // True if any of the three parts summed by getCouponSubtotal is positive; the comparison
        // is done on doubles.
        return CartSummaryUtils.CartSummaryViewHolder.orZero(this.calculator, this.order.coupon_discount_sum).doubleValue() > 0.0d || CartSummaryUtils.CartSummaryViewHolder.orZero(this.calculator, this.order.coupon_discount_tax).doubleValue() > 0.0d || CartSummaryUtils.CartSummaryViewHolder.orZero(this.calculator, this.order.order_discount).doubleValue() > 0.0d;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public boolean isPlusShippingFree() {
        // isPlusShippingFree, isPlusDiscountApplicable and isTaxEstimate are all fixed to false
        // for orders.
        return false;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public boolean isPlusDiscountApplicable() {
        return false;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public boolean isTaxEstimate() {
        return false;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public boolean isPlusEligible() {
        MerchantBackend merchant = this.order.merchant;
        // The null check comes first, so hidden and isMerchantActive never see a null merchant.
        return merchant != null && !merchant.hidden && CartManager.isMerchantActive(merchant);
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public PurchaseOrderFull getPurchaseOrderFull() {
        return null;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public PurchaseOrder getPurchaseOrder() {
        return this.order;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public Long getMerchantId() {
        Merchant merchant = this.order.merchant;
        if (merchant != null) {
            return merchant.getId();
        }
        return null;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public String getMerchantName() {
        Merchant merchant = this.order.merchant;
        // An empty name is mapped to null, so callers need only one check.
        if (merchant == null || TextUtils.isEmpty(merchant.getName())) {
            return null;
        }
        return this.order.merchant.getName();
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public Uri getMerchantImageUri() {
        MerchantBackend merchant = this.order.merchant;
        // Each link in merchant.image.variations is checked, so a missing image yields null rather
        // than an exception; only the medium_square variant is used.
        if (merchant == null || merchant.image == null || merchant.image.variations == null) {
            return null;
        }
        return merchant.image.variations.medium_square;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public String getMerchantDescription() {
        Merchant merchant = this.order.merchant;
        if (merchant == null || TextUtils.isEmpty(merchant.getDescription())) {
            return null;
        }
        return this.order.merchant.getDescription();
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public String getShippingZip() {
        // Zip, country and state share this guard: a missing shipping block or address gives null.
        Shipping shipping = this.order.shipping;
        if (shipping == null || shipping.address == null) {
            return null;
        }
        return this.order.shipping.address.zip;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public String getShippingCountry() {
        Shipping shipping = this.order.shipping;
        if (shipping == null || shipping.address == null) {
            return null;
        }
        return this.order.shipping.address.country;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public String getShippingState() {
        Shipping shipping = this.order.shipping;
        if (shipping == null || shipping.address == null) {
            return null;
        }
        return this.order.shipping.address.state;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public String getShippingMessage() {
        return null;
    }

    @Override // app.ui2.CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
    public CartSummaryUtils.CartSummaryViewHolder.CartSummaryItem getItem(int position) {
        // Builds a new PurchaseLine on every call from the item at position, passing the order's
        // tax-inclusion flag and currency; position must lie within items.
        return new PurchaseLine(this.order.items.get(position), this.order.items_tax_included, this.order.currency_code);
    }
}
