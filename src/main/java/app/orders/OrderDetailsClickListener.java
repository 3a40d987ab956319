/*
 * Opens vintage details when an order-history row is tapped. It builds a VintageLauncher on the
 * adapter's activity and gives it the row's vintage id, the row image as the shared view, the
 * order's merchant id and the ORDER_HISTORY source. It then calls openVintageDetails.
 */
package app.orders;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.jsonModels.PurchaseItem;

import app.ui2.CartSummaryUtils.CartItemViewHolder;
import app.ui2.SearchSource;
import app.ui2.VintageLauncher;

public final class OrderDetailsClickListener implements View.OnClickListener {

    public final PurchaseHistoryAdapter adapter;
    public final PurchaseItem item;
    public final CartItemViewHolder holder;

    public OrderDetailsClickListener(PurchaseHistoryAdapter adapter, PurchaseItem item, CartItemViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override public final void onClick(View view) {
        FragmentActivity activity = this.adapter.activity;
        VintageLauncher launcher = new VintageLauncher(activity);

        // item.vintage is non-null here because PurchaseHistoryAdapter attaches this listener only
        // to rows whose item has a vintage.
        launcher.setVintageId((this.item).vintage.getId());
        launcher.sharedView = this.holder.wineImage;

        Merchant merchant = this.adapter.merchant;
        // The merchant is optional on the adapter. Without one, the launcher gets a null merchant
        // id instead of a getId call on null.
        launcher.merchantId = merchant != null ? Long.valueOf(merchant.getId()) : null;
        launcher.screen = SearchSource.ORDER_HISTORY;

        launcher.openVintageDetails();
    }
}
