/*
 * When an address field loses focus and holds text, it may be sent to the server for validation
 * and may trigger prefilling of other fields. Validation is asynchronous: ValidateFieldCallback
 * later sets an error on the same input only if the field is invalid. value is the second argument
 * of both calls.
 */
package app.checkout4;

import android.text.TextUtils;
import android.view.View;

import com.soltator.jsonModels.address.Field;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.TextInputLayoutWithEditText;

import java.util.ArrayList;

import network2.ApiClient;

public final class FieldFocusListener implements View.OnFocusChangeListener {
    public final AddressFormManager form;
    public final TextInputLayoutWithEditText inputLayout;
    public final Field field;
    public final String value;

    public FieldFocusListener(AddressFormManager form, TextInputLayoutWithEditText inputLayout, Field field, String value) {
        this.form = form;
        this.inputLayout = inputLayout;
        this.field = field;
        this.value = value;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus does nothing, and empty text skips both validation and prefill.
        if (!hasFocus) {
            if (!TextUtils.isEmpty(this.inputLayout.getEditText().getText().toString())) {
                // Fields that ask for it are checked by the server once the user leaves them.
                if (this.field.must_validate) {
                    // Clearing first means an old message does not stay while the request runs,
                    // and a valid answer leaves the field without an error.
                    this.inputLayout.getEditText().setError(null);
                    ApiClient.getInstance();
                    SoltatorGoRestInterface restInterface = ApiClient.getGoRestInterface();
                    String text = this.inputLayout.getEditText().getText().toString();
                    // enqueue returns at once; the callback runs later on Retrofit's callback
                    // executor.
                    restInterface.validateField(this.form.getCountryCode(), this.value, text).enqueue(new ValidateFieldCallback(this.form, this.inputLayout));
                }
                ArrayList<String> prefillFields = this.field.prefill_fields;
                if (prefillFields != null && !prefillFields.isEmpty()) {
                    // Prefill does not wait for validation and runs whether or not the field is
                    // valid.
                    this.form.prefillFromServer(this.value, this.inputLayout.getEditText().getText().toString(), true);
                }
            }
        }
    }
}
