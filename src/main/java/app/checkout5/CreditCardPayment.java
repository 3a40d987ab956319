/*
 * Card payment method. prepareOrder copies both prefilled addresses into the shared purchase order
 * and reports whether the addresses and a billing card are usable. When the two countries differ,
 * it first fetches the billing country's address format. createPayment hands the prepared order
 * straight to its caller without contacting Stripe. The Stripe card source is made separately by
 * the static createCardSource, whose CardSourceCallback builds a new PurchaseOrderBody from the
 * checkout form.
 */
package app.checkout5;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.stripe.android.Stripe;
import com.stripe.android.model.Address;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.SourceParams;
import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.AddressMappingField;

import java.math.BigDecimal;

import app.address.CheckoutForm;
import app.checkout4.AddressFormManager;
import app.checkout.CreditCardPaymentCallback;
import app.checkout3.PurchaseOrderCallback;
import network2.ApiClient;

public final class CreditCardPayment extends PaymentMethodBase {
    public CreditCardPayment() {
        super(R.string.credit_card, R.drawable.unknown_card);
    }

    /**
     * Needs no instance, only the Stripe client, form and format. It changes the caller's
     * cardParam before sending it.
     */
    public static void createCardSource(
            @NonNull final Stripe stripe,
            @NonNull String currency,
            @NonNull final CheckoutForm paymentDetails,
            @NonNull final AddressFormat addressFormat,
            @NonNull CardParams cardParam,
            @NonNull CreditCardPaymentCallback parent
    ) {

        // Each value is read from fieldLabels under the key the format maps to that field. A key
        // absent from the map yields null, and the builder receives that null.
        String name = paymentDetails.fieldLabels.get(AddressFormManager.findFieldKeyForMapping(addressFormat, AddressMappingField.NAME));
        String country = paymentDetails.fieldLabels.get(AddressFormManager.findFieldKeyForMapping(addressFormat, AddressMappingField.COUNTRY_CODE));
        String state = paymentDetails.fieldLabels.get(AddressFormManager.findFieldKeyForMapping(addressFormat, AddressMappingField.STATE));
        String street = paymentDetails.fieldLabels.get(AddressFormManager.findFieldKeyForMapping(addressFormat, AddressMappingField.STREET));
        String street2 = paymentDetails.fieldLabels.get(AddressFormManager.findFieldKeyForMapping(addressFormat, AddressMappingField.STREET2));
        String city = paymentDetails.fieldLabels.get(AddressFormManager.findFieldKeyForMapping(addressFormat, AddressMappingField.CITY));
        String zip = paymentDetails.fieldLabels.get(AddressFormManager.findFieldKeyForMapping(addressFormat, AddressMappingField.POSTAL_CODE));
        Address address = new Address.Builder()
                .setLine1(street)
                .setLine2(street2)
                .setCity(city)
                .setState(state)
                .setPostalCode(zip)
                .setCountry(country)
                .build();


        // Name, currency and address are written onto the caller's card params object, so it still
        // carries them afterwards.
        cardParam.setName(name);
        cardParam.setCurrency(currency);
        cardParam.setAddress(address);


        stripe.createSource(SourceParams.createCardParams(cardParam), new CardSourceCallback(paymentDetails, parent));
    }

    @Override
    public void prepareOrder(
            @NonNull final BigDecimal price,
            @Nullable final Coupon coupon,
            @NonNull final String currencyCode,
            @Nullable final Long ageLimit,
            @NonNull final AddressFormat format,
            @NonNull final PrepareCallback callback
    ) {
        setOrderValues(price, coupon, currencyCode, ageLimit);

        // Both billing and shipping prefill are required here; lacking either one reports false at
        // once.
        if (format.prefill == null || format.prefill.getBilling() == null || format.prefill.getShipping() == null) {
            callback.onPrepared(this, false);
            return;
        }

        // Addresses are copied before the country check, so the order holds them whatever the
        // outcome.
        this.purchaseOrder.payment.fullAddress = format.prefill.getBilling().address;
        this.purchaseOrder.shipping.fullAddress = format.prefill.getShipping().address;

        String
                billingCountry = null,
                shippingCountry = null;


        if (format.prefill.getBilling().address != null && format.prefill.getBilling().address.containsKey("country")) {
            billingCountry = format.prefill.getBilling().address.get("country");
        }
        if (format.prefill.getShipping().address != null && format.prefill.getShipping().address.containsKey("country")) {
            shippingCountry = format.prefill.getShipping().address.get("country");
        }

        // With the same non-null country on both sides, the prefill is judged as it is, and a
        // billing card must also be present.
        if (billingCountry != null && billingCountry.equals(shippingCountry)) {
            callback.onPrepared(this, AddressFormManager.hasValidPrefill(format) && AddressFormManager.hasBillingCard(format));
        } else {
            // Shipping and the billing card are checked before the network call. The billing
            // country's format is therefore only requested when billing validity is the last open
            // question.
            if (!AddressFormManager.isShippingValid(format) || !AddressFormManager.hasBillingCard(format)) {
                callback.onPrepared(this, false);
                return;
            }

            ApiClient.getInstance();
            ApiClient.getService().getAddressFormat(billingCountry).enqueue(new Callback<AddressFormat>() {
                @Override
                public void onResponse(final Call<AddressFormat> call, final Response<AddressFormat> response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        callback.onPrepared(CreditCardPayment.this, false);
                        return;
                    }
                    // Replaces the caller's format fields with the billing country's fields before
                    // validating billing. An HTTP error, an empty body or a failed call reports
                    // false.
                    format.fields = response.body().fields;
                    callback.onPrepared(CreditCardPayment.this, AddressFormManager.isBillingValid(format));
                }

                @Override
                public void onFailure(final Call<AddressFormat> call, final Throwable t) {
                    callback.onPrepared(CreditCardPayment.this, false);
                }
            });
        }
    }

    @Override
    public void onRedirect(
            final Uri redirectUri,
            final PurchaseOrderFull createdPO
    ) {

        // Only redirect URIs whose text contains billing refresh the cart.
        if (redirectUri.toString().contains("billing")) {
            refreshCart();
        }

    }

    @Override
    public void createPayment(
            @NonNull final PurchaseOrderCallback parent,
            @NonNull final Context context
    ) {

        // Reports the order synchronously; no Stripe token is added to it here.
        parent.onPurchaseOrder(purchaseOrder);
    }
}
