package viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.TextInputLayoutWithEditText;

import soltator.web.app.R;

/**
 * A row of R.layout.item_shipping_option. CarrierServiceUtils binds the carrier, dates, price and
 * radio button from itemView; the holder keeps the row's header and its pickup address field.
 */
public final class ShippingOptionViewHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final TextInputLayoutWithEditText pickupLocationAddressInfo;
    /** The same field as pickupLocationAddressInfo, under the name the list adapter uses. */
    public final TextInputLayoutWithEditText pickupView;

    public ShippingOptionViewHolder(View view) {
        super(view);
        this.container = view.findViewById(R.id.header);
        this.pickupLocationAddressInfo = view.findViewById(R.id.pickup_location_address_info);
        this.pickupView = this.pickupLocationAddressInfo;
    }
}
