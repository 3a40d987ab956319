/*
 * Opens a shipment's tracking page when the user picks an entry from a dialog list. The listener
 * holds the activity, the order key and the shipment list, and passes them to
 * OrderHistoryHelper.openTrackingUrl.
 */
package app.campaign;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.soltator.jsonModels.Shipment;

import java.util.List;

public final class ShipmentClickListener implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;
    public final List shipments;
    public final String orderKey;

    public ShipmentClickListener(FragmentActivity activity, String orderKey, List shipments) {
        this.activity = activity;
        this.orderKey = orderKey;
        this.shipments = shipments;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FragmentActivity fragmentActivity = this.activity;
        String token = this.orderKey;
        // The dialog's item position indexes the raw list directly, so the list order must match
        // the dialog's item order, and each element must be a Shipment.
        String trackingUrl = ((Shipment) this.shipments.get(which)).tracking_url;
        OrderHistoryHelper.openTrackingUrl(fragmentActivity, token, trackingUrl);
    }
}
