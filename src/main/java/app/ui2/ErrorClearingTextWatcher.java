/*
 * Clears the input field's error state whenever its text changes, so a shown validation error
 * disappears while the user edits.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.views.R;
import com.soltator.views.designcomponents.CustomTextInputFieldWithError;

public final class ErrorClearingTextWatcher implements TextWatcher {
    public final CustomTextInputFieldWithError inputField;

    public ErrorClearingTextWatcher(CustomTextInputFieldWithError customTextInputFieldWithError)
    {
        inputField = customTextInputFieldWithError;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // This runs after every change, including one that empties the field, passing the drawable
        // resource that removeErrorMessages takes.
        inputField.removeErrorMessages(R.drawable.text_input_layout_selector_247);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {
    }
}
