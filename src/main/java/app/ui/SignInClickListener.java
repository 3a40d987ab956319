/*
 * Handles two buttons on the sign-in screen, picked by action. Action 0 opens account creation.
 * Any other action starts Google sign-in when the network is up and otherwise shows the generic
 * error.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import analytics.Analytics;
import com.soltator.activities.CreateNewAccountActivity;
import com.soltator.activities.SignInActivity;
import app.ui2.DateFormats;
import app.ui2.GoogleSignInHelper;
import soltator.web.app.R;

public final class SignInClickListener implements View.OnClickListener {
   public final int action;
   public final SignInActivity activity;

   public SignInClickListener(SignInActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      SignInActivity activity = this.activity;
      switch (this.action) {
         case 0:
            activity.eventTracker.track(Analytics.AnalyticsEvent.SIGN_IN_BUTTON_NEW_ACCOUNT);
            Intent intent = new Intent(activity, CreateNewAccountActivity.class);
            intent.putExtra("with_animation", true);
            // The sign-in intent's data is forwarded, so the new account screen gets the same data
            // URI.
            intent.setData(activity.getIntent().getData());
            // The screen is started for a result with request code 0 and then slides in from the
            // right.
            activity.startActivityForResult(intent, 0);
            activity.overridePendingTransition(R.anim.in_from_right_animation, R.anim.out_from_left_animation);
            break;
         default:
            if(app.ui.AppUtils.isNetworkConnected()) {
               activity.eventTracker.track(Analytics.AnalyticsEvent.SIGN_IN_BUTTON_GOOGLE);
               // Before sign-in starts, the sign-in menu item is disabled, progress is shown and
               // the keyboard is hidden from the email field.
               activity.setSignInEnabled(activity.signInMenuItem, false);
               activity.progressView.setVisibility(View.VISIBLE);
               DateFormats.hideKeyboard(activity.getBaseContext(), activity.emailInput.getEditText());
               GoogleSignInHelper.getInstance().signIn(activity, activity);
            } else {
               // When offline, no event is tracked and sign-in is not started.
               activity.showGenericError();
            }
      }

   }
}
