package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.soltator.checkout.views.CardNumberTextInputLayout;
import com.soltator.checkout.views.CvcTextInputLayout;
import com.soltator.checkout.views.ExpiryDateTextInputLayout;
import com.soltator.views.R;
import com.soltator.views.TextInputLayoutWithEditText;

/**
 * The views of the billing screen (activity_billing_address): the card form, the stored card
 * shown read-only, the same-as-delivery switch, the address fields container and the loading
 * overlay.
 */
public final class BillingLayoutBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final LinearLayout creditCardContainer;
    public final LinearLayout inputCreditCardContainer;
    public final LinearLayout cardInfoLayout;
    public final FrameLayout cardNumberFieldContainer;
    public final CardNumberTextInputLayout cardNumberLayout;
    public final ExpiryDateTextInputLayout expiryLayout;
    public final CvcTextInputLayout cvcLayout;
    public final TextView scanCreditCard;
    public final CheckBox saveCardCheckbox;
    public final LinearLayout readOnlyCreditCardContainer;
    public final TextInputLayoutWithEditText readOnlyCreditCardInfo;
    public final TextView useDifferentCreditCard;
    public final TextView sameAsDeliveryAddressHeading;
    public final SwitchCompat sameAsDeliveryAddressSwitch;
    /** The same-as-delivery switch, as the address-format observer toggles it. */
    public final CompoundButton sameAsDeliveryCheckbox;
    public final LinearLayout billingAddressContainer;
    public final LinearLayout sameAsDeliveryContainer;
    /** Holds the billing address fields; hidden while the delivery address is used. */
    public final LinearLayout billingAddressForm;
    public final LinearLayout containerBilling;
    public final Button continueView;
    public final FrameLayout loadingContainer;

    private BillingLayoutBinding(FrameLayout rootView) {
        this.rootView = rootView;
        creditCardContainer = rootView.findViewById(R.id.credit_card_container);
        inputCreditCardContainer = rootView.findViewById(R.id.input_credit_card_container);
        cardInfoLayout = rootView.findViewById(R.id.card_info_layout);
        cardNumberFieldContainer = rootView.findViewById(R.id.card_number_field_container);
        cardNumberLayout = rootView.findViewById(R.id.card_number_layout);
        expiryLayout = rootView.findViewById(R.id.expiry_layout);
        cvcLayout = rootView.findViewById(R.id.cvc_layout);
        scanCreditCard = rootView.findViewById(R.id.scan_credit_card);
        saveCardCheckbox = rootView.findViewById(R.id.save_card_checkbox);
        readOnlyCreditCardContainer = rootView.findViewById(R.id.read_only_credit_card_container);
        readOnlyCreditCardInfo = rootView.findViewById(R.id.read_only_credit_card_info);
        useDifferentCreditCard = rootView.findViewById(R.id.use_different_credit_card);
        sameAsDeliveryAddressHeading = rootView.findViewById(R.id.same_as_delivery_address_heading);
        sameAsDeliveryAddressSwitch = rootView.findViewById(R.id.same_as_delivery_address_switch);
        sameAsDeliveryCheckbox = sameAsDeliveryAddressSwitch;
        billingAddressContainer = rootView.findViewById(R.id.billing_address_container);
        sameAsDeliveryContainer = rootView.findViewById(R.id.same_as_delivery_container);
        billingAddressForm = rootView.findViewById(R.id.billing_address_form);
        containerBilling = rootView.findViewById(R.id.container_billing);
        continueView = rootView.findViewById(R.id.continue_view);
        loadingContainer = rootView.findViewById(R.id.loading_container);
    }

    /** Inflates the billing screen. */
    public static BillingLayoutBinding inflate(LayoutInflater inflater) {
        return new BillingLayoutBinding((FrameLayout) inflater.inflate(R.layout.activity_billing_address, null, false));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
