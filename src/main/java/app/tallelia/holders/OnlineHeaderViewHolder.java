/*
 * Holds the header row of the online buying options list, caching its divider, cross and external
 * shop message views once after inflation.
 */
package app.tallelia.holders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

public final class OnlineHeaderViewHolder extends RecyclerView.ViewHolder {

    public static final int viewType = 0;

    public final View divider;
    public final View cross;
    public final View externalShopMessage;

    public OnlineHeaderViewHolder(ViewGroup parent) {
        // Inflated against parent without attaching, since RecyclerView adds the row itself.
        super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.buying_option_online_header, parent, false));
        this.divider             = itemView.findViewById(R.id.divider);
        this.cross               = itemView.findViewById(R.id.cross);
        this.externalShopMessage = itemView.findViewById(R.id.external_shop_message);
    }
}
