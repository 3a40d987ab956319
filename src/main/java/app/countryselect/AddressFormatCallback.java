/*
 * Decides whether a country's address format can be filled from Google Pay. It checks every
 * required field in the response, and if each has a non-empty google_pay prefill it posts true to
 * the view model's googlePayAvailable. Nothing is ever posted on a failed call or on an
 * incompatible format, so the flag only ever turns on.
 */
package app.countryselect;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Field;
import com.soltator.viewmodels.QuantityPickerViewModel;

public final class AddressFormatCallback implements Callback<AddressFormat> {

    public final QuantityPickerViewModel viewModel;

    public AddressFormatCallback(QuantityPickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResponse(Call<AddressFormat> call, Response<AddressFormat> result) {
        if (result.isSuccessful() && result.body() != null && result.body().fields != null) {
            // An empty fields map skips the loop and leaves this true, so a format with no fields
            // still counts as compatible.
            boolean isGooglePayCompatible = true;
            for (Field field : result.body().fields.values()) {
                // Optional fields never affect the result. A required field with a null or empty
                // google_pay list ends the scan at once.
                if (field.required) {
                    if (field.external_prefills == null || field.external_prefills.google_pay == null
                            || field.external_prefills.google_pay.isEmpty()) {
                        isGooglePayCompatible = false;
                        break;
                    }
                }
            }
            if (isGooglePayCompatible) {
                this.viewModel.googlePayAvailable.postValue(true);
            }
        }
    }

    /**
     * Failures are ignored, so googlePayAvailable keeps whatever value it already had.
     */
    @Override
    public final void onFailure(Call<AddressFormat> call, Throwable t) {
    }
}
