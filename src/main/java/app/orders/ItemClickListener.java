/*
 * Forwards a single click to the WineStyleSearchAdapter's style listener as a selection with no
 * cart item, together with the id given at construction.
 */
package app.orders;

import android.view.View;

import com.soltator.SingleClickListener;

public final class ItemClickListener
extends SingleClickListener {
    public final WineStyleSearchAdapter adapter;
    public final long clubId;

    public ItemClickListener(WineStyleSearchAdapter wineStyleSearchAdapter, long id) {
        this.adapter = wineStyleSearchAdapter;
        this.clubId = id;
    }

    @Override
    public final void onSingleClick(View view) {
        WineStyleSearchAdapter.OnStyleSelectedListener wineStyleSearchHost = this.adapter.listener;
        long id = this.clubId;
        // The null item is what separates this listener from TargetClickListener, which passes its
        // cart item.
        wineStyleSearchHost.onStyleSelected(null, id);
    }
}
