/*
 * Completes an address submission. Success, HTTP error and network failure all continue to
 * AddressFormManager.startConfirmAddress with the form, id, shipping flag and label. Only a failed
 * response whose error body parses to a non-empty list of field errors passes that list on; every
 * other outcome passes null.
 */
package app.checkout4;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.soltator.jsonModels.address.FieldError;
import com.soltator.jsonModels.address.ValidateFieldErrorResponse;

import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class ValidationErrorCallback implements Callback<Void> {
    public final AddressFormManager form;
    public final Long id;
    public final String label;

    public ValidationErrorCallback(AddressFormManager form, Long id) {
        this.form = form;
        this.id = id;
        // The label is fixed and does not depend on form.isShipping.
        this.label = "Shipping info";
    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        if (response.isSuccessful()) {
            AddressFormManager.startConfirmAddress(this.form, null, this.id, this.form.isShipping, this.label);
        } else {
            List<FieldError> list = null;

            // Hand on the field errors when the error body carries any.
            if (response.errorBody() != null) {
                try {
                    // OkHttp's string() consumes the body, so it is read only once here and parsed
                    // from this copy.
                    String string = response.errorBody().string();

                    if (!TextUtils.isEmpty(string)) {
                        // Malformed JSON makes Gson throw, which the catch below turns into a null
                        // list.
                        ValidateFieldErrorResponse validationError = (ValidateFieldErrorResponse) new Gson().fromJson(string, ValidateFieldErrorResponse.class);
                        if (validationError != null && validationError.error != null && validationError.error.errors != null && !validationError.error.errors.isEmpty())
                            list = validationError.error.errors;
                    }
                }

                catch (Exception ignore) {

                }
            }

            // Runs after any parse outcome, so the user always moves on, with or without field
            // errors.
            AddressFormManager.startConfirmAddress(this.form, list, this.id, this.form.isShipping, this.label);
        }
    }

    @Override
    public final void onFailure(Call<Void> call, Throwable t) {
        // A network failure moves on with no field errors.
        AddressFormManager.startConfirmAddress(this.form, null, this.id, this.form.isShipping, this.label);
    }
}
