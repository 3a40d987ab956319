/*
 * Shows one pickup-location row inside a multi-view-type section adapter. The constructor keeps
 * the pickup location, and newViewHolder inflates the row and fills it from that location: the
 * pickup text comes from CarrierServiceUtils and the hours come straight from the location's hours
 * field. It also attaches a ClickHandler to the map button. bindViewHolder writes nothing to the
 * views, so the row shows what was set when its holder was created.
 */
package app.orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.OrderHistoryDetailsActivity;
import com.soltator.restmanager.vivinomodels.PickupLocation;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import app.checkout4.CarrierServiceUtils;
import app.checkout4.ClickHandler;

public final class LocalPickupAdapter extends DataBinder {

    public final Context context;
    public final PickupLocation pickupLocation;

    public LocalPickupAdapter(final OrderHistoryDetailsAdapter sectionAdapter,
                              final OrderHistoryDetailsActivity context,
                              final PickupLocation pickupLocation) {
        super(sectionAdapter);

        this.context = context;
        this.pickupLocation = pickupLocation;
    }

    @Override public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final LocalPickupViewHolder vh = (LocalPickupViewHolder) holder;
    }

    @Override public int getItemCount() {
        // Always exactly one row, whatever the pickup location holds.
        return 1;
    }

    /**
     * Text is set here rather than in bindViewHolder, so each new holder gets the same pickup text
     * and hours.
     */
    @Override public RecyclerView.ViewHolder newViewHolder(final ViewGroup parent) {
        final LocalPickupViewHolder vh = new LocalPickupViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_local_pickup_item, parent, false));

        final PickupLocation pickupLocation = this.pickupLocation;
        final String pickupInformation = CarrierServiceUtils.getPickupInformation(pickupLocation);
        vh.infoText.setText(pickupInformation);
        final String openingHours = pickupLocation.hours;
        vh.hoursText.setText(openingHours);

        // The handler is built with this adapter and the number 27; what the click does is decided
        // inside ClickHandler.
        vh.mapButton.setOnClickListener(new ClickHandler(this, 27));

        return vh;
    }

    /**
     * Looks up the info, hours and map-button TextViews once per inflated row, by view id.
     */
    public final class LocalPickupViewHolder extends RecyclerView.ViewHolder {

        public final TextView infoText;

        public final TextView hoursText;

        public final TextView mapButton;

        public LocalPickupViewHolder(final View itemView) {
            super(itemView);

            this.infoText = (TextView) itemView.findViewById(R.id.local_pickup_info);
            this.hoursText = (TextView) itemView.findViewById(R.id.opening_hours);
            this.mapButton = (TextView) itemView.findViewById(R.id.show_on_map);
        }
    }
}
