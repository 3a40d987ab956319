/*
 * Click handler that opens the detail screen for a cart item and its id through the adapter's
 * listener, which must be a GrapeBrowserActivity. Item and id are fixed when the handler is built,
 * so a row showing other data needs a new handler.
 */
package app.orders;

import android.view.View;

import com.soltator.SingleClickListener;
import com.soltator.elbevik.activities.GrapeBrowserActivity;

import app.fragments.CartModels;

public final class GrapeItemClickListener extends SingleClickListener {

    public final SearchResultsAdapter host;
    public final CartModels.CartItem2 item;
    public final long id;

    public GrapeItemClickListener(final SearchResultsAdapter host, final CartModels.CartItem2 cartItem2, final long id) {
        this.host = host;
        this.item = cartItem2;
        this.id = id;
    }

    @Override
    public void onSingleClick(final View view) {
        ((GrapeBrowserActivity)this.host.listener).openItemDetail(this.item, this.id);
    }
}
