/*
 * A Runnable that carries one of two queued jobs, chosen by the constructor used and stored in
 * kind. Kind 0 records a cart-screen analytics event for an upselling activity's cart; any other
 * kind updates an explore band after a signal on one vintage. receiver and argument are held as
 * plain Objects and cast in run according to kind, so each constructor fixes which casts are
 * valid.
 */
package app.elbevik.ui;

import com.soltator.jsonModels.SignalType;
import com.soltator.elbevik.activities.UpsellingActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.orders.ExploreResultsAdapter;
import app.analytics.DaoSessionProvider;
import app.holders.SignalParams;
import app.cart.ExploreBand2;
import app.util.ViewFinder;
import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import app.ui2.CartManager;

public final class DeferredAction implements Runnable {
    public final Object receiver;
    public final Object argument;
    public final long id;
    public final int kind;

    public DeferredAction(UpsellingActivity self, long id, CartBackend cartBackend) {
        this.kind = 0;
        this.receiver = self;
        this.id = id;
        this.argument = cartBackend;
    }

    public DeferredAction(SignalParams signalParams, ExploreBand2 exploreBand2, long id) {
        this.kind = 1;
        this.receiver = signalParams;
        this.argument = exploreBand2;
        this.id = id;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.argument;
        long j = this.id;
        Object obj2 = this.receiver;
        switch (i) {
            case 0:
                UpsellingActivity upsellingActivity = (UpsellingActivity) obj2;
                CartBackend cartBackend = (CartBackend) obj;
                // Properties go in as alternating keys and values: Source/Add to cart, Cart ID/id,
                // Merchant id/merchant_id, then any price properties.
                List arrayList = new ArrayList();
                arrayList.add("Source");
                arrayList.add("Add to cart");
                arrayList.add("Cart ID");
                arrayList.add(Long.valueOf(j));
                arrayList.add("Merchant id");
                arrayList.add(Long.valueOf(cartBackend.merchant_id));
                // Price properties are added only when the cart has a first valid item; its price
                // record is loaded through the DAO session taken from the application's entry
                // point.
                Long priceIdForFirstValidItem = cartBackend.getPriceIdForFirstValidItem();
                if (priceIdForFirstValidItem != null) {
                    arrayList.addAll(CartManager.getPriceProperties(((DaoSessionProvider) ViewFinder.getEntryPoint(upsellingActivity.getApplicationContext(), DaoSessionProvider.class)).getDaoSession().getExplorePriceDao().load(priceIdForFirstValidItem)));
                }
                Analytics.getInstance().track(AnalyticsEvent.CART_SCREEN_SHOW, (Serializable[]) arrayList.toArray(new Serializable[0]));
                return;
            default:
                SignalParams signalParams = (SignalParams) obj2;
                ExploreBand2 exploreBand2 = (ExploreBand2) obj;
                // A positive wine signal only redraws that vintage's row.
                if (SignalType.Name.UWP_WINE_POS.equals(signalParams.signalName)) {
                    exploreBand2.adapter.notifyItemChanged(exploreBand2.indexOfVintage(j));
                    return;
                } else if (exploreBand2.adapter.getItemCount() > 1) {
                    ExploreResultsAdapter exploreResultsAdapter = exploreBand2.adapter;
                    j = (long) exploreBand2.indexOfVintage(j);
                    exploreResultsAdapter.vintages.remove((int) j);
                    exploreResultsAdapter.notifyItemRemoved((int) j);
                    return;
                } else {
                    exploreBand2.visible = false;
                    exploreBand2.removeItem(0);
                    return;
                }
        }
    }
}
