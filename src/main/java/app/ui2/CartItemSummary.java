/*
 * Adapts one backend cart item to the per-item interface that the cart summary reads when it draws
 * item rows. Each method reads the wrapped item at call time, so later changes to that item show
 * up. The discount and currency methods return null or false when the item has no price.
 */
package app.ui2;

import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.math.BigDecimal;
import java.util.Currency;

public final class CartItemSummary implements CartSummaryUtils.CartSummaryViewHolder.CartSummaryItem {
    private final CartItemBackend cartItem;

    public CartItemSummary(CartItemBackend cartItem) {
        this.cartItem = cartItem;
    }

    @Override
    public final BigDecimal getDiscountAmount() {
        // Null when the item has no price or no pre-discount price. The summary reads this only
        // after hasDiscount is true. Example: a pre-discount price of 20 for 3 bottles gives 60,
        // which is shown struck through.
        BigDecimal discountAmount = null;
        if (cartItem.price != null && cartItem.price.discount_from_price != null) {
            discountAmount = BigDecimal.valueOf(cartItem.price.discount_from_price).multiply(BigDecimal.valueOf(cartItem.bottle_count));
        }
        return discountAmount;
    }

    @Override
    public final BigDecimal getSubtotal() {
        return new BigDecimal(cartItem.subtotal_amount);
    }

    @Override
    public final boolean hasDiscount() {
        // True only when the pre-discount price is above the current price. Example: 20 against 15
        // leaves 5, which gives true, while equal prices give false.
        return cartItem.price != null &&
                cartItem.price.discount_from_price != null &&
                (BigDecimal.valueOf(cartItem.price.discount_from_price)
                        .subtract(BigDecimal.valueOf(cartItem.price.getAmount())))
                        .compareTo(BigDecimal.ZERO) > 0;
    }

    @Override
    public final Currency getCurrency() {
        return cartItem.price != null ? cartItem.price.getCurrency() : null;
    }

    @Override
    public final int getItemCount() {
        return cartItem.bottle_count;
    }

    @Override
    public final VintageBackend getVintage() {
        return cartItem.vintage;
    }

    @Override
    public final boolean isValid() {
        return cartItem.valid;
    }

}
