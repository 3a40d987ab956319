/*
 * Submits the account verification whenever the keyboard editor action fires, whatever the action
 * id.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.soltator.activities.VerifyAccountActivity;

public final class VerifyEditorActionListener implements TextView.OnEditorActionListener {
    public final VerifyAccountActivity activity;

    public VerifyEditorActionListener(VerifyAccountActivity verifyAccountActivity) {
        this.activity = verifyAccountActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        int i2 = VerifyAccountActivity.DEFAULT_STATE;
        this.activity.submitVerification();
        // Returning false leaves the action unconsumed, so the TextView's default handling still
        // runs.
        return false;
    }
}
