/*
 * On any touch of its view, it hides the verify screen's error text and shows the clear button
 * only if the trimmed code is non-empty.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.soltator.activities.VerifyAccountActivity;

public final class VerifyAccountTouchListener implements View.OnTouchListener {
    public final VerifyAccountActivity activity;

    public VerifyAccountTouchListener(VerifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        VerifyAccountActivity activity = this.activity;
        activity.errorText.setVisibility(View.GONE);
        String textString = activity.codeInput.getText().toString().trim();
        if (textString.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
