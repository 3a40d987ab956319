/*
 * Expands a description row on tap: lifts its line limit, removes the item's click listener so the
 * tap works only once, then tells the host adapter to redraw.
 */
package app.minelor;

import android.view.View;

public final class DescriptionExpandClickListener implements View.OnClickListener {
    public final WineDescriptionAdapter.DescriptionViewHolder holder;

    public DescriptionExpandClickListener(WineDescriptionAdapter host, WineDescriptionAdapter.DescriptionViewHolder holder) {
        this.host = host;
        this.holder = holder;
    }

    public final WineDescriptionAdapter host;

    @Override public final void onClick(View view) {
        holder.descriptionText.setMaxLines(Integer.MAX_VALUE);
        holder.itemView.setOnClickListener(null);

        host.notifyChanged();
    }
}
