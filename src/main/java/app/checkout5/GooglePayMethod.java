/*
 * Turns a Google Pay result into a purchase order paid with a Stripe card source. prepareOrder
 * only stores the cart values and a fallback address format, and reports ready at once.
 * handleResult then parses the returned PaymentData and asks Stripe for a card source.
 * onSourceCreated fills the order's shipping and billing address maps and the source id, then
 * posts the order on the event bus. The address helpers look up the Google Pay key the given
 * AddressFormat uses for each AddressMappingField and write the values into a cleared map, joining
 * values that share a key.
 */
package app.checkout5;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.analytics.JsonUtils;
import app.holders.PurchaseOrderParams;
import app.checkout4.GooglePayHelper;

import com.google.android.gms.wallet.PaymentData;
import com.stripe.android.Stripe;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;
import com.soltator.CoreApplication;
import com.soltator.checkout.jsonModels.google.GooglePaymentMethod;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.AddressMappingField;
import com.soltator.views.R;

import network2.ApiClient;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class GooglePayMethod extends PaymentMethodBase {

    /**
     * Fallback format stored by prepareOrder; fillOrderAddresses keeps it when neither
     * country-specific format can be fetched.
     */
    public AddressFormat addressFormat;

    public GooglePayMethod() {
        super(R.string.android_pay, R.drawable.google_pay);
    }

    /**
     * Builds a multi-line text of the Google Pay shipping address: the name, then address1 and
     * address2, then locality and postal code, then country code. Any exception is logged and
     * yields null, including one from a null PaymentData from the intent or a missing
     * shippingAddress.
     */
    public static String shippingSummary(Intent data) {
        PaymentData paymentData = PaymentData.getFromIntent(data);
        try {
            JSONObject paymentMethodData = new JSONObject(paymentData.toJson());
            // The PaymentData JSON is round-tripped through Gson so the fields can be read as a
            // GooglePaymentMethod.
            GooglePaymentMethod paymentMethod =
                    (GooglePaymentMethod) JsonUtils.gson.fromJson(paymentMethodData.toString(), GooglePaymentMethod.class);
            return new StringBuilder()
                    .append(paymentMethod.shippingAddress.name)
                    .append("\n")
                    .append(paymentMethod.shippingAddress.address1)
                    .append(" ")
                    .append(paymentMethod.shippingAddress.address2)
                    .append("\n")
                    .append(paymentMethod.shippingAddress.locality)
                    .append(" ")
                    .append(paymentMethod.shippingAddress.postalCode)
                    .append("\n")
                    .append(paymentMethod.shippingAddress.countryCode).toString();
        } catch (Exception e) {
            Log.e("f", "JSONException", e);
        }
        return null;
    }

    /**
     * Rebuilds the address map from Stripe billing details for the given format. The map is
     * cleared first, so earlier entries are lost. Fields are visited in enum order and skipped
     * when the format has no Google Pay key for them; fields without a case here add nothing. A
     * null billingDetails.address gives empty strings for the address parts, while name and phone
     * are read directly.
     */
    public static void fillBillingDetails(AddressFormat addressFormat, Map<String, String> address, PaymentMethod.BillingDetails billingDetails) {
        address.clear();
        EnumSet<AddressMappingField> mappingFields = EnumSet.allOf(AddressMappingField.class);
        for (AddressMappingField field : mappingFields) {
            Objects.toString(field);
            String fieldKey = GooglePayHelper.findGooglePayFieldKey(addressFormat, field);
            if (fieldKey == null) {
                continue;
            }
            switch (field) {
                case COUNTRY_CODE:
                    // The country code is itself an object, so both it and the address are checked
                    // for null before its value is read.
                    putAddressPart(fieldKey, billingDetails.address != null && billingDetails.address.getCountryCode() != null
                                    ? billingDetails.address.getCountryCode().getValue() : "",
                            address);
                break;
                case STATE:
                    putAddressPart(fieldKey, billingDetails.address != null
                            ? billingDetails.address.getState() : "", address);
                    break;
                case POSTAL_CODE:
                    putAddressPart(fieldKey, billingDetails.address != null
                            ? billingDetails.address.getPostalCode() : "", address);
                    break;
                case CITY:
                    putAddressPart(fieldKey, billingDetails.address != null
                            ? billingDetails.address.getCity() : "", address);
                    break;
                case STREET2:
                    putAddressPart(fieldKey, billingDetails.address != null
                            ? billingDetails.address.getLine2() : "", address);
                    break;
                case STREET:
                    putAddressPart(fieldKey, billingDetails.address != null
                            ? billingDetails.address.getLine1() : "", address);
                    break;
                case NAME:
                    putAddressPart(fieldKey, billingDetails.name, address);
                    break;
                case PHONE_NUMBER:
                    putAddressPart(fieldKey, billingDetails.phone, address);
                    break;
            }
        }
    }

    /**
     * Writes value under key, or appends it after one space when the key is already present, so
     * several fields mapped to the same key share one entry. Example: putting "Main" and then "St"
     * under "street" stores "Main St".
     */
    public static void putAddressPart(String key, String value, Map<String, String> address) {
        if (address.containsKey(key)) {
            String oldValue = address.get(key);
            address.put(key, oldValue + " " + value);
        } else {
            address.put(key, value);
        }
    }

    /**
     * Same field-to-key mapping as fillBillingDetails, but reads a Google Pay address object; it
     * fills both the shipping map and the billing map. googleAddress must be non-null because its
     * fields are read without checks. The map is cleared first.
     */
    public static void fillShippingAddress(AddressFormat addressFormat, Map<String, String> address,
                                           com.soltator.checkout.jsonModels.google.Address googleAddress) {
        address.clear();
        EnumSet<AddressMappingField> mappingFields = EnumSet.allOf(AddressMappingField.class);
        for (AddressMappingField field : mappingFields) {
            Objects.toString(field);
            String fieldKey = GooglePayHelper.findGooglePayFieldKey(addressFormat, field);
            if (fieldKey == null) {
                continue;
            }
            switch (field) {
                case COUNTRY_CODE:
                    putAddressPart(fieldKey, googleAddress.countryCode, address);
                break;
                case STATE:
                    putAddressPart(fieldKey, googleAddress.administrativeArea, address);
                    break;
                case POSTAL_CODE:
                    putAddressPart(fieldKey, googleAddress.postalCode, address);
                    break;
                case CITY:
                    putAddressPart(fieldKey, googleAddress.locality, address);
                    break;
                case STREET2:
                    putAddressPart(fieldKey, googleAddress.address2 + googleAddress.address3, address);
                    break;
                case STREET:
                    putAddressPart(fieldKey, googleAddress.address1, address);
                    break;
                case NAME:
                    putAddressPart(fieldKey, googleAddress.name, address);
                    break;
                case PHONE_NUMBER:
                    putAddressPart(fieldKey, googleAddress.phoneNumber, address);
                    break;
            }
        }
    }

    /**
     * Google Pay needs no prefilled address, since the addresses arrive later with the payment
     * data. So this stores the cart values and fallback format and reports true straight away.
     */
    @Override
    public final void prepareOrder(BigDecimal total, Coupon coupon, String confirmUrl, Long cartId, AddressFormat addressFormat, PrepareCallback callback) {
        setOrderValues(total, coupon, confirmUrl, cartId);
        this.addressFormat = addressFormat;
        callback.onPrepared(this, true);
    }

    @Override
    public final void handleResult(Intent data) {
        // With no PaymentData in the intent the flow ends here, with no callback and no order.
        PaymentData paymentData = PaymentData.getFromIntent(data);
        if (paymentData == null) {
            return;
        }
        try {
            JSONObject paymentMethodData = new JSONObject(paymentData.toJson());
            Stripe stripe =
                    new Stripe(CoreApplication.b, CoreApplication.b.getString(R.string.STRIPE_PUBLISHABLE_KEY));
            // Stripe builds card source params directly from the Google Pay JSON.
            SourceParams params = SourceParams.createCardParamsFromGooglePay(paymentMethodData);
            // Source creation is asynchronous; the callback object is given this method and the
            // parsed token JSON.
            stripe.createSource(params, new GooglePaySourceCallback(this, paymentMethodData));
        } catch (JSONException e) {
            Log.e("f", "JSONException", e);
        }
    }

    /**
     * Runs off the main thread once Stripe made a card source from the Google Pay token: the
     * order takes the Google Pay addresses (which may fetch address formats) and the source id,
     * then goes out as a PurchaseOrderParams for the cart, which the order summary submits.
     */
    public final void onSourceCreated(JSONObject tokenJson, Source source) {
        GooglePaymentMethod googlePaymentMethod =
                (GooglePaymentMethod) JsonUtils.gson.fromJson(tokenJson.toString(), GooglePaymentMethod.class);
        // fillOrderAddresses makes blocking execute() calls, which is why this has to stay off the
        // main thread.
        fillOrderAddresses(googlePaymentMethod, purchaseOrder);
        purchaseOrder.payment.stripe_token = source.getId();
        org.greenrobot.eventbus.EventBus.getDefault().post(new PurchaseOrderParams(getCartId(), purchaseOrder));
    }

    /**
     * Any redirect URI containing "billing", such as one built by billingUrl, reloads the cart to
     * check the order status.
     */
    @Override
    public final void onRedirect(Uri uri, PurchaseOrderFull finalOrder) {
        String uriString = uri.toString();
        if (uriString.contains("billing")) {
            refreshCart();
        }
    }

    /**
     * Returns the id stored by setOrderValues rather than the cart object's id. It therefore works
     * after prepareOrder even when setCart never ran, and refreshCart relies on that.
     */
    @Override
    public final Long getCartId() {
        return cartId;
    }

    /**
     * Fills the order's shipping and payment address maps from the Google Pay data. Each side uses
     * the address format of its own country, fetched synchronously. A failed or unsuccessful fetch
     * keeps the previous choice, so the fallback chain runs from prepareOrder's format to the
     * shipping country's format to the billing country's format.
     */
    public final void fillOrderAddresses(GooglePaymentMethod googlePaymentMethod, PurchaseOrderBody order) {
        // Prefer the address format of the shipping country
        AddressFormat shippingAddressFormat = addressFormat;
        try {
            ApiClient.getInstance();
            // Blocking request; an IOException leaves the fallback format in place.
            retrofit2.Response<AddressFormat> response = ApiClient.getService().getAddressFormat(googlePaymentMethod.shippingAddress.countryCode).execute();
            if (response.isSuccessful()) {
                shippingAddressFormat = response.body();
            }
        } catch (IOException e) {
            // ignored
        }
        // Because billing starts from the shipping format, a missing billing address or a failed
        // billing fetch reuses the shipping country's format.
        AddressFormat billingAddressFormat = shippingAddressFormat;
        // Prefer the address format of the billing country
        if (googlePaymentMethod.paymentMethodData != null
                && googlePaymentMethod.paymentMethodData.info != null
                && googlePaymentMethod.paymentMethodData.info.billingAddress != null) {
            try {
                ApiClient.getInstance();
                retrofit2.Response<AddressFormat> response = ApiClient.getService().getAddressFormat(googlePaymentMethod.paymentMethodData.info.billingAddress.countryCode).execute();
                if (response.isSuccessful()) {
                    billingAddressFormat = response.body();
                }
            } catch (IOException e) {
                // ignored
            }
        }
        fillShippingAddress(shippingAddressFormat, order.shipping.fullAddress,
                googlePaymentMethod.shippingAddress);
        // The email goes in after fillShippingAddress because that method clears the map. Its key
        // comes from the shipping format and is reused for the billing map.
        String emailKey = GooglePayHelper.findGooglePayFieldKey(shippingAddressFormat, AddressMappingField.EMAIL_ADDRESS);
        order.shipping.fullAddress.put(emailKey, googlePaymentMethod.email);
        if (googlePaymentMethod.paymentMethodData != null
                && googlePaymentMethod.paymentMethodData.info != null
                && googlePaymentMethod.paymentMethodData.info.billingAddress != null) {
            fillShippingAddress(billingAddressFormat, order.payment.fullAddress,
                    googlePaymentMethod.paymentMethodData.info.billingAddress);
            order.payment.fullAddress.put(emailKey, googlePaymentMethod.email);
            order.shipping.fullAddress.put(GooglePayHelper.findGooglePayFieldKey(billingAddressFormat, AddressMappingField.PHONE_NUMBER),
                    googlePaymentMethod.paymentMethodData.info.billingAddress.phoneNumber);
        } else {
            // With no billing address, both fields now point to one map, so a later change to
            // either address shows in both.
            order.payment.fullAddress = order.shipping.fullAddress;
        }
    }
}
