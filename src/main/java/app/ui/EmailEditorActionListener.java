/*
 * Submits the email sign-up form of CreateNewAccountActivity whenever the edited text view reports
 * any editor action, whatever the action id or key event.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.soltator.activities.CreateNewAccountActivity;

public final class EmailEditorActionListener implements TextView.OnEditorActionListener {
   public EmailEditorActionListener(CreateNewAccountActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
      int defaultIndex = CreateNewAccountActivity.DEFAULT_INDEX;
      CreateNewAccountActivity activity = this.activity;
      activity.submitEmailSignup();
      // Returning false reports the action as not consumed, so the text view's default handling of
      // it still runs.
      return false;
   }

   public final CreateNewAccountActivity activity;
}
