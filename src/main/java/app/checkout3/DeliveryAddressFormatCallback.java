/*
 * Handles the address-format response for the delivery-address screen. On success it fits the
 * returned format to the allowed shipping locations, builds an AddressFormManager in the
 * activity's shipping container, and applies any prefill values. The activity's locationPrefill
 * flag decides whether prefill values go through each field's GPS mapping or straight to a field
 * by key. Afterwards the continue container is shown, delivery instructions are offered when the
 * cart supports them, and the address is validated when a cart exists. Both outcomes hide the
 * loading container first.
 */
package app.checkout3;

import android.text.TextUtils;
import android.view.View;

import com.soltator.checkout.activities.DeliveryAddressActivity2;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.AddressMappingField;
import com.soltator.jsonModels.address.ExternalPrefills;
import com.soltator.jsonModels.address.Field;
import com.soltator.jsonModels.address.FieldListEntry;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.jsonModels.address.ValidShippingLocations;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.TextInputLayoutWithEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import app.checkout4.AddressFormManager;
import app.ui2.DialogHelper;

public final class DeliveryAddressFormatCallback implements Callback<AddressFormat> {
    public final DeliveryAddressActivity2 checkoutActivity;
    /**
     * Attached to the returned format before any form is built, replacing whatever prefill the
     * response carried.
     */
    public final Prefill prefill;
    /**
     * Optional; when null the format's country and state lists stay as the server sent them.
     */
    public final ValidShippingLocations validLocations;

    public DeliveryAddressFormatCallback(DeliveryAddressActivity2 deliveryAddressActivity, Prefill prefill, ValidShippingLocations validLocations) {
        this.checkoutActivity = deliveryAddressActivity;
        this.prefill = prefill;
        this.validLocations = validLocations;
    }

    @Override
    public void onFailure(Call<AddressFormat> call, Throwable th) {
        // The loading view is hidden on failure as well, so it is never left on screen.
        this.checkoutActivity.loadingContainer.setVisibility(View.GONE);
        // Network or conversion failures end here with a snackbar, and no form is built.
        DialogHelper.showSnackbarMessage(this.checkoutActivity, "Failure! ... in getAddressFormat onFailure");
    }

    @Override
    public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
        Field field;
        FieldListEntry fieldListEntry;
        ArrayList<HashMap<String, String>> arrayList;
        Field field2;
        FieldListEntry fieldListEntry2;
        ArrayList<HashMap<String, String>> arrayList2;
        this.checkoutActivity.loadingContainer.setVisibility(View.GONE);
        // An unsuccessful HTTP status stops here with a snackbar, so no form is built and the
        // continue container is not shown.
        if (!response.isSuccessful()) {
            DialogHelper.showSnackbarMessage(this.checkoutActivity, "Failure! ... in getAddressFormat onResponse");
            return;
        }
        // The body can be null even on success, and it is then passed to AddressFormManager as
        // null.
        AddressFormat addressFormat = response.body();
        if (addressFormat != null) {
            addressFormat.prefill = this.prefill;
        }
        ValidShippingLocations validShippingLocations = this.validLocations;
        if (validShippingLocations != null && addressFormat != null && addressFormat.fields != null) {
            // The country list is replaced only when the field already has a list and at least one
            // allowed country entry exists. An empty allowed list keeps the server's full list.
            if (addressFormat.fields.containsKey("country") && (field2 = addressFormat.fields.get("country")) != null && field2.list != null && (fieldListEntry2 = validShippingLocations.country) != null && (arrayList2 = fieldListEntry2.entries) != null && !arrayList2.isEmpty()) {
                field2.list = validShippingLocations.country;
            }
            // Unlike country, the state field keeps its own list and gets the allowed states as
            // availableLocationsList, under the same non-empty conditions.
            if (addressFormat.fields.containsKey("state") && (field = addressFormat.fields.get("state")) != null && field.list != null && (fieldListEntry = validShippingLocations.state) != null && (arrayList = fieldListEntry.entries) != null && !arrayList.isEmpty()) {
                field.availableLocationsList = validShippingLocations.state;
            }
        }
        // Saved address data is reused only when the saved country matches the current one,
        // ignoring case: for example "se" against "SE". For any other country the manager gets
        // null instead. savedCountry must be non-null here.
        this.checkoutActivity.addressForm = new AddressFormManager(this.checkoutActivity, this.checkoutActivity.currentCountry, addressFormat, this.checkoutActivity.shippingContainer, true, this.checkoutActivity.savedCountry.equalsIgnoreCase(this.checkoutActivity.currentCountry) ? this.checkoutActivity.addressData : null);
        this.checkoutActivity.addressForm.initializeFields();
        // The snapshot is taken after initializeFields but before the prefill map is applied, so
        // addressPrefill holds the form's values without those prefills.
        this.checkoutActivity.addressPrefill = this.checkoutActivity.addressForm.collectFormValues();
        if (this.checkoutActivity.prefillMap != null) {
            AddressFormManager addressFormManager = this.checkoutActivity.addressForm;
            // Read once, so one prefill mode applies to every entry of the map.
            boolean z = this.checkoutActivity.locationPrefill;
            for (Map.Entry<String, String> entry : this.checkoutActivity.prefillMap.entrySet()) {
                if (z) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key)) {
                        AddressFormat addressFormat2 = addressFormManager.addressFormat;
                        if (addressFormat2 != null && addressFormat2.fields != null) {
                            // With GPS mapping one key can fill several fields: every field whose
                            // gps_fill_in list contains the key's constant receives the value.
                            // Empty keys are skipped.
                            for (Map.Entry<String, Field> entry2 : addressFormat2.fields.entrySet()) {
                                Field value2 = entry2.getValue();
                                if (value2 != null) {
                                    ExternalPrefills externalPrefills = value2.external_prefills;
                                    if (externalPrefills != null) {
                                        ArrayList<AddressMappingField> arrayList3 = externalPrefills.gps_fill_in;
                                        // The key is upper-cased with the root locale and
                                        // passed to valueOf. A key with no matching
                                        // AddressMappingField constant throws
                                        // IllegalArgumentException.
                                        if (arrayList3 != null && arrayList3.contains(AddressMappingField.valueOf(key.toUpperCase(Locale.ROOT)))) {
                                            addressFormManager.setFieldValue(value2, value);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Without GPS mapping, each map key names the form field directly.
                    addressFormManager.setFieldValueByKey(entry.getKey(), entry.getValue());
                }
            }
            // Runs only when a prefill map exists. Every layout that holds non-empty text at this
            // point, whatever filled it, gets setCashColor.
            for (Field field3 : this.checkoutActivity.addressForm.layouts.keySet()) {
                TextInputLayoutWithEditText textInputLayoutWithEditText = (TextInputLayoutWithEditText) this.checkoutActivity.addressForm.layouts.get(field3);
                if (!(textInputLayoutWithEditText == null || textInputLayoutWithEditText.getEditText() == null || textInputLayoutWithEditText.getEditText().getText() == null || TextUtils.isEmpty(textInputLayoutWithEditText.getEditText().getText().toString()))) {
                    textInputLayoutWithEditText.setCashColor();
                }
            }
        }
        // Shown after every successful response, even when the body was null or no prefill map was
        // given.
        this.checkoutActivity.continueContainer.setVisibility(View.VISIBLE);
        CartBackend cartBackend2 = this.checkoutActivity.cart;
        // The instructions row is made visible only when a cart exists and supports delivery
        // instructions.
        if (cartBackend2 != null && cartBackend2.supportsDeliveryInstructions()) {
            this.checkoutActivity.deliveryInstructions.setVisibility(View.VISIBLE);
            final DeliveryAddressActivity2 activity = this.checkoutActivity;
            // Opens the delivery-instructions picker; the chosen option comes back under request
            // 1000, where the activity shows its name.
            activity.deliveryInstructions.setOnClickListener(view -> {
                // The lambda reads activity.cart when tapped, not when the listener is set, and
                // sends the current instructions text with the request.
                android.content.Intent intent = new android.content.Intent(activity, com.soltator.checkout.activities.DeliveryInstructionsActivityWithBottomSheetBehaviour.class);
                intent.putExtra("ARG_SHOPPING_CART_ID", activity.cart.id);
                intent.putExtra("delivery_instructions_text", activity.deliveryInstructions.getText());
                activity.startActivityForResult(intent, 1000);
            });
        }
        if (this.checkoutActivity.cart != null) {
            this.checkoutActivity.validateAddress("Shipping info", false);
        }
    }
}
