package app.adapters;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.restmanager.vivinomodels.CartItemBackend;

/**
 * A tap on a cart row (or on its "available at" line) opens the page of the row's wine: a cart
 * item's vintage, or for the rows after the cart items, the saved vintage shown there.
 */
public final class CartItemClickListener implements View.OnClickListener {
    public final CartItemsAdapter adapter;
    public final CartItemsAdapter.CartItemViewHolder holder;

    public CartItemClickListener(CartItemsAdapter adapter, CartItemsAdapter.CartItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getBindingAdapterPosition();
        if (position < 0) {
            return;
        }
        int cartCount = adapter.cart != null && adapter.cart.items != null ? adapter.cart.items.size() : 0;
        Long vintageId = null;
        if (position < cartCount) {
            CartItemBackend item = adapter.cart.items.get(position);
            if (item.vintage != null) {
                vintageId = item.vintage.getId();
            }
        } else if (adapter.savedVintageIds != null && position - cartCount < adapter.savedVintageIds.size()) {
            vintageId = adapter.savedVintageIds.get(position - cartCount);
        }
        if (vintageId == null) {
            return;
        }
        Intent intent = new Intent(adapter.context, VintageDetailsActivity.class);
        intent.putExtra("VINTAGE_ID", vintageId);
        adapter.context.startActivity(intent);
    }
}
