/*
 * Runs the shipping address step of checkout. It reads the cart, country and earlier form data
 * from its launch extras, builds an address form from backend data, and returns the collected data
 * to its caller through finishWithResult. Loading is a chain started by init: the valid shipping
 * locations for the cart's merchant, then the user's prefill, then the address format, which
 * DeliveryAddressFormatCallback handles. Continuing goes through validateAddress, which updates
 * the cart through ShippingAddressCallback only when state, zip or country changed, and then
 * launchAddressScreen saves the form into addressData and opens the billing address screen.
 * Results from child screens arrive in onActivityResult, and a change of country there rebuilds
 * the form.
 */
package com.soltator.checkout.activities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.checkout.AddDeliveryInstructionsDialogFragment;
import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.Country;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.PaymentMethod;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.jsonModels.address.ValidShippingLocations;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.OptionBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.TextInputLayoutWithEditText;
import com.soltator.views.ViewUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import app.checkout3.DeliveryAddressFormatCallback;
import app.checkout3.ClickActionHandler;

import app.checkout4.AddressFormManager;
import app.checkout4.CarrierServiceUtils;
import app.checkout4.CartEventLogger;
import app.checkout4.ClubDiscountHelper;

import app.ui2.CartManager;
import app.ui2.CartSummaryUtils;
import app.ui2.DialogHelper;

import app.checkout5.CreditCardPayment;

import app.address.CheckoutForm;

import analytics.Analytics;


public class DeliveryAddressActivity2 extends BaseActivity implements AddDeliveryInstructionsDialogFragment.DeliveryInstructionsListener
{
    /**
     * Holds addressData.stateCode and is kept read-only and hidden. saveFormState copies its text
     * back into stateCode, and request 1000 or the instructions dialog can overwrite it.
     */
    public TextInputLayoutWithEditText deliveryInstructions;
    public NestedScrollView scrollView;
    public View loadingContainer;

    public LinearLayout shippingContainer;
    public View continueContainer;
    public AddressFormManager addressForm;
    /**
     * The country the form is built for. It changes only when the user picks a different country,
     * which rebuilds the form.
     */
    public String currentCountry;
    /**
     * The country at the last saveFormState. It starts equal to currentCountry.
     */
    public String savedCountry;
    /**
     * Set only when the launch extras contain "wine_club_id". When it is set, the 1002 result goes
     * through checkIxdaTixSubscription instead of validateAddress.
     */
    public Long ixdaTixId;
    public CartBackend cart;
    /**
     * card, cardParams and purchaseOrder are filled only from the 1004 result and are handed back
     * unchanged in finishWithResult.
     */
    public PaymentMethodCreateParams.Card card;
    public CardParams cardParams;
    public String countryCode;
    public PurchaseOrderBody purchaseOrder;
    public CheckoutForm addressData;
    public boolean locationPrefill;
    public Map<String, String> addressPrefill = null;
    // Prefilled address passed in with ARG_ADDRESS_PREFILL
    public Map<String, String> prefillMap;
    /**
     * Retrofit interface behind every request here. init and the other request methods use it
     * without a null check, so it must be set before onCreate reaches init.
     */
    public SoltatorGoRestInterface api;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delivery_address);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ViewUtils.setActionBarTypeface(this);

        Bundle extras = getIntent().getExtras();

        // No extras, no work to be done
        if (extras == null) {
            // Without extras there is no cart or country to work with, so the screen closes at
            // once.
            supportFinishAfterTransition();
            return;
        }

        countryCode = extras.getString("countryCode");

        if (extras.containsKey("wine_club_id")) {
            ixdaTixId = extras.getLong("wine_club_id");
        }

        if(extras.containsKey("ARG_SHOPPING_CART_ID")){
            // A missing or unknown id leaves cart null. Later code then uses countryCode and skips
            // the shipping locations request.
            long cartId = extras.getLong("ARG_SHOPPING_CART_ID", 0L);
            cart = CartManager.findCartById(cartId);
        }

        if (extras.containsKey("ARG_ADDRESS_INTENT_DATA")) {
            addressData = (CheckoutForm) extras.getSerializable("ARG_ADDRESS_INTENT_DATA");
        } else {
            addressData = new CheckoutForm();
        }

        // For example, a cart with shipping_country "fr" starts the form on "fr" whatever the
        // countryCode extra says. Without a cart, the extra's value is used.
        currentCountry = cart != null ? cart.shipping_country : countryCode;
        savedCountry = currentCountry;

        // See if we should apply a prefilled address on top of the Address Form
        if(getIntent() != null && getIntent().hasExtra("ARG_ADDRESS_PREFILL")) {
            // The TypeToken keeps the generic Map<String, String> type for Gson. Malformed JSON is
            // swallowed, leaving prefillMap null and locationPrefill false.
            try {
                Type type = new TypeToken<Map<String, String>>() {}.getType();
                prefillMap = new Gson().fromJson(getIntent().getStringExtra("ARG_ADDRESS_PREFILL"), type);
                locationPrefill = getIntent().getBooleanExtra("ARG_ADDRESS_LOCATION_PREFILL", false);
            } catch (Exception exception){}
        }

        AddressFormManager.markActivityStart();

        CartEventLogger.logCartEvent(cart, Analytics.AnalyticsEvent.CHECKOUT_FLOW_SHOW_SHIPPING_DETAILS_SCREEN);

        View legalNotes = findViewById(R.id.legal_blurp);
        View recipientAddressNotes = findViewById(R.id.recipient_address_blurp);
        scrollView = findViewById(R.id.nested_scroll_view);

        loadingContainer = findViewById(R.id.loading_container);
        shippingContainer = findViewById(R.id.container_shipping);
        continueContainer = findViewById(R.id.continue_container);
        deliveryInstructions = findViewById(R.id.delivery_instructions);

        // Show the legal blurb in the US
        if(Country.US.countryCode.equals(network2.ApiClient.getCountryCode()))
            legalNotes.setVisibility(View.VISIBLE);

        // For the relay service type the screen is retitled as a recipient address and its note is
        // shown. The typeface is applied again after the title changes.
        if(CarrierServiceUtils.ServiceType.RELAY.equals(CarrierServiceUtils.getServiceType(cart))){
            getSupportActionBar().setTitle(R.string.recipient_address);
            ViewUtils.setActionBarTypeface(this);
            recipientAddressNotes.setVisibility(View.VISIBLE);
        }

        deliveryInstructions.setText(addressData.stateCode);
        // With no key listener, the field cannot be edited by typing.
        deliveryInstructions.getEditText().setKeyListener(null);

        // Hide delivery instructions
        deliveryInstructions.setVisibility(View.GONE);

        final TextView continueButton = findViewById(R.id.continue_view);
        continueButton.setOnClickListener(new ClickActionHandler(this, 1));

        // Builds the form asynchronously, and the loading overlay stays up until the format
        // arrives.
        init();
    }

    @Override
    public final void onBackPressed() {
        // Reports the result without closing the activity, so the caller receives "CLOSE ACTIVITY"
        // false. super.onBackPressed then finishes the activity.
        AddressFormManager.trackBackButton("Shipping info", getIntent().getStringExtra("ARG_LAUNCHED_FROM"),this.cart);
        finishWithResult(false);
        super.onBackPressed();
    }

    // Check if the user has selected a new shipping country, make sure all the data is correctly updated
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // ActivityForm result delegation
        if(this.addressForm != null){
            boolean handled = false;
            // Request 1001 returns a list selection for one form field. The value is written
            // before the country check below, so the form keeps it even when no rebuild follows.
            if (requestCode == 1001 && resultCode == RESULT_OK) {
                if (data != null) {
                    this.addressForm.setFieldValueByKey(data.getStringExtra("ARG_FIELD_KEY"), data.getStringExtra("ARG_SELECTED_KEY"));
                }
                handled = true;
            }
            // handled is true only for a successful 1001 result, so this block reacts to nothing
            // else.
            if (handled && data != null) {
                String fieldKey = data.getStringExtra("ARG_FIELD_KEY");
                String selectedKey = data.getStringExtra("ARG_SELECTED_KEY");

                if (!TextUtils.isEmpty(fieldKey) && !TextUtils.isEmpty(selectedKey)) {
                    // The same country (case ignored) keeps the current form. A new country drops
                    // the prefill and the location flag, and init then reloads locations, prefill
                    // and format for that country.
                    if("country".equals(fieldKey) && !currentCountry.equalsIgnoreCase(selectedKey)) {
                        // In case we've got a new country we should reset the locationPrefill boolean
                        prefillMap = null;
                        locationPrefill = false;
                        currentCountry = selectedKey;

                        // Update the form with new stuff
                        init();
                    }
                }
            }
        }

        // Request 1000 returns a chosen delivery option, and its name goes into the hidden
        // instructions field.
        if(requestCode == 1000 && resultCode == RESULT_OK){
            // Finally set the value
            if (data != null && data.hasExtra("ARG_SELECTED_OPTION")) {
                OptionBackend deliveryObject = (OptionBackend) data.getSerializableExtra("ARG_SELECTED_OPTION");
                if (deliveryObject != null) {
                    deliveryInstructions.setText(deliveryObject.name);
                }
            }
        }

        // Request 1002 confirms that the user wants to continue. With a club id, club availability
        // is checked first. Otherwise the address is validated and the billing screen is opened.
        if(requestCode == 1002 && resultCode == RESULT_OK){
            if(ixdaTixId!= null) {
                checkIxdaTixSubscription();
            }
            else{
                validateAddress("Address Confirmation", true);
            }
        }

        // Request 1004 brings back the billing screen's data. It replaces the local state and is
        // passed straight on to this activity's caller, closing this screen.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("ARG_ADDRESS_INTENT_DATA")) {
                addressData = (CheckoutForm) data.getSerializableExtra("ARG_ADDRESS_INTENT_DATA");
                purchaseOrder = (PurchaseOrderBody) data.getSerializableExtra("PURCHASE_ORDER");
                card = data.getParcelableExtra("card");
                cardParams = data.getParcelableExtra("card_params");
            }

            finishWithResult(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            case android.R.id.home: {
                // Does the same as the back press, then closes the screen with its transition.
                AddressFormManager.trackBackButton("Shipping info", getIntent().getStringExtra("ARG_LAUNCHED_FROM"),this.cart);
                finishWithResult(false);
                supportFinishAfterTransition();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares the form's state, zip and country keys with the cart. A change needs the network:
     * the overlay is shown and CartManager looks up the address for currentCountry.
     * ShippingAddressCallback then updates the cart and, if goToBillingAddress is true, opens the
     * billing screen after the update succeeds. With no change, no request is made and the billing
     * screen opens directly when asked. When offline, only a snackbar appears and the flow stops.
     */
    public final void validateAddress(final String screenTitle, final boolean goToBillingAddress) {
        final String selectedState = addressForm.getSelectedListKey("state");
        final String zip = addressForm.getSelectedListKey("zip");
        final String country = addressForm.getSelectedListKey("country");

        if(CartSummaryUtils.hasShippingAddressChanged(cart, selectedState, zip, country)) {
            if(app.ui.AppUtils.isNetworkConnected()) {
                loadingContainer.setVisibility(View.VISIBLE);
                CartManager.lookupAddress(this, new ShippingAddressCallback(this, selectedState, zip, goToBillingAddress, screenTitle), currentCountry);
            }
            else{
                DialogHelper.showSnackbarMessage(this, getString(R.string.no_internet_connection));
            }
        }
        else{
            if (goToBillingAddress) {
                launchAddressScreen(screenTitle);
            }
        }
    }

    /**
     * Asks the backend which clubs are offered at the form's state and country. If the list is
     * non-empty, a user not marked as subscribed in preferences always goes to billing. A
     * subscribed user goes to billing only when saved is set after saveFormState, and otherwise
     * finishes with proceed true. An empty or null list marks the state field, or the country
     * field when no state is chosen. A failed call is only logged, and an unsuccessful response is
     * ignored.
     */
    public final void checkIxdaTixSubscription() {

        // get the state and country from the form
        String state = addressForm.getSelectedListKey("state");
        String country = addressForm.getSelectedListKey("country");

        // fetch the wine clubs available for this location
        api.getWineClubs(country, state, ClubDiscountHelper.acquisitionSource).enqueue(new Callback<List<IxdaTix>>() {
            @Override
            public void onFailure(Call<List<IxdaTix>> call, Throwable t) {
                Log.e("DeliveryAddressActivity", "onFailure", t);
            }

            @Override
            public void onResponse(Call<List<IxdaTix>> call, Response<List<IxdaTix>> response) {
                if(response.isSuccessful()){
                    List<IxdaTix> ixdaTixList = response.body();
                    if(ixdaTixList != null && !ixdaTixList.isEmpty()){

                        // Check if user is already subscribed to wine club
                        boolean subscribed = CoreApplication.instance.getPreferences().getBoolean("WINE_CLUB_SUBSCRIBED", false);
                        if(subscribed){
                            // Refreshes addressData.saved before it is read below.
                            saveFormState();
                            if (addressData.saved) {
                                launchAddressScreen("Shipping info");
                            } else {
                                finishWithResult(true);
                            }
                        }
                        else {
                            launchAddressScreen("Shipping info");
                        }
                    }
                    else {
                        // Show the error on the state if one is selected, else on the country
                        if(addressForm.getSelectedListKey("state") != null){
                            addressForm.showFieldError("state", getString(R.string.error_state));
                        }
                        else{
                            addressForm.showFieldError("country", getString(R.string.error_country));
                        }
                    }
                }
            }
        });

    }

    /**
     * Saves the form into addressData, attaches the shipping list options, and starts the billing
     * address screen.
     */
    public final void launchAddressScreen(String screenTitle) {
        // Save the current form state in our AddressData object
        saveFormState();

        AddressFormManager.trackNextFromBackend(screenTitle, "Billing info", cart);

        AddressFormat addressFormat = addressForm.addressFormat;
        // pass the field options (list type), if any, to the address data just before launching next screen
        if(addressData != null && addressFormat != null) {
            Prefill prefill = addressFormat.prefill;
            if(prefill != null && prefill.getShipping() != null){
                addressData.fieldOptions = prefill.getShipping().address;
            }
        }

        // The cart id is passed as null when there is no cart.
        AddressFormManager.startBillingAddressActivity(this, countryCode, getIntent().getStringExtra("CurrencyCode"), (this.cart != null ? this.cart.id : null), addressData, "Shipping info", false);
    }

    /**
     * Second link of the loading chain. If the prefill request fails, the format is still fetched
     * with a null prefill, so the form can be built without prefilled values. validLocations
     * passes through unchanged and is null when unknown.
     */
    public final void loadPrefillAndFormat(final ValidShippingLocations validLocations) {
        // Get the Prefill
        api.getUserPrefill(currentCountry).enqueue(new Callback<Prefill>() {
            @Override
            public void onFailure(Call<Prefill> call, Throwable t) {
                loadingContainer.setVisibility(View.GONE);

                // Loading is hidden and at once shown again, so it stays visible until
                // DeliveryAddressFormatCallback handles the format.
                loadingContainer.setVisibility(View.VISIBLE);
                api.getAddressFormat(currentCountry).enqueue(new DeliveryAddressFormatCallback(DeliveryAddressActivity2.this, null, validLocations));
            }

            @Override
            public void onResponse(Call<Prefill> call, Response<Prefill> response) {
                loadingContainer.setVisibility(View.GONE);
                // An error response is treated like a missing prefill.
                final Prefill prefill = response.isSuccessful() ? response.body() : null;
                loadingContainer.setVisibility(View.VISIBLE);
                api.getAddressFormat(currentCountry).enqueue(new DeliveryAddressFormatCallback(DeliveryAddressActivity2.this, prefill, validLocations));
            }
        });
    }

    /**
     * Always sets RESULT_OK with the current order, address data and card objects. The "CLOSE
     * ACTIVITY" extra tells the caller whether to move on. The activity closes here only when
     * proceedNextPage is true; back and up close it themselves.
     */
    public final void finishWithResult(boolean proceedNextPage) {
        Intent intent = new Intent();
        intent.putExtra("PURCHASE_ORDER", purchaseOrder);
        intent.putExtra("ARG_ADDRESS_INTENT_DATA", addressData);
        intent.putExtra("card", card);
        intent.putExtra("card_params", cardParams);
        intent.putExtra("CLOSE ACTIVITY", proceedNextPage);

        setResult(RESULT_OK, intent);

        if (proceedNextPage) {
            supportFinishAfterTransition();
        }
    }

    /**
     * Copies the form into addressData and records the current country as saved. The saved flag is
     * recomputed only when addressPrefill is set and either a club id exists or the validator is a
     * CreditCardPayment with the CARD Stripe method type in the billing prefill. In every other
     * case the old value stays.
     */
    public final void saveFormState() {
        savedCountry = currentCountry;
        addressData.fieldErrors = this.addressForm.collectFormValues();
        addressData.countryCode =this.addressForm.buildDisplayAddress();
        addressData.stateCode = deliveryInstructions.getText().toString();
        
        // If any object along the prefill chain is missing, an exception is thrown and the saved
        // flag is left unchanged.
        try {
            if(addressPrefill != null && ixdaTixId != null){
                addressData.saved = AddressFormManager.isAddressChanged(addressForm.addressFormat, addressPrefill, addressData.fieldErrors);
            }else if(addressData.validator != null && addressData.validator instanceof CreditCardPayment && PaymentMethod.CARD.equals(addressForm.addressFormat.prefill.getBilling().customer.stripePaymentMethodType) && addressPrefill != null){
                addressData.saved = AddressFormManager.isAddressChanged(addressForm.addressFormat, addressPrefill, addressData.fieldErrors);
            }
        } catch (Exception exception) {
            // some fields could not be found
        }
    }

    @Override
    public final void setDeliveryInstructions(String instruction) {
        // Called back by the delivery instructions dialog through DeliveryInstructionsListener.
        deliveryInstructions.setText(instruction);
    }

    /**
     * Resets the screen to its loading state and removes the old form views before starting the
     * chain. This way a rebuild after a country change never shows the old country's fields.
     * Without a cart, the shipping locations step is skipped.
     */
    public final void init() {
        loadingContainer.setVisibility(View.VISIBLE);
        continueContainer.setVisibility(View.GONE);
        deliveryInstructions.setVisibility(View.GONE);
        deliveryInstructions.setOnClickListener(null);
        shippingContainer.removeAllViews();

        if (cart != null) {
            api.getValidShippingLocations(cart.merchant_id, currentCountry).enqueue(new Callback<ValidShippingLocations>() {
                @Override
                public void onFailure(Call<ValidShippingLocations> call, Throwable t) {
                    loadingContainer.setVisibility(View.GONE);

                    DialogHelper.showSnackbarMessage(DeliveryAddressActivity2.this, "Failure! ... in getValidShippingLocations onFailure");
                    // The chain continues without locations, so the form can still load.
                    loadPrefillAndFormat(null);
                }

                @Override
                public void onResponse(Call<ValidShippingLocations> call, Response<ValidShippingLocations> response) {
                    // The overlay is hidden here and shown again when the prefill reply arrives in
                    // loadPrefillAndFormat.
                    loadingContainer.setVisibility(View.GONE);

                    final ValidShippingLocations validLocations;
                    if (response.isSuccessful()) {
                        validLocations = response.body();
                    } else {
                        // An unsuccessful reply is passed on as null, the same as a failed call.
                        validLocations = null;
                    }

                    loadPrefillAndFormat(validLocations);
                }
            });
        } else {
            // no cart info
            loadPrefillAndFormat(null);
        }
    }
}
