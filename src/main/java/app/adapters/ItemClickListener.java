/*
 * Forwards a tap to CompareAdapter.onImageClick with the holder's wineImage view and the list
 * position. The position is fixed when the listener is built, so a rebound holder needs a new
 * listener.
 */
package app.adapters;

import android.view.View;

import app.tallelia.holders.WineDetailViewHolder;

public final class ItemClickListener
        implements View.OnClickListener {
    public final CompareAdapter presenter;
    public final WineDetailViewHolder item;
    public final int position;

    public ItemClickListener(CompareAdapter presenter, WineDetailViewHolder item, int position) {
        this.presenter = presenter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        CompareAdapter pres = this.presenter;
        int position = this.position;
        pres.onImageClick(this.item.wineImage, position);
    }
}
