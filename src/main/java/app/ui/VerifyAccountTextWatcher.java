/*
 * Keeps the verify-account screen's controls in step with the code field after each edit. A
 * non-empty trimmed code hides the error text and shows the clear button, and the save item is
 * enabled only when the confirm field is also non-empty. An empty code disables save and hides the
 * clear button.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.soltator.activities.VerifyAccountActivity;

public final class VerifyAccountTextWatcher implements TextWatcher {
    public final VerifyAccountActivity activity;

    public VerifyAccountTextWatcher(VerifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Intentionally empty.
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Intentionally empty.
    }

    @Override
    public final void afterTextChanged(Editable s) {
        VerifyAccountActivity activity = this.activity;
        // Reads codeInput directly instead of s and trims it, so a code made only of spaces counts
        // as empty.
        String textString = activity.codeInput.getText().toString().trim();
        if(textString.length() > 0) { //enable save button
            activity.errorText.setVisibility(View.GONE);
            activity.clearButton.setVisibility(View.VISIBLE);
            // saveMenuItem can be null, in which case only the error text and clear button change.
            if(activity.saveMenuItem != null) {
                String confirmString = activity.confirmInput.getText().toString().trim();
                activity.saveMenuItem.setEnabled(confirmString.length() > 0);
            }
        } else {
            if(activity.saveMenuItem != null) {
                activity.saveMenuItem.setEnabled(false);
            }
            activity.clearButton.setVisibility(View.GONE);
        }
    }
}
