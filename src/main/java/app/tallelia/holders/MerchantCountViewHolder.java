/*
 * Holds the list row showing the merchant count and the current sort choice, looking up its three
 * text views once after inflation.
 */
package app.tallelia.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

public final class MerchantCountViewHolder extends RecyclerView.ViewHolder {

    public final TextView merchantCount;
    public final TextView sortBy;
    public final TextView sortByOption;

    public MerchantCountViewHolder(ViewGroup parent){

        // The row is inflated against parent but not attached, since RecyclerView adds holder
        // views itself.
        super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.buying_option_merchant_count_and_sorting_option, parent, false));

        this.merchantCount = itemView.findViewById(R.id.merchant_count);
        this.sortBy = itemView.findViewById(R.id.sort_by);
        this.sortByOption = itemView.findViewById(R.id.sort_by_option);
    }
}
