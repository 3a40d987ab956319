/*
 * Holds one online offer row: a divider, the price with a symbol view on either side, a price
 * message and a seller line. All are looked up once from the inflated layout so binding code can
 * set them without searching again.
 */
package app.tallelia.holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

public final class OnlineItemViewHolder extends RecyclerView.ViewHolder {

    public static final int viewType = 0;

    public final View divider;
    public final TextView symbolLeft;
    public final TextView price;
    public final TextView symbolRight;
    public final TextView priceMessage;
    public final TextView soldBy;

    public OnlineItemViewHolder(ViewGroup parent) {
        super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.buying_option_online_item, parent, false));
        this.divider = itemView.findViewById(R.id.divider);
        // Each cast assumes the id is a TextView in buying_option_online_item. Any other view type
        // there throws ClassCastException when the row is created.
        this.symbolLeft   = (TextView) itemView.findViewById(R.id.symbol_left);
        this.price        = (TextView) itemView.findViewById(R.id.price);
        this.symbolRight  = (TextView) itemView.findViewById(R.id.symbol_right);
        this.priceMessage = (TextView) itemView.findViewById(R.id.price_message);
        this.soldBy       = (TextView) itemView.findViewById(R.id.sold_by);
    }
}
