/*
 * Shows the order summary layout and starts loading carts through CartManager.fetchCarts, passing
 * the shopping cart id and this activity to a ResultCallback. The screen closes at once when the
 * intent has no extras or no usable cart id.
 */
package com.soltator.checkout.activities;

import android.os.Bundle;

import com.soltator.activities.BaseActivity;

import callbacks.ResultCallback;

import app.ui.binding.OrderSummaryBinding;

import app.ui2.CartManager;

public class OrderSummaryIntermediateActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderSummaryBinding binding = OrderSummaryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            supportFinishAfterTransition();
            return;
        }
        long shoppingCartId = extras.getLong("ARG_SHOPPING_CART_ID");
        // Bundle.getLong returns 0 for a missing key, so a missing id and an explicit 0 both close
        // the screen.
        if (shoppingCartId == 0) {
            supportFinishAfterTransition();
            return;
        }

        CartManager.fetchCarts(new ResultCallback(shoppingCartId, this));

    }

}
