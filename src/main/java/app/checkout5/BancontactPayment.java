/*
 * Builds a Bancontact order in two steps. prepareOrder fills the shared purchase order from the
 * format's prefill and tells PrepareCallback whether the billing data is complete. createPayment
 * then asks Stripe for a Bancontact source, using the cart total and the billingName that
 * prepareOrder stored. BancontactSourceCallback puts the source id on that same purchase order and
 * passes the order on. onRedirect refreshes the cart when the returning URI mentions billing.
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
import com.stripe.android.model.SourceParams;
import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.AddressMappingField;
import com.soltator.jsonModels.address.Prefill;

import java.math.BigDecimal;

import app.checkout4.AddressFormManager;
import app.checkout3.PurchaseOrderCallback;
import network2.ApiClient;

public final class BancontactPayment extends PaymentMethodBase {
    /**
     * Set by prepareOrder from the prefilled billing address, under the key of the format's NAME
     * field. createPayment sends it as the source owner name.
     */
    public String
        billingName;

    public BancontactPayment() {
        super(
                R.string.bancontact,
                R.drawable.bancontact
        );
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
        // Order values are stored before any early return, so they are set even when preparation
        // reports false.
        setOrderValues(price, coupon, currencyCode, ageLimit);
        final Prefill prefill = format.prefill;
        // Without prefill there is nothing to check, so the method is reported as not ready.
        if (prefill == null) {
            callback.onPrepared(this, false);
            return;
        }

        // Key of the field mapped to NAME in this format; the billing name is read from the
        // prefill address map with it.
        final String name = AddressFormManager.findFieldKeyForMapping(format, AddressMappingField.NAME);

        String
                billingCountry = null,
                shippingCountry = null;

        if (prefill.getBilling() != null && prefill.getBilling().address != null) {
            billingName = prefill.getBilling().address.get(name);
            purchaseOrder.payment.fullAddress = prefill.getBilling().address;
        }

        if (prefill.getShipping() != null && prefill.getShipping().address != null) {
            purchaseOrder.shipping.fullAddress = prefill.getShipping().address;
        }

        if (prefill.getBilling() != null
                && null != prefill.getBilling().address
                && prefill.getBilling().address.containsKey("country")) {
            billingCountry = prefill.getBilling().address.get("country");
        }

        if (prefill.getShipping() != null
                && null != prefill.getShipping().address
                && prefill.getShipping().address.containsKey("country")) {
            shippingCountry = prefill.getShipping().address.get("country");
        }
        // When both addresses carry the same non-null country, validity is decided at once from
        // the current format. A missing or differing country falls through to loading the billing
        // country's format, for example billing BE with shipping NL.
        if (billingCountry != null && billingCountry.equals(shippingCountry)) {
            callback.onPrepared(this, AddressFormManager.hasValidPrefill(format));
        } else {
            ApiClient.getInstance();
            ApiClient.getService().getAddressFormat(billingCountry).enqueue(new Callback<AddressFormat>() {
                @Override
                public void onResponse(final Call<AddressFormat> call, final Response<AddressFormat> response) {
                    final AddressFormat body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        callback.onPrepared(BancontactPayment.this, false);
                        return;
                    }
                    // The fetched field list replaces the caller's format fields in place, and
                    // billing is then checked against them. An HTTP error, an empty body or a
                    // failed call reports false.
                    format.fields = body.fields;
                    callback.onPrepared(BancontactPayment.this, AddressFormManager.isBillingValid(format));
                }

                @Override
                public void onFailure(final Call<AddressFormat> call, final Throwable t) {
                    callback.onPrepared(BancontactPayment.this, false);
                }
            });
        }
    }

    @Override
    public void onRedirect(
            final Uri uri,
            final PurchaseOrderFull
                    createdPO
    ) {

        // Only redirect URIs whose text contains billing lead to a cart refresh; any other is
        // ignored.
        if (!uri.toString().contains("billing")) return;

        refreshCart();
    }

    @Override
    public void createPayment(
            @NonNull final PurchaseOrderCallback parent,
            @NonNull final Context context
    ) {
        final Stripe
                stripe;
        stripe = new Stripe(
                context,
                context.getString(R.string.STRIPE_PUBLISHABLE_KEY)
        );

        // Amount in minor units: a total of 12.34 becomes 1234. longValue drops any fraction left
        // over, so 12.345 also gives 1234.
        stripe.createSource(
                SourceParams.createBancontactParams(
                        cart.total_amount.multiply(new BigDecimal(100)).longValue(),
                        billingName,
                        billingUrl(cart.id),
                        null,
                        null
                ),

                new BancontactSourceCallback(this, parent)
        );
    }
}
