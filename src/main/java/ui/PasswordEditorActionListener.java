package ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.soltator.activities.CreateNewAccountActivity;

/**
 * The keyboard's done key on the create-account password field submits the e-mail sign-up, as
 * the sign-up button does.
 */
public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    public final CreateNewAccountActivity activity;

    public PasswordEditorActionListener(CreateNewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submitEmailSignup();
            return true;
        }
        return false;
    }
}
