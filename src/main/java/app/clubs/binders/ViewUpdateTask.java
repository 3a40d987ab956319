package app.clubs.binders;

import app.campaign.OrderHistoryHelper;
import app.orders.TasteProfileAdapter;

import com.soltator.elbevik.fragments.BaseUPPFragment;
import com.soltator.jsonModels.PurchaseOrder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Runs the step chosen by kind on its two values:
 * 2, on the main thread: shows the items a taste profile fragment has loaded (fragment, item list);
 * 3, on a background thread: keeps the vintages of a fetched order in the local database (order, unused).
 */
public final class ViewUpdateTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ViewUpdateTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                BaseUPPFragment fragment = (BaseUPPFragment) first;
                ArrayList items = (ArrayList) second;
                TasteProfileAdapter adapter = fragment.adapter;
                synchronized (adapter) {
                    adapter.items.clear();
                    if (items != null) {
                        adapter.items.addAll(items);
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            }
            case 3:
                OrderHistoryHelper.preloadVintages(Collections.singletonList((PurchaseOrder) first));
                return;
            default:
                throw new IllegalStateException("No view update of kind " + kind);
        }
    }
}
