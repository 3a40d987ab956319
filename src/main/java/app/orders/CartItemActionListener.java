/*
 * Connects one cart row of the shopping carts overview to its ice-pack band: ShoppingCartsAdapter
 * creates one per cart and hands it to an IcePackPresenter. A shipping toggle sends that cart's
 * new shipping choice through CartSummaryUtils, and the progress and the updated cart go back to
 * the overview fragment. onRetry opens the ice-pack screen instead. Both paths cast owner.listener
 * to ShoppingCartsOverviewFragment, so the adapter's listener must be that fragment.
 */
package app.orders;

import android.content.Intent;
import android.view.View;

import com.soltator.checkout.activities.IcePackInfoActivity;
import com.soltator.elbevik.ShoppingCartsOverviewFragment;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.ui2.CartSummaryUtils;

public final class CartItemActionListener implements CartSummaryUtils.ShippingToggleListener {
    public final CartBackend cart;
    public final ShoppingCartsAdapter owner;

    @Override
    public void onToggle(boolean isMerchantCountryToCountry) {
        // The callback shows the fragment's progress overlay while the update runs and passes the
        // returned cart to replaceCart.
        CartSummaryUtils.updateCartShipping(this.owner.activity, new CartSummaryUtils.CartActionCallback() {

            @Override
            public void onLoadingStarted() {
                ((ShoppingCartsOverviewFragment) CartItemActionListener.this.owner.listener).progressBarContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCartUpdated(CartBackend cart) {
                ((ShoppingCartsOverviewFragment) CartItemActionListener.this.owner.listener).replaceCart(cart);
            }

            @Override
            public void onLoadingFinished() {
                ((ShoppingCartsOverviewFragment) CartItemActionListener.this.owner.listener).progressBarContainer.setVisibility(View.GONE);
            }
        }, this.cart, isMerchantCountryToCountry, false, null);
    }

    /** Opens the ice pack info screen for this cart. */
    @Override
    public void onRetry() {
        long id = this.cart.id;
        ShoppingCartsOverviewFragment fragment = (ShoppingCartsOverviewFragment) this.owner.listener;
        Intent intent = new Intent(fragment.getActivity(), IcePackInfoActivity.class);
        intent.putExtra("ARG_SHOPPING_CART_ID", id);
        // The result comes back to the fragment's onActivityResult under request code 1006.
        fragment.startActivityForResult(intent, 1006);
    }

    public CartItemActionListener(ShoppingCartsAdapter owner2, CartBackend cart2) {
        this.owner = owner2;
        this.cart = cart2;
    }
}
