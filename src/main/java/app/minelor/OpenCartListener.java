package app.minelor;

import android.content.Intent;
import android.view.View;

import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

public final class OpenCartListener implements View.OnClickListener {
    public final VintageDetailsAdapter fragment;
    public final CartBackend cartBackend;

    public OpenCartListener(VintageDetailsAdapter fragment, CartBackend cartBackend) {
        this.fragment = fragment;
        this.cartBackend = cartBackend;
    }

    /**
     * Uses the host's activity both as the intent's context and to start the screen. The cart id
     * travels as the ARG_SHOPPING_CART_ID extra.
     */
    @Override public final void onClick(View v) {
        Intent openCartIntent = new Intent(fragment.host.getActivity2(), ShoppingCartActivity.class);
        openCartIntent.putExtra("ARG_SHOPPING_CART_ID", cartBackend.id);
        fragment.host.getActivity2().startActivity(openCartIntent);
    }
}
