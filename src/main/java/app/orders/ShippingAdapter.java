/*
 * Binds one row of the order history details list that shows where the order goes and, when it
 * differs, the billing address. onCreateViewHolder inflates the row and sets its heading once,
 * based on whether a pickup location was given. onBindViewHolder fills in the shipping address and
 * shows the edit link only when both showEdit and canEdit hold. It then compares the shipping and
 * billing addresses field by field to decide whether the payment address block appears. Each bind
 * also sends an analytics event.
 */
package app.orders;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.Billing;
import com.soltator.jsonModels.Shipping;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.PickupLocation;
import com.soltator.views.TextUtils;

import analytics.Analytics;

import app.ui.listeners.ActionClickListener;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

public final class ShippingAdapter extends DataBinder {
    public final Billing billing;
    /**
     * The edit address link shows only when both canEdit and showEdit are true.
     */
    public final boolean canEdit;
    /**
     * Only checked for null, to choose the heading text. Its contents are not read here.
     */
    public final PickupLocation pickupLocation;
    public final String sectionTitle;
    public final Shipping shipping;
    public final boolean showEdit;

    public ShippingAdapter(OrderHistoryDetailsAdapter adapter, String sectionTitle, boolean canEdit, Shipping shipping, Billing billing, PickupLocation pickupLocation, boolean showEdit) {
        super(adapter);
        this.sectionTitle = sectionTitle;
        this.canEdit = canEdit;
        this.shipping = shipping;
        this.billing = billing;
        this.pickupLocation = pickupLocation;
        this.showEdit = showEdit;
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShippingViewHolder shippingHolder = (ShippingViewHolder) holder;
        // The card block is hidden on every bind, and nothing here makes it visible again.
        shippingHolder.cardInfoContainer.setVisibility(View.GONE);

        Shipping shippingObj = this.shipping;
        // shipping must be non-null, since reading its address throws otherwise.
        String addressAsString = TextUtils.getFormattedAddress(shippingObj.address);
        shippingHolder.nameAndAddress.setText(addressAsString);
        // This fires on every bind, so scrolling the row back into view tracks the event again.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.ORDER_HISTORY_LINK_SHOW, "source", "order_history");
        shippingHolder.editAddressButton.setVisibility(this.showEdit && this.canEdit ? View.VISIBLE : View.GONE);

        // Taps go to ActionClickListener with this binder and the code 20.
        shippingHolder.editAddressButton.setOnClickListener(new ActionClickListener(this, 20));
        // The result is 1 only when name, street, street2, state, city and zip all match.
        // TextUtils.equals treats two nulls as equal, so a field missing on both sides still
        // counts as matching. For example, addresses that differ only in zip give 0 and show the
        // billing block. billing and its address must be non-null here.
        int receiverIcon = android.text.TextUtils.equals(shippingObj.address.name, billing.address.name) && android.text.TextUtils.equals(shippingObj.address.street, billing.address.street)
                && android.text.TextUtils.equals(shippingObj.address.street2, billing.address.street2)
                && android.text.TextUtils.equals(shippingObj.address.state, billing.address.state)
                && android.text.TextUtils.equals(shippingObj.address.city, billing.address.city)
                && android.text.TextUtils.equals(shippingObj.address.zip, billing.address.zip) ? 1 : 0;

        // The addresses differ, so show the billing block and reuse addressAsString for its
        // formatted text.
        if (receiverIcon == 0) {
            shippingHolder.paymentInfoContainer.setVisibility(View.VISIBLE);
            shippingHolder.paymentAddressContainer.setVisibility(View.VISIBLE);

            addressAsString = TextUtils.getFormattedAddress(billing.address);
            shippingHolder.paymentAddress.setText(addressAsString);
        } else {
            shippingHolder.paymentInfoContainer.setVisibility(View.GONE);
            shippingHolder.paymentAddressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_shipping_item, parent, false);
        ShippingViewHolder vh = new ShippingViewHolder(view);
        PickupLocation pickupLocationObj = pickupLocation;
        TextView heading = vh.shippingHeading;

        // The heading is set once at creation, since pickupLocation is final and cannot change
        // between binds.
        if (pickupLocationObj != null) {
            heading.setText(R.string.recipient_address);
        } else {
            heading.setText(R.string.shipping_information);
        }
        return vh;
    }

    public final class ShippingViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout cardInfoContainer;
        public final TextView editAddressButton;
        public final TextView nameAndAddress;
        public final LinearLayout paymentAddressContainer;
        public final TextView paymentAddress;
        public final LinearLayout paymentInfoContainer;
        public final TextView shippingHeading;

        public ShippingViewHolder(View itemView) {
            super(itemView);

            cardInfoContainer = itemView.findViewById(R.id.card_information_container);
            paymentInfoContainer = itemView.findViewById(R.id.payment_information_container);
            paymentAddressContainer = itemView.findViewById(R.id.container_payment_address);
            shippingHeading = itemView.findViewById(R.id.shipping_address_heading);
            nameAndAddress = itemView.findViewById(R.id.nameAndAddress);
            editAddressButton = itemView.findViewById(R.id.edit_address);
            // Adds the underline flag while keeping the link's existing paint flags.
            editAddressButton.setPaintFlags(editAddressButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            paymentAddress = itemView.findViewById(R.id.payment_address);
        }
    }
}
