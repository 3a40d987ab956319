/*
 * Runs the email check for the account-creation screen. Mode 0 sends the entered email to the
 * validation endpoint with a blocking call and reports the outcome through analytics. It hands
 * suggestion, warning and error results to the UI thread. A valid result, a failed call, an email
 * already checked or any other outcome continues through runBackgroundTask. Mode 1 is posted back
 * to the UI thread after a response body is handled, and it hides the progress view.
 */
package app.ui;

import analytics.Analytics;
import retrofit2.Response;
import app.dispatch3.DispatchTask;
import app.dispatch5.DeferredAction;
import auth.AuthHelper;
import com.soltator.activities.CreateNewAccountActivity;
import com.soltator.restmanager.jsonModels.EmailValidityCheckModel;
import network2.ApiClient;

import java.net.SocketTimeoutException;
import android.view.View;

public final class EmailValidationTask implements Runnable {
  public final int mode;
  public final CreateNewAccountActivity activity;

  public EmailValidationTask(CreateNewAccountActivity paramCreateNewAccountActivity, int paramInt) {
    this.mode = paramInt;
    this.activity = paramCreateNewAccountActivity;
  }

  // Mode 0 validates the entered email, any other mode hides the progress view.
  @Override
  public final void run() {
    CreateNewAccountActivity activity = this.activity;
    switch (this.mode) {
      case 0:
        // placeholderValue holds the last email that got a response body, so the same email is not
        // sent twice in a row.
        if (!activity.email.equals(activity.placeholderValue)) {
          activity.eventTracker.track(Analytics.AnalyticsEvent.EMAIL_VALIDATION_REQUEST_SENT, "email", activity.email);
          String email = activity.email;
          String tag = AuthHelper.TAG;
          Response response;
          try {
            ApiClient.getInstance();
            // execute() blocks until the call finishes. Any exception, including a timeout, which
            // is also logged, leaves the response null.
            response = ApiClient.getService().validateEmail(email).execute();
          } catch (Exception exception) {
            if (exception instanceof SocketTimeoutException)
              Analytics.getInstance().track(Analytics.AnalyticsEvent.EMAIL_VALIDATION_TIMEOUT); 
            response = null;
          } 
          if (response != null && response.isSuccessful()) {
            Object body = response.body();
            if (body != null) {
              EmailValidityCheckModel model = (EmailValidityCheckModel)body;
              // This is set as soon as a body arrives, whatever the body says.
              activity.placeholderValue = activity.email;
              if (model.suggestionModel != null) {
                activity.runOnUiThread(new DeferredAction(12, activity, model));
                activity.eventTracker.track(Analytics.AnalyticsEvent.EMAIL_VALIDATION_RESPONSE_RECEIVED, "status", "suggestion");
              } else if (model.warning != null) {
                activity.runOnUiThread(new androidx.room.m_2(12, activity, model));
                activity.eventTracker.track(Analytics.AnalyticsEvent.EMAIL_VALIDATION_RESPONSE_RECEIVED, "status", "warning");
              } else if (model.error != null) {
                activity.runOnUiThread(new DispatchTask(6, activity, model));
                activity.eventTracker.track(Analytics.AnalyticsEvent.EMAIL_VALIDATION_RESPONSE_RECEIVED, "status", "error");
              } else if (model.valid) {
                activity.runBackgroundTask();
                activity.eventTracker.track(Analytics.AnalyticsEvent.EMAIL_VALIDATION_RESPONSE_RECEIVED, "status", "valid");
              } else {
                activity.runBackgroundTask();
              } 
              // The hide task is queued only when a body was read. After a failed call, an
              // unsuccessful status or an empty body, no hide task is posted here.
              activity.runOnUiThread(new EmailValidationTask(activity, 1));
              return;
            } 
          } 
          activity.runBackgroundTask();
        } else {
          activity.runBackgroundTask();
        } 
        return;
      default:
        activity.progressView.setVisibility(View.GONE);
        return;
    } 
  }
}
