/*
 * Handles the buy-again button on an order-history row. It logs an analytics event with the order
 * id and vintage id, then starts an activity named by class string. It passes the wine id and,
 * when present, the vintage id.
 */
package app.orders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import analytics.Analytics;

import com.soltator.jsonModels.PurchaseItem;

import java.io.Serializable;

public final class BuyAgainClickListener implements View.OnClickListener {

    public final PurchaseHistoryAdapter adapter;
    public final PurchaseItem item;

    public BuyAgainClickListener(PurchaseHistoryAdapter adapter, PurchaseItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override public final void onClick(View view) {
        Serializable[] params = new Serializable[]{"Order id", adapter.orderId, "Vintage id", item.vintage.getId()};
        Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.ORDER_HISTORY_BUY_AGAIN, params);
        Context context = adapter.activity;
        Long vintageId = (item).vintage.getId();
        long wineId = (item).vintage.wine.getId();
        Intent intent = new Intent();
        intent.setClassName(context.getApplicationContext(), "com.soltator.activities.TalleLiaActivity");
        // The vintage id is boxed and may be null, in which case the VINTAGE_ID extra is left out.
        // The wine_id extra is sent in every case.
        if(vintageId != null) {
            intent.putExtra("VINTAGE_ID", vintageId);
        }

        intent.putExtra("wine_id", wineId);
        context.startActivity(intent);
    }
}
