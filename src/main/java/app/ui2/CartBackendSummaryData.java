package app.ui2;

import android.net.Uri;
import android.text.TextUtils;

import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Adapts a backend cart and an optional full order to the cart summary view. Where an order is
 * present, its figures take over several amounts.
 */
public final class CartBackendSummaryData implements CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
{
	public final CartBackend cart;
	public final PurchaseOrderFull order;

	public CartBackendSummaryData(CartSummaryUtils.CartSummaryViewHolder viewHolder, CartBackend cart, PurchaseOrderFull order)
	{
		// host must be non-null, because the Plus checks read it without a guard.
		this.host = viewHolder;
		this.cart = cart;
		this.order = order;
	}
	@Override public boolean isItemsTaxIncluded() {
		// && binds tighter than ||, so the result is true if either the cart or the order marks
		// item tax as included.
		return cart != null && cart.items_tax_included || order != null && order.items_tax_included;
	}
	@Override public BigDecimal getCouponSubtotal() {
		if (!isItemsTaxIncluded()) {
			// With an order, the subtotal comes from its double sums. Without one, cart and
			// cart.coupon_discount must both be non-null.
			return order != null ? orZero(order.coupon_discount_sum) : cart.coupon_discount.subtotal_amount;
		} else {
			// Tax-included prices add the coupon's tax portion: a 10.0 discount plus 0.8 tax gives
			// 10.8.
			return order != null ? orZero(order.coupon_discount_sum).add(orZero(order.coupon_discount_tax)) : cart.coupon_discount.subtotal_amount;
		}
	}
	public final CartSummaryUtils.CartSummaryViewHolder host;

	/**
	 * Merchant image uri, or null if the merchant has no image.
	 * @return The merchant image uri.
	 */
	@Override public Uri getMerchantImageUri() {
		return cart.merchant != null && cart.merchant.image != null && cart.merchant.image.variations != null ?
				cart.merchant.image.variations.medium_square : null;
	}

	/**
	 * @return The merchant name, or null if there is none.
	 */
	@Override public String getMerchantName() {
		return cart.merchant != null && !TextUtils.isEmpty(cart.merchant.getName()) ? cart.merchant.getName() : null;
	}
	/**
	 * @return The merchant description, or null if there is none.
	 */
	@Override public String getMerchantDescription() {
		return cart.merchant != null && !TextUtils.isEmpty(cart.merchant.getDescription()) ? cart.merchant.getDescription() : null;
	}
	/**
	 * @return The merchant id, or null if there is no merchant.
	 */
	@Override public Long getMerchantId() {
		return cart.merchant != null ? cart.merchant.getId() : null;
	}
	/**
	 * @return The cart id
	 */
	@Override public Long getCartId() {
		return cart.id;
	}
	/**
	 * @return The cart item count, '0' if the cart has no items.
	 */
	@Override public int getItemsCount() {
		// Returns the cart item count and does no refreshing. A null item list counts as 0.
		return cart.items != null ? cart.items.size() : 0;
	}

	/**
	 * @return The total amount
	 */
	@Override public BigDecimal getTotalAmount() {
		return cart.total_amount;
	}
	/**
	 * @return The subtotal amount
	 */
	@Override public BigDecimal getSubtotalAmount() {
		return cart.subtotal_amount;
	}

	/**
	 * @return The tax amount
	 */
	@Override public BigDecimal getTaxAmount() {
		// Order tax is item tax plus shipping tax minus coupon tax: 5.0 + 1.0 - 0.5 gives 5.5.
		// Without an order, the cart's tax amount is used.
		return order != null ? orZero(order.items_tax_sum).add(orZero(order.shipping_tax)).subtract(orZero(order.coupon_discount_tax)) : cart.tax_amount;
	}

	/**
	 * @return 'True' if the cart items taxes is estimates.
	 */
	@Override public boolean isTaxEstimate() {
		return cart.is_tax_estimate;
	}
	/**
	 * @return The shipping amount
	 */
	@Override public BigDecimal getShippingAmount() {
		return cart.shipping_amount;
	}
	/**
	 * This method will return null if the cart has no ice pack.
	 * @return The Ice Pack amount
	 */
	@Override public BigDecimal getIcePackAmount() {
		// Three cases: with an ice pack and an amount, the amount; with an ice pack but no amount,
		// ZERO; with no ice pack, null.
		return cart.ice_pack && cart.ice_pack_amount != null ? cart.ice_pack_amount : cart.ice_pack ? BigDecimal.ZERO : null;
	}
	/**
	 * @return The coupon shipping amount
	 */
	@Override public BigDecimal getCouponShippingAmount() {
		// Requires cart.coupon_discount to be non-null, which hasCouponDiscount tests.
		return cart.coupon_discount.shipping_amount;
	}

	/**
	 * @return True if the cart is valid.
	 */
	@Override public boolean isValid() {
		return cart.valid;
	}
	/**
	 * @return The Cart invalid message.
	 */
	@Override public String getInvalidMessage() {
		return cart.invalid_message;
	}
	/**
	 * @return The shipping zip
	 */
	@Override public String getShippingZip() {
		return cart.shipping_zip;
	}
	/**
	 * @return The shipping state
	 */
	@Override public String getShippingState() {
		return cart.shipping_state;
	}
	/**
	 * @return The shipping country
	 */
	@Override public String getShippingCountry() {
		return cart.shipping_country;
	}
	/**
	 * @return The shipping message
	 */
	@Override public String getShippingMessage() {
		return cart.shipping_message;
	}
	/**
	 * @return true if there is a coupon discount and the discount code is not empty.
	 */
	@Override public boolean hasCouponDiscount() {
		return cart.coupon_discount != null && !TextUtils.isEmpty(cart.coupon_discount.code);
	}

	@Override
	public boolean isShippingToOtherCountry() {
		return CartSummaryUtils.isShippingToOtherCountry(cart);
	}

	@Override
	public boolean isPlusEligible() {
		// Needs a merchant that is not hidden and a cart merchant that CartManager reports as
		// active.
		return cart.merchant != null && !cart.merchant.hidden
				&& CartManager.isCartMerchantActive(cart);
	}

	@Override public boolean isPlusShippingFree() {
		// Needs a Plus plan, membership, a currency match with the cart, and a domestic shipping
		// address.
		return cart != null && host.plusPlan != null && host.isPlusMember && host.plusPlan.currencyCheck(cart)
				&& !CartSummaryUtils.isShippingToOtherCountry(cart);
	}

	@Override public boolean isPlusDiscountApplicable() {
		// When the condition holds, the ternary returns host.isPlusMember, which is already true,
		// so the result equals the condition.
		return host.isPlusMember && cart != null && host.plusSubscription != null && host.plusSubscription.currencyCheck(cart)
				&& !CartSummaryUtils.isShippingToOtherCountry(cart) ? host.isPlusMember : false;
	}

	@Override public Currency getCurrency() {
		return cart.currency;
	}

	@Override public CartSummaryUtils.CartSummaryViewHolder.CartSummaryItem getItem(int position) {
		// order must be non-null. Each line carries the tax-included flag and the order's currency
		// code.
		return new PurchaseLine(order.items.get(position), isItemsTaxIncluded(), order.currency_code);
	}

	@Override public boolean hasItems() {
		// order must be non-null, unlike the cart-only getters.
		return order.items != null && !order.items.isEmpty();
	}

	@Override public CartBackend getCart() {
		return cart;
	}

	@Override public PurchaseOrder getPurchaseOrder() {
		// Always null, since this class exposes only the full order.
		return null;
	}

	@Override public PurchaseOrderFull getPurchaseOrderFull() {
		return order;
	}

	private static BigDecimal orZero(BigDecimal value) {
		return value == null ? BigDecimal.ZERO : value;
	}
}
