/*
 * Caches the card, wine image, match status text and overflow icon from a wine card view. Unlike
 * the holders that inflate their own layout, it takes an already inflated view from its caller.
 */
package app.tallelia.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

public final class WineCardViewHolder extends RecyclerView.ViewHolder {

    public final CardView card;
    public final ImageView wineImage;
    public final TextView matchStatus;
    public final ImageView overflow;

    public WineCardViewHolder(View view) {
        super(view);
        this.card = (CardView) view.findViewById(R.id.card);
        this.wineImage = (ImageView) view.findViewById(R.id.wine_imageview);
        this.matchStatus = (TextView) view.findViewById(R.id.match_status);
        this.overflow = (ImageView) view.findViewById(R.id.overflow);
    }
}
