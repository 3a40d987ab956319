/*
 * Pays through iDEAL with a Stripe source. prepareOrder copies the prefilled billing and shipping
 * addresses from the address format into the order and remembers the billing name. It then decides
 * readiness either locally or after fetching the billing country's address format. createPayment
 * later asks Stripe for an iDEAL source for the cart total with a billing return URL, and
 * IdealSourceCallback completes the order with the source id. onRedirect reloads the cart when
 * that URL comes back.
 */
package app.checkout5;

import android.content.Context;
import android.net.Uri;

import app.checkout3.PurchaseOrderCallback;
import app.checkout4.AddressFormManager;

import com.stripe.android.Stripe;
import com.stripe.android.model.SourceParams;
import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.AddressMappingField;
import com.soltator.jsonModels.address.Prefill;

import java.math.BigDecimal;

import network2.ApiClient;

public final class IdealMethod extends PaymentMethodBase {

    /**
     * Name read from the prefilled billing address under the format's NAME key; createPayment
     * passes it into Stripe's iDEAL source params.
     */
    public String billingName;

    public IdealMethod() {
        super(R.string.ideal, R.drawable.ideal);
    }

    @Override
    public final void prepareOrder(BigDecimal total, Coupon coupon, String confirmUrl, Long cartId, final AddressFormat addressFormat, final PrepareCallback callback) {
        setOrderValues(total, coupon, confirmUrl, cartId);
        Prefill checkoutPrefill = addressFormat.prefill;
        if (checkoutPrefill == null) {
            callback.onPrepared(this, false);
            return;
        }
        String nameFieldKey =
                AddressFormManager.findFieldKeyForMapping(addressFormat, AddressMappingField.NAME);

        if (checkoutPrefill.getBilling() != null) {
            billingName = checkoutPrefill.getBilling().address.get(nameFieldKey);
            // The order takes the prefill maps themselves, so it shares them with the address
            // format's prefill.
            purchaseOrder.payment.fullAddress = checkoutPrefill.getBilling().address;
        }
        if (checkoutPrefill.getShipping() != null) {
            purchaseOrder.shipping.fullAddress = checkoutPrefill.getShipping().address;
        }
        String billingCountryCode = null, shippingCountryCode = null;
        if (checkoutPrefill.getBilling() != null
            && checkoutPrefill.getBilling().address != null
                && checkoutPrefill.getBilling().address.containsKey("country")) {
                billingCountryCode = checkoutPrefill.getBilling().address.get("country");
            }
        if (checkoutPrefill.getShipping() != null
            && checkoutPrefill.getShipping().address != null
                && checkoutPrefill.getShipping().address.containsKey("country")) {
                shippingCountryCode = checkoutPrefill.getShipping().address.get("country");
            }
        // Example: billing NL with shipping NL decides locally, while billing NL with shipping BE,
        // or with no shipping country, fetches the format for the billing country.
        if (billingCountryCode != null && billingCountryCode.equals(shippingCountryCode)) {
            callback.onPrepared(this, AddressFormManager.hasValidPrefill(addressFormat));
        } else {
            ApiClient.getInstance();
            ApiClient.getService()
                .getAddressFormat(billingCountryCode)
                .enqueue(new retrofit2.Callback<AddressFormat>() {
                    @Override
                    public void onResponse(retrofit2.Call<AddressFormat> call, retrofit2.Response<AddressFormat> response) {
                        if (response.body() != null) {
                            // Only the fetched fields replace those of the caller's format object,
                            // so its prefill stays, and billing validity is then checked against
                            // the result.
                            addressFormat.fields = response.body().fields;
                        }
                        callback.onPrepared(IdealMethod.this,
                                AddressFormManager.isBillingValid(addressFormat));
                    }

                    @Override
                    public void onFailure(retrofit2.Call<AddressFormat> call, Throwable throwable) {
                        callback.onPrepared(IdealMethod.this, false);
                    }
                });
        }
    }

    @Override
    public final void onRedirect(Uri uri, PurchaseOrderFull finalOrder) {
        String uriString = uri.toString();
        if (uriString.contains("billing")) {
            refreshCart();
        }
    }

    /**
     * Needs setCart to have run first, since it reads cart for the id and the total. The amount
     * goes to Stripe in minor units: a total of 12.34 becomes 1234, and longValue drops any
     * further fraction, so 12.345 also gives 1234.
     */
    @Override
    public final void createPayment(final PurchaseOrderCallback callback, Context context) {
        Stripe stripe = new Stripe(context, context.getString(R.string.STRIPE_PUBLISHABLE_KEY));
        // The return URL contains "billing", which onRedirect matches to reload the cart after the
        // redirect.
        String redirectUrl = billingUrl(cart.id);
        stripe.createSource(
            SourceParams.createIdealParams(
                cart.total_amount.multiply(new BigDecimal(100)).longValue(),
                billingName,
                redirectUrl,
                null,
                null
        ), new IdealSourceCallback(this, callback));
    }
}
