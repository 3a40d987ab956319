/*
 * Builds the row offering to show all online shops. At construction it decides which of its two
 * messages are visible. It then wires the show shops button to a SwitchClickListener built from
 * code 15, this holder and the adapter.
 */
package app.tallelia.holders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.clicks.SwitchClickListener;
import com.soltator.activities.TalleLiaActivity;
import app.adapters.MarketPagerAdapter;

import soltator.web.app.R;

public final class ShowAllShopsViewHolder extends RecyclerView.ViewHolder {

    public static final int viewType = 0;

    public ShowAllShopsViewHolder(ViewGroup parent, TalleLiaActivity.OffersAdapter adapter) {

        super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.buying_option_show_all_online_shops, parent, false));

        final View vintageNotAvailable = itemView.findViewById(R.id.vintage_not_available_on_soltator);
        final View showExternalShops   = itemView.findViewById(R.id.show_external_shops);

        // With vouchers or deals, both views are hidden.
        if (app.adapters.MerchandizingSettings.hasVouchersOrDeals()){

            showExternalShops  .setVisibility(View.GONE);
            vintageNotAvailable.setVisibility(View.GONE);
        }
        else{

            // Otherwise the not available note depends on the activity's sortableItems: zero items
            // gives VISIBLE, one or more gives GONE. The show shops button is made visible in this
            // branch.
            boolean noBuyableVintageAvailable = adapter.activity.sortableItems.size() == 0;
            vintageNotAvailable.setVisibility(noBuyableVintageAvailable ? View.VISIBLE : View.GONE);
            showExternalShops  .setVisibility(View.VISIBLE);
        }

        // The listener is attached in both branches, including when the button is GONE.
        showExternalShops.setOnClickListener(new SwitchClickListener(15, this, adapter));
    }
}
