/*
 * Opens the screen described by a prepared intent for the tapped row of a TasteProfileAdapter,
 * adding the row item's wine id to that intent under two keys.
 */
package app.orders;

import android.content.Intent;
import android.view.View;

import com.soltator.SingleClickListener;

import app.fragments.CartModels;

public final class OpenOrderDetailsClickListener extends SingleClickListener {
    public final TasteProfileAdapter.RatingViewHolder viewHolder;
    public final Intent intent;

    public final TasteProfileAdapter adapter;

    public OpenOrderDetailsClickListener(TasteProfileAdapter adapter, TasteProfileAdapter.RatingViewHolder viewHolder, Intent intent) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.intent = intent;
    }

    @Override
    public final void onSingleClick(View view) {
        // No launch is attempted once the hosting activity is finishing.
        if (!this.adapter.activity.isFinishing()) {
            // The position is read at click time, not when the listener was built, so the item
            // matches the row even after the list has shifted.
            CartModels.CartItem2 item = this.adapter.getItemAt(this.viewHolder.getAdapterPosition());
            // The same intent is reused, so each click overwrites the extras left by the previous
            // one.
            this.intent.putExtra("object_id", item.wineId);
            this.intent.putExtra("style_id", item.wineId);
            this.adapter.activity.startActivity(this.intent);
        }
    }
}
