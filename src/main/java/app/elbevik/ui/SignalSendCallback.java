/*
 * Same flow as DeleteRequestCallback for a bodiless call: success keeps the progress bar up and
 * starts UiRunnable with action 3 through TaskExecutor.runOnce, while HTTP errors and failures
 * hide the bar and show a snackbar.
 */
package app.elbevik.ui;

import androidx.compose.ui.platform.n2_2;

import com.soltator.jsonModels.ErrorResponse;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;

import executors.TaskExecutor;

import app.ui2.DialogHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SignalSendCallback implements Callback<Void> {
   public final IxdaTixSubscriptionManagementActivity2 activity;

   public SignalSendCallback(IxdaTixSubscriptionManagementActivity2 activity) {
      this.activity = activity;
   }

   @Override
   public final void onFailure(Call<Void> call, Throwable t) {
      // A network-level failure brings no server message, so the fixed retry-later string is
      // shown.
      IxdaTixSubscriptionManagementActivity2 activity = this.activity;
      activity.progressBar.hide();
      DialogHelper.showSnackbar(activity, R.string.something_went_wrong_please_try_again_later);
   }

   @Override
   public final void onResponse(Call<Void> call, Response<Void> response) {
      IxdaTixSubscriptionManagementActivity2 activity = this.activity;
      String message;
      if (response.isSuccessful()) {
         // This callback never hides the bar on success, so the bar stays visible while the
         // follow-up work starts.
         activity.progressBar.show();
         TaskExecutor.runOnce(new UiRunnable(this, 3));
      } else {
         activity.progressBar.hide();
         ErrorResponse error = n2_2.b0(response);
         // The server's message is used when an ErrorResponse with an error exists; otherwise the
         // generic oops string is used.
         if (error != null && error.getError() != null) {
            message = error.getError().getMessage();
         } else {
            message = activity.getString(R.string.oops_error);
         }

         DialogHelper.showSnackbarMessage(activity, message);
      }

   }
}
