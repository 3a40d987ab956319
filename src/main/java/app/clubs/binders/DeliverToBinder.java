/*
 * Builds the single row of the subscription screen that shows the delivery address and payment
 * options. When the holder is created, the shipping address map is turned into display lines using
 * the address format's shipping groups. Then the up-to price and the saved card are filled in, and
 * each section is hidden when it has nothing to show. A later bind refreshes only the price text,
 * so subscriptionInfo is read in full only when a holder is created.
 */
package app.clubs.binders;

import app.checkout2.CardBrandIcons;
import app.checkout3.ClickDispatcher;
import app.elbevik.ui.ActionClickListener2;
import app.elbevik.ui.ClickHandler;
import app.orders.IxdaTixSubscriptionPresenter;
import app.ui.ConversionUtils;
import app.ui.listeners.ActionClickListener;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Group;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;
import com.soltator.views.TextInputLayoutWithEditText;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeliverToBinder extends DataBinder {

    public final AppCompatActivity activity;
    public final AddressFormat addressFormat;
    public final IxdaTix ixdaTix;
    public final IxdaTixSubscriptionPresenter.SubscriptionListener listener;
    /**
     * Not final, so it can be reassigned; later binds read the current value, but only for the
     * price.
     */
    public IxdaTixSubscriptionInfo subscriptionInfo;

    public DeliverToBinder(DataBindAdapter ctx, IxdaTixSubscriptionManagementActivity2 activity, AddressFormat addressFormat, IxdaTix ixdaTix, IxdaTixSubscriptionInfo subscriptionInfo, IxdaTixSubscriptionManagementActivity2 listener) {
        super(ctx);
        this.activity = activity;
        this.addressFormat = addressFormat;
        this.ixdaTix = ixdaTix;
        this.subscriptionInfo = subscriptionInfo;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {

        DeliverToHolder vh = new DeliverToHolder(LayoutInflater.from(activity).inflate(R.layout.binder_deliver_to_and_payment_options, viewGroup, false));

        boolean hideDeliverTo;
        String deliverToAddress = null;
        if (subscriptionInfo.shippingAddress != null) {
            for (Map.Entry<String, String> entry : subscriptionInfo.shippingAddress.entrySet()) {
                if (entry.getValue() != null) {
                    deliverToAddress = entry.getValue();
                }
            }
        }

        final Map<String, String> address = subscriptionInfo.shippingAddress;
        String addressString = "";
        // If the address is null or empty, or any part of the shipping display groups is missing,
        // addressString stays empty and the section is hidden below.
        if (address != null && !address.isEmpty() && addressFormat.display_fields != null && addressFormat.display_fields.shipping != null && addressFormat.display_fields.shipping.groups != null) {
            StringBuilder sb = new StringBuilder(addressString);
            List<Group> groups = addressFormat.display_fields.shipping.groups;
            // Each group of type "fields" gives at most one line. For groups of any other type,
            // groupString stays empty and nothing is appended.
            for (Group group : groups) {
                String groupString = "";
                if ("fields".equals(group.type) && group.fields != null && !group.fields.isEmpty()) {
                    if (group.fields.size() != 1) {
                        // Example: fields [city, state, postal_code] with {city:"Austin",
                        // state:"tx", postal_code:null} give "Austin, TX", because the null field
                        // returns null and is dropped.
                        ArrayList<String> groupRows = new ArrayList<>();
                        for (int i = 0; i < group.fields.size(); i++) {
                            String groupRow = formatAddressField(group.fields.get(i), address);
                            if (!TextUtils.isEmpty(groupRow)) {
                                groupRows.add(groupRow);
                            }
                        }
                        groupString = TextUtils.join(", ", groupRows);
                    } else {
                        groupString = formatAddressField(group.fields.get(0), address);
                        // Turns a null result from formatAddressField into "" so the emptiness
                        // check below treats it like a blank value.
                        groupString = TextUtils.isEmpty(groupString) ? "" : groupString;
                    }
                }

                if (!TextUtils.isEmpty(groupString)) {
                    // Every non-empty group is followed by a newline, so the last one leaves a
                    // trailing "\n".
                    sb.append(groupString).append("\n");
                }

            }
            // trim removes that trailing newline and any surrounding whitespace.
            addressString = sb.toString().trim();
        }
        // The shown address is always the formatted string built above, whatever the loop over the
        // map found.
        deliverToAddress = addressString;


        hideDeliverTo = TextUtils.isEmpty(deliverToAddress);
        if (!hideDeliverTo) {
            vh.shippingAddressField.getEditText().setText(deliverToAddress);
            vh.deliverToView.setVisibility(View.VISIBLE);
            vh.shippingAddressField.setVisibility(View.VISIBLE);
        } else {
            vh.deliverToView.setVisibility(View.GONE);
            vh.shippingAddressField.setVisibility(View.GONE);
        }

        // The payment section is hidden only when neither a complete price option nor complete
        // card data is present.
        boolean hidePaymentOptions = true;
        if (subscriptionInfo.selectedOption != null && subscriptionInfo.selectedOption.price != null && subscriptionInfo.selectedOption.currencyCode != null) {
            // The price needs a value and a currency code. It is formatted with that currency and
            // placed in the up_to_x string.
            String price = activity.getString(R.string.up_to_x, ConversionUtils.formatPrice(subscriptionInfo.selectedOption.price.doubleValue(), subscriptionInfo.selectedOption.currencyCode));
            hidePaymentOptions = false;
            vh.upToField.setText(price);
            // A null key listener stops keyboard editing, so the field acts only as a tap target.
            vh.upToField.getEditText().setKeyListener(null);
            vh.upToField.setOnClickListener(new ActionClickListener(this, 21));
        }
        // The card row is filled only when both the last four digits and the brand are non-empty.
        // If either is missing, the field keeps its layout default.
        if (subscriptionInfo.payment != null && !TextUtils.isEmpty(subscriptionInfo.payment.last4) && !TextUtils.isEmpty(subscriptionInfo.payment.brand)) {
            // The "ending in" text comes from the checkout module's resources and is filled with
            // the last four digits.
            vh.creditCardField.setText(activity.getString(com.soltator.checkout.R.string.ending_in, subscriptionInfo.payment.last4));
            vh.creditCardField.setCompoundDrawableLeft(CardBrandIcons.getCardBrandIconByName(subscriptionInfo.payment.brand));
            hidePaymentOptions = false;
        }

        vh.paymentOptionsView.setVisibility(hidePaymentOptions ? View.GONE : View.VISIBLE);

        // Set onClickListeners
        vh.shippingAddressField.setOnClickListener(new ClickHandler(this, 5));
        vh.creditCardField.setOnClickListener(new ActionClickListener2(this, 1));
        vh.cancelMembershipView.setOnClickListener(new ClickDispatcher(this, 25));

        return vh;
    }

    /**
     * Formats an address field value for display: country codes are replaced
     * by the matching list entry and states are upper-cased.
     *
     * @param key     Field to format
     * @param address Map with field values
     * @return the display value, or null if there is none
     */
    @Nullable
    public final String formatAddressField(String key, Map address) {
        // Returns null when the key is absent, mapped to null, or empty. A value that is not a
        // CharSequence fails this cast.
        if (!address.containsKey(key) || address.get(key) == null || TextUtils.isEmpty((CharSequence) address.get(key))) {
            return null;
        }
        // Look up the stored country code in the list entries
        if ("country".equals(key)) {
            // Entry lists are scanned in order, and the first map that has the stored code as a
            // key supplies the name. For example, {"US":"United States"} turns "US" into "United
            // States".
            if (addressFormat.fields != null && addressFormat.fields.containsKey("country")
                    && addressFormat.fields.get("country").list != null && addressFormat.fields.get("country").list.entries != null) {

                for (HashMap<String, String> entry : addressFormat.fields.get("country").list.entries) {
                    if (entry.containsKey(address.get(key))) {
                        return entry.get(address.get(key));
                    }
                }
            }
        } else if ((!TextUtils.isEmpty((CharSequence) address.get(key)))) {
            if ("state".equals(key)) {
                // Upper-cased with the default locale, so "ca" becomes "CA".
                return ((String) address.get(key)).toUpperCase();
            }
            return (String) address.get(key);
        }
        // Reached for a country that has no matching entry or no entry list, so that field drops
        // out of the address.
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vvh, int position) {
        DeliverToHolder vh = (DeliverToHolder) vvh;

        // Only the price line is refreshed on bind. If the option has become incomplete, the
        // previous text stays.
        if(subscriptionInfo.selectedOption != null && subscriptionInfo.selectedOption.price != null && subscriptionInfo.selectedOption.currencyCode != null) {
            String price = activity.getString(R.string.up_to_x, ConversionUtils.formatPrice(subscriptionInfo.selectedOption.price.doubleValue(), subscriptionInfo.selectedOption.currencyCode));
            vh.upToField.setText(price);
        }
    }

    @Override
    public final int getItemCount() {
        // The binder always contributes exactly one row.
        return 1;
    }

    /**
     * Looks up the views of binder_deliver_to_and_payment_options once per holder, so creation and
     * binding can use them directly.
     */
    public static final class DeliverToHolder extends RecyclerView.ViewHolder {
        public final TextInputLayoutWithEditText shippingAddressField;
        public final View deliverToView;
        public final View paymentOptionsView;
        public final TextInputLayoutWithEditText upToField;
        public final TextInputLayoutWithEditText creditCardField;
        public final View cancelMembershipView;

        public DeliverToHolder(View view) {
            super(view);
            deliverToView = view.findViewById(R.id.deliver_to);
            shippingAddressField = view.findViewById(R.id.shipping_address);
            paymentOptionsView = (View) view.findViewById(R.id.payment_options);
            upToField = (TextInputLayoutWithEditText) view.findViewById(R.id.up_to);
            creditCardField = (TextInputLayoutWithEditText) view.findViewById(R.id.credit_card_info);
            cancelMembershipView = view.findViewById(R.id.cancel_membership);
        }
    }
}
