/*
 * Handles the result of a bodiless Retrofit call for the subscription management screen. On
 * success it keeps the progress bar showing and starts a ClubSubscriptionTask through
 * TaskExecutor.runOnce with an ActivityCallback. On an HTTP error or a network failure it hides
 * the bar and shows a snackbar, so each outcome gives the user feedback.
 */
package app.elbevik.ui;

import app.checkout4.ClubSubscriptionTask;
import com.soltator.elbevik.activities.ActivityCallback;
import androidx.compose.ui.platform.n2_2;

import com.soltator.jsonModels.ErrorResponse;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;

import executors.TaskExecutor;

import app.ui2.DialogHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DeleteRequestCallback implements Callback<Void> {
   public final IxdaTixSubscriptionManagementActivity2 activity;

   public DeleteRequestCallback(IxdaTixSubscriptionManagementActivity2 activity) {
      this.activity = activity;
   }

   @Override
   public final void onFailure(Call<Void> call, Throwable t) {
      // A failure such as no network brings no server error body, so a fixed retry-later message
      // is shown instead.
      IxdaTixSubscriptionManagementActivity2 activity = this.activity;
      activity.progressBar.hide();
      DialogHelper.showSnackbar(activity, R.string.something_went_wrong_please_try_again_later);
   }

   @Override
   public final void onResponse(Call<Void> call, Response<Void> response) {
      IxdaTixSubscriptionManagementActivity2 activity = this.activity;
      String message;
      if (response.isSuccessful()) {
         activity.progressBar.show();
         // The subscription is loaded again, as when the screen opened, so the box shows its new
         // state; the progress bar hides when it arrives.
         TaskExecutor.runOnce(new ClubSubscriptionTask(new ActivityCallback(activity), 0, activity.ixdaTix.id));
      } else {
         activity.progressBar.hide();
         ErrorResponse error = n2_2.b0(response);
         // Uses the server's message only when an ErrorResponse came back and it has a nested
         // error; otherwise it uses the generic oops string, so some message is always shown.
         if (error != null && error.getError() != null) {
            message = error.getError().getMessage();
         } else {
            message = activity.getString(R.string.oops_error);
         }

         DialogHelper.showSnackbarMessage(activity, message);
      }

   }
}
