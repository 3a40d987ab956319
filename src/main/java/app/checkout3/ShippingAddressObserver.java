/*
 * Reacts to a loaded address format and chooses the next checkout step. With no format it opens
 * the delivery-address form. With a format whose shipping address is missing or invalid it opens
 * the address finder for a result; otherwise it goes on to the billing-address step. Before
 * deciding, it makes sure the format has a shipping prefill, with the address defaulting to the
 * checkout form's field options. Nothing happens while the activity is finishing.
 */
package app.checkout3;

import android.content.Intent;

import androidx.lifecycle.Observer;

import app.address.CheckoutForm;
import app.checkout4.AddressFormManager;
import com.soltator.checkout.activities.AddressFinderActivity;
import com.soltator.checkout.activities.DeliveryIntermediateActivity;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.jsonModels.address.PrefillBase;

public final class ShippingAddressObserver implements Observer {
    public final DeliveryIntermediateActivity activity;
    public final CheckoutForm addressIntentData;
    public final String countryCode;
    public final String launchedFrom;
    /**
     * Zero or below counts as no cart when the finder and delivery-address launches are built.
     */
    public final long shoppingCartId;
    /**
     * Zero or below counts as no club, like the cart id; the billing-address launch does not
     * receive it.
     */
    public final long ixdaTixId;

    public ShippingAddressObserver(DeliveryIntermediateActivity deliveryIntermediateActivity, long shoppingCartId, CheckoutForm checkoutForm, String countryCode, long ixdaTixId, String launchedFrom) {
        this.activity = deliveryIntermediateActivity;
        this.shoppingCartId = shoppingCartId;
        this.addressIntentData = checkoutForm;
        this.countryCode = countryCode;
        this.ixdaTixId = ixdaTixId;
        this.launchedFrom = launchedFrom;
    }

    @Override
    public void onChanged(Object obj) {
        CheckoutForm checkoutForm = this.addressIntentData;
        String countryCode = this.countryCode;
        String launchedFrom = this.launchedFrom;
        AddressFormat addressFormat = (AddressFormat) obj;
        int i = DeliveryIntermediateActivity.CLASS_INIT_TRIGGER;
        DeliveryIntermediateActivity deliveryIntermediateActivity = this.activity;
        if (!deliveryIntermediateActivity.isFinishing()) {
            long shoppingCartId = this.shoppingCartId;
            long ixdaTixId = this.ixdaTixId;
            if (addressFormat != null) {
                // The tracking label is "Club" only when the cart id is exactly 0; any other
                // value, negative included, sends null.
                AddressFormManager.trackNextButton("Review order", "Address finder", shoppingCartId == 0 ? "Club" : null);
                if (addressFormat.prefill == null) {
                    addressFormat.prefill = new Prefill();
                }
                if (addressFormat.prefill.getShipping() == null) {
                    addressFormat.prefill.setShipping(new PrefillBase());
                }
                // The shipping prefill address defaults to the form's fieldOptions.
                // addressIntentData must be non-null on this path.
                if (addressFormat.prefill.getShipping().address == null) {
                    addressFormat.prefill.getShipping().address = checkoutForm.fieldOptions;
                }
                // With fieldOptions null the finder always opens, even though the address was just
                // defaulted to that null; otherwise isShippingValid decides.
                if (checkoutForm.fieldOptions == null || !AddressFormManager.isShippingValid(addressFormat)) {
                    Intent intent = new Intent(deliveryIntermediateActivity, AddressFinderActivity.class);
                    intent.putExtra("countryCode", countryCode);
                    intent.putExtra("CurrencyCode", deliveryIntermediateActivity.getIntent().getStringExtra("CurrencyCode"));
                    // Example: cart 0 and club 42 give an intent with wine_club_id 42 and no
                    // ARG_SHOPPING_CART_ID.
                    if (shoppingCartId > 0) {
                        intent.putExtra("ARG_SHOPPING_CART_ID", shoppingCartId);
                    }
                    if (ixdaTixId > 0) {
                        intent.putExtra("wine_club_id", ixdaTixId);
                    }
                    intent.putExtra("ARG_ADDRESS_FORMAT_AUTOCOMPLETE", addressFormat.autocomplete_finder);
                    intent.putExtra("ARG_ADDRESS_INTENT_DATA", checkoutForm);
                    intent.putExtra("ARG_LAUNCHED_FROM", launchedFrom);
                    // The finder's result comes back to the activity under request code 1003, and
                    // this path skips the billing step.
                    deliveryIntermediateActivity.startActivityForResult(intent, 1003);
                    return;
                }
                AddressFormManager.trackNextButton("Review order", "Shipping info", shoppingCartId != 0 ? null : "Club");
                // Unlike the finder launch, the raw cart id is passed here even when it is zero.
                AddressFormManager.startBillingAddressActivity(deliveryIntermediateActivity, countryCode, deliveryIntermediateActivity.getIntent().getStringExtra("CurrencyCode"), shoppingCartId, checkoutForm, "Shipping info", false);
            } else {
                AddressFormManager.trackNextButton("Review order", "Shipping info", shoppingCartId != 0 ? null : "Club");
                // Ids of zero or below become null, so for example cart 0 and club 42 are passed
                // as null and 42.
                Long cartIdValue = shoppingCartId > 0 ? Long.valueOf(shoppingCartId) : null;
                Long valueOf = ixdaTixId > 0 ? Long.valueOf(ixdaTixId) : null;
                AddressFormManager.startDeliveryAddressActivity(deliveryIntermediateActivity, countryCode, deliveryIntermediateActivity.getIntent().getStringExtra("CurrencyCode"), cartIdValue, valueOf, checkoutForm, (java.util.Map<String, String>) null, launchedFrom, false);
            }
        }
    }
}
