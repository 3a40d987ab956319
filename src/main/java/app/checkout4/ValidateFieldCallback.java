/*
 * Handles the server's answer to one field validation: when the body says the field is invalid,
 * its message is shown on the input through AddressFormManager.showError.
 */
package app.checkout4;

import com.soltator.jsonModels.address.ValidateField;
import com.soltator.views.TextInputLayoutWithEditText;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class ValidateFieldCallback implements Callback<ValidateField> {
    public final AddressFormManager form;
    public final TextInputLayoutWithEditText inputLayout;

    public ValidateFieldCallback(AddressFormManager form, TextInputLayoutWithEditText inputLayout) {
        this.form = form;
        this.inputLayout = inputLayout;
    }

    @Override
    public final void onResponse(Call<ValidateField> call, Response<ValidateField> response) {
        if (response.isSuccessful()) {
            ValidateField body = response.body();
            // A valid result, a null body, an HTTP error and a network failure all leave the field
            // unchanged.
            if (body != null && !body.valid) {
                AddressFormManager.showError(this.form.activity, this.inputLayout, body.message);
            }
        }
    }

    @Override
    public final void onFailure(Call<ValidateField> call, Throwable t) {

    }
}
