/*
 * Handles the keyboard action on the email field. A valid trimmed email hides the not-found
 * message and enqueues a NewPasswordWorker job with that email. Otherwise an alert asks the user
 * for a valid email.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.ExistingWorkPolicy;

import com.soltator.activities.NewPasswordActivity;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.NewPasswordWorker;

import java.util.HashMap;

import soltator.web.app.R;
import android.view.View;

public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    public final NewPasswordActivity activity;

    public PasswordEditorActionListener(NewPasswordActivity newPasswordActivity) {
        this.activity = newPasswordActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        NewPasswordActivity newPasswordActivity = this.activity;
        // The email is trimmed before it is checked and trimmed again before it is sent, so
        // surrounding spaces never reach the worker.
        if (NewPasswordActivity.isValidEmail(newPasswordActivity, newPasswordActivity.emailField.getText().toString().trim())) {
            newPasswordActivity.notExistsText.setVisibility(View.INVISIBLE);
            String trim = newPasswordActivity.emailField.getText().toString().trim();
            HashMap hashMap = new HashMap();
            hashMap.put("email", trim);
            // The job is passed with the name NewPasswordWorker and REPLACE, the WorkManager
            // policy that cancels any existing work under the same unique name in favour of the
            // new request.
            ConnectedWorker.enqueue("NewPasswordWorker", android.support.v4.media.b_2.a(hashMap), NewPasswordWorker.class, ExistingWorkPolicy.REPLACE);
            // Both branches return false and leave the event unconsumed, so the system may still
            // apply its default action for the key.
            return false;
        }
        String string = newPasswordActivity.getResources().getString(R.string.app_name);
        String string2 = newPasswordActivity.getResources().getString(R.string.please_enter_valid_email_id);
        AlertDialog.Builder builder = new AlertDialog.Builder(newPasswordActivity);
        builder.setTitle(string);
        builder.setMessage(string2);
        builder.setPositiveButton(newPasswordActivity.getResources().getString(R.string.dialog_ok), new DialogButtonListener(0));
        builder.create().show();
        return false;
    }
}
