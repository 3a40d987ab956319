/*
 * Handles the keyboard action key on two screens, chosen by mode. Mode 0 reads an activity id on
 * the test screen, stores it and opens the comment feed for it. Any other mode submits the
 * welcome-back form.
 */
package app.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.SecretTestActivity;
import com.soltator.activities.WelcomebackActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final BaseActivity activity;

    public EditorActionListener(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (this.mode == 0) {
            SecretTestActivity secretTestActivity = (SecretTestActivity) this.activity;
            int defaultInt = SecretTestActivity.DEFAULT_INT;
            secretTestActivity.getClass();
            Intent intent = new Intent(secretTestActivity, CommentFeedActivity.class);
            // Empty or non-numeric input is rejected here.
            long activityId;
            try {
                // "123" parses to 123. Text that is not a decimal long, including a number too
                // large for a long, returns true, so the key press is consumed with nothing stored
                // or opened.
                activityId = Long.parseLong(secretTestActivity.binding.activityId.getText().toString());
            } catch (NumberFormatException e) {
                return true;
            }
            // The preference keeps the last valid id entered, and the same id travels to the
            // comment feed as an extra.
            CoreApplication.instance.getPreferences().edit().putLong("activity_id", activityId).apply();
            intent.putExtra("activity_id", activityId);
            secretTestActivity.startActivity(intent);
            return true;
        }
        WelcomebackActivity welcomebackActivity = (WelcomebackActivity) this.activity;
        int defaultInt = WelcomebackActivity.DEFAULT_INT;
        welcomebackActivity.submit();
        // Returning false leaves the action unconsumed, so the platform's default handling for the
        // key still runs after submit.
        return false;
    }
}
