/*
 * Shows the delivery address, delivery instructions, payment card and 3DS note of a checkout
 * order, built from a CheckoutForm and an AddressFormat. The constructor finds the views, makes
 * the text fields read-only and, when editable, wires taps to the address and 3DS screens. render
 * hides everything, then shows only what the current paymentInfo and cart support, taking the
 * address text from getAddressText. handleAddressChange takes a changed form back from the address
 * screen and calls render again, so paymentInfo is the state these methods share.
 */
package app.checkout4;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.checkout.R;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Group;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.TextInputLayoutWithEditText;

import app.address.CheckoutForm;
import app.checkout2.CardBrandIcons;
import app.checkout5.GooglePayMethod;
import app.ui2.AppConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PaymentAddressSection {

    public final View authenticationContainer;
    public final AppCompatActivity activity;
    public final Long cartId;

    public final AddressFormat addressFormat;

    /**
     * Not final, so the cart can be replaced and the next render picks it up.
     */
    public CartBackend cart;
    public final TextView deliveryHeading;
    public final TextInputLayoutWithEditText deliveryAddressField;

    /** The section's view, where address errors are shown. */
    public View getFormContainer() {
        return view;
    }

    /** The field that shows an address error: the delivery address. */
    public TextInputLayoutWithEditText getErrorField() {
        return deliveryAddressField;
    }
    public final TextView editAddressButton;
    public final TextInputLayoutWithEditText deliveryInstructionsField;
    public final TextInputLayoutWithEditText cardInfoField;
    public final View view;

    /**
     * Current form; handleAddressChange replaces it, and every render and getAddressText call
     * reads it.
     */
    public CheckoutForm paymentInfo;
    public String addressNote;
    public final String title;
    public final String subtitle;
    /**
     * Set at construction. It decides the tap listeners made in the constructor and the Edit
     * Address button in render, while render's own parameter decides the instructions tap and the
     * 3DS note.
     */
    public boolean editable;
    /**
     * When true, render never shows the delivery instructions field.
     */
    public boolean instructionsHidden = false;
    public final String orderId;
    public final AppConfigManager authContext;

    public PaymentAddressSection(AppCompatActivity activity, String title, String subtitle, CartBackend cart, Long cartId, AddressFormat addressFormat,
                          View view, CheckoutForm paymentInfo, String orderId, boolean editable, AppConfigManager authContext) {
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.cart = cart;
        this.cartId = cartId;
        this.addressFormat = addressFormat;
        this.view = view;
        this.editable = editable;

        this.paymentInfo = paymentInfo;
        this.orderId = orderId;
        this.authContext = authContext;
        deliveryHeading = (TextView) view.findViewById(com.soltator.checkout.R.id.delivery_and_payment_heading);
        deliveryAddressField = (TextInputLayoutWithEditText) view.findViewById(com.soltator.checkout.R.id.delivery_address_info);
        editAddressButton = (TextView) view.findViewById(R.id.edit_address);
        // Adds the underline to the existing paint flags rather than replacing them.
        editAddressButton.setPaintFlags(editAddressButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        deliveryInstructionsField = (TextInputLayoutWithEditText) view.findViewById(com.soltator.checkout.R.id.delivery_instructions);
        // A null key listener stops the field from taking typed input, so it works as a display
        // that can be tapped.
        deliveryInstructionsField.getEditText().setKeyListener(null);
        deliveryInstructionsField.setVisibility(View.GONE);
        cardInfoField = (TextInputLayoutWithEditText) view.findViewById(com.soltator.checkout.R.id.card_info);
        authenticationContainer = view.findViewById(com.soltator.checkout.R.id.authentication_info_3ds_container);
        deliveryAddressField.getEditText().setKeyListener(null);
        cardInfoField.getEditText().setKeyListener(null);
        // Listeners are only set here, so a section built as not editable stays untappable even if
        // editable changes later.
        if (editable) {
            // Address and card taps open the same address screen, told apart by the request code.
            deliveryAddressField.setOnClickListener(v -> CheckoutNavigatorKt.startAddressActivity(PaymentAddressSection.this.activity, cart.merchant, cartId, addressFormat, getAddressText(), CheckoutNavigatorKt.REQUEST_ENTER_DELIVERY_ADDRESS, true));
            cardInfoField.setOnClickListener(v -> CheckoutNavigatorKt.startAddressActivity(PaymentAddressSection.this.activity, cart.merchant, cartId, addressFormat, getAddressText(), CheckoutNavigatorKt.REQUEST_ENTER_PAYMENT_ADDRESS, true));
            authenticationContainer.setOnClickListener(v -> CheckoutNavigatorKt.openCheckout3DS2Activity(PaymentAddressSection.this.activity, cartId, orderId));
        }
    }

    /**
     * Returns null when there is no form. When the form's countryCode is set, it is used as the
     * text unchanged. Otherwise, if AddressFormManager finds the shipping data valid and the
     * format has a shipping prefill and display groups, each group of type "fields" becomes one
     * line; the result is an empty string when there are no groups or no data.
     */
    public String getAddressText() {
        // Building the address text
        String addressText = null;
        if (paymentInfo != null) {
            if (paymentInfo.countryCode != null) {
                addressText = paymentInfo.countryCode;
            } else if (AddressFormManager.isShippingValid(addressFormat)) {
                if (addressFormat != null && addressFormat.prefill != null && addressFormat.prefill.getShipping() != null &&
                        addressFormat.display_fields != null && addressFormat.display_fields.shipping != null) {
                    HashMap<String, String> data = addressFormat.prefill.getShipping().address;
                    List<Group> shipping = addressFormat.display_fields.shipping.groups;
                    StringBuilder addressBuilder = new StringBuilder("");
                    String coordinatedLine;
                    if (shipping != null && data != null && !data.isEmpty()) {
                        for (Group group : shipping) {
                            coordinatedLine = "";
                            // A group with one field gives that field's resolved value; a group
                            // with several fields joins the non-empty values with ", ". For groups
                            // [street] and [zip, city] with values "Main St 1", "1000" and "Oslo",
                            // the text is "Main St 1\n1000, Oslo".
                            if ("fields".equals(group.type) && group.fields != null && !group.fields.isEmpty()) {
                                if (group.fields.size() == 1) {
                                    String field = group.fields.get(0);
                                    if (data.containsKey(field))
                                        coordinatedLine = AddressFormManager.resolveListValue(addressFormat, field, data);
                                } else {
                                    List<String> textValues = new ArrayList<>();
                                    for (int i = 0; i < group.fields.size(); i++) {
                                        String field = group.fields.get(i);
                                        if (data.containsKey(field)) {
                                            String value = AddressFormManager.resolveListValue(addressFormat, field, data);
                                            if (!TextUtils.isEmpty(value))
                                                textValues.add(value);
                                        }
                                    }
                                    coordinatedLine = TextUtils.join(", ", textValues);
                                }
                            }
                            // Empty lines are skipped, and trim removes the newline after the last
                            // line.
                            if (!TextUtils.isEmpty(coordinatedLine))
                                addressBuilder.append(coordinatedLine).append("\n");
                        }
                    }
                    addressText = addressBuilder.toString().trim();
                }
            }
        }
        return addressText;
    }

    /**
     * The result of a screen that changed the delivery address (the order's change-address
     * page): on OK the form it returns, if any, replaces paymentInfo and the section is drawn
     * again; anything else leaves the section as it is.
     */
    public void handleAddressChange(androidx.activity.result.ActivityResult result) {
        // Any result other than OK, such as a cancel, leaves the section unchanged.
        if (result.getResultCode() != android.app.Activity.RESULT_OK) {
            return;
        }
        android.content.Intent data = result.getData();
        if (data != null && data.hasExtra("ARG_ADDRESS_INTENT_DATA")) {
            paymentInfo = (CheckoutForm) data.getSerializableExtra("ARG_ADDRESS_INTENT_DATA");
        }
        // Redraws even when no form came back, using the editable flag from construction.
        render(editable);
    }

    /**
     * Redrawing starts from a hidden section, so each call shows only what the current state
     * supports.
     */
    public void render(boolean editable) {

        // Hide all views before redrawing:
        //----------------------------------------------------------------------------------------------------------------------------------------
        view.setVisibility(View.GONE);
        deliveryAddressField.setVisibility(View.GONE);
        editAddressButton.setVisibility(View.GONE);
        deliveryInstructionsField.setVisibility(View.GONE);
        cardInfoField.setVisibility(View.GONE);

        // Toggle views on Redraw:
        //----------------------------------------------------------------------------------------------------------------------------------------

        if (!editable || cart == null || !cart.supportsDeliveryInstructions()) {
            deliveryInstructionsField.setOnClickListener(null);
        } else {
            deliveryInstructionsField.setOnClickListener(v -> CheckoutNavigatorKt.openDynamicCheckoutFields(activity, paymentInfo));
        }
        // If the payment card is known.
        boolean isActive = false;
        // The card row shows only when the customer has last four digits; a Google Pay method
        // shows its own label and icon instead of the card text.
        if (paymentInfo != null && paymentInfo.customer != null && !TextUtils.isEmpty(paymentInfo.customer.last4)) {
            cardInfoField.setVisibility(View.VISIBLE);
            if (paymentInfo.validator instanceof GooglePayMethod) {
                cardInfoField.setText(activity.getString(paymentInfo.validator.labelRes));
                cardInfoField.setCompoundDrawableLeft(androidx.core.content.ContextCompat.getDrawable(activity, paymentInfo.validator.iconRes));
            } else {
                String cardText;

                if (paymentInfo.customer != null && !TextUtils.isEmpty(paymentInfo.customer.last4)) {
                    cardText = activity.getString(R.string.ending_in, paymentInfo.customer.last4);
                } else if (addressFormat != null && addressFormat.fields != null && addressFormat.prefill != null &&
                        addressFormat.prefill.getBilling() != null && (addressFormat.prefill.getBilling().customer != null)
                        && !TextUtils.isEmpty(addressFormat.prefill.getBilling().customer.brand) && !TextUtils.isEmpty(addressFormat.prefill.getBilling().customer.last4)
                ) {
                    cardText = activity.getString(R.string.ending_in, addressFormat.prefill.getBilling().customer.last4);
                } else {
                    cardText = "";
                }
                cardInfoField.setText(cardText);
                // The icon is chosen by the card brand name.
                cardInfoField.setCompoundDrawableLeft(CardBrandIcons.getCardBrandIconByName(paymentInfo.customer.brand));
            }
            isActive = true;
        }

        // The address text is built again here, so a changed paymentInfo shows up on this render.
        String address = getAddressText();

        if (!TextUtils.isEmpty(address)) {
            isActive = true;
            deliveryAddressField.setVisibility(View.VISIBLE);
            deliveryAddressField.getEditText().setText(address);
            // If the address may be edited, show the "Edit Address" Button.
            if (this.editable && cart != null) {
                editAddressButton.setVisibility(View.VISIBLE);
                editAddressButton.setOnClickListener(v -> CheckoutNavigatorKt.showEditAddressDialog(activity, cart.merchant));
            }
        }
        // If there are contents to be shown, show the section.
        if (isActive) {
            view.setVisibility(View.VISIBLE);
        }
        // Instructions are only shown under a visible address, and the field displays
        // paymentInfo.stateCode.
        if (deliveryAddressField.getVisibility() == View.VISIBLE) {
            // Show the delivery instructions when the cart supports them and they aren't hidden.
            if (cart != null && cart.supportsDeliveryInstructions() && paymentInfo != null && !instructionsHidden) {
                deliveryInstructionsField.setVisibility(View.VISIBLE);
                deliveryInstructionsField.getEditText().setText(paymentInfo.stateCode);
            }
        }
        // The 3DS note depends on the render parameter and on the cart's show3DSInfo for the
        // config manager.
        if (editable && cart != null && cart.show3DSInfo(authContext)) {
            authenticationContainer.setVisibility(View.VISIBLE);
        } else {
            authenticationContainer.setVisibility(View.GONE);
        }
        // Relay carts get the recipient heading; all other carts get the delivery heading.
        boolean isRelayCart = CarrierServiceUtils.ServiceType.RELAY.equals(CarrierServiceUtils.getServiceType(cart));
        if (isRelayCart) {
            deliveryHeading.setText(R.string.recipient_address_and_payment);
        } else {
            deliveryHeading.setText(R.string.delivery_and_payment);
        }
    }

}
