/*
 * Forwards a single click to the WineStyleSearchAdapter's style listener with the cart item and id
 * captured at construction; it is the variant of ItemClickListener that carries an item.
 */
package app.orders;

import android.view.View;

import com.soltator.SingleClickListener;

import app.fragments.CartModels;

public final class TargetClickListener
extends SingleClickListener {
    public final WineStyleSearchAdapter adapter;
    /**
     * The cart item handed to the listener on every click, passed as given.
     */
    public final CartModels.CartItem2 item;
    public final long clubId;

    public TargetClickListener(WineStyleSearchAdapter wineStyleSearchAdapter, CartModels.CartItem2 cartItem2, long id) {
        this.adapter = wineStyleSearchAdapter;
        this.item = cartItem2;
        this.clubId = id;
    }

    @Override
    public final void onSingleClick(View view) {
        WineStyleSearchAdapter.OnStyleSelectedListener wineStyleSearchHost = this.adapter.listener;
        CartModels.CartItem2 cartItem2 = this.item;
        long id = this.clubId;
        wineStyleSearchHost.onStyleSelected(cartItem2, id);
    }
}
