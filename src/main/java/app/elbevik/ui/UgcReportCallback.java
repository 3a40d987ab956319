/*
 * Retrofit callback for a user content report submission. Every outcome first hides the activity's
 * progress bar. Success opens the report-submitted screen and closes the reporting screen. HTTP
 * errors and network failures keep the user on the screen and show a snackbar.
 */
package app.elbevik.ui;

import android.content.Intent;
import android.view.View;

import androidx.compose.ui.platform.n2_2;

import app.ui2.DialogHelper;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.ReportSubmittedActivityWithBottomSheetBehaviour;
import com.soltator.elbevik.activities.UGCReportTypeWithBottomSheetBehaviour;

public final class UgcReportCallback implements retrofit2.Callback<Void> {

  public final UGCReportTypeWithBottomSheetBehaviour activity;

  public UgcReportCallback(UGCReportTypeWithBottomSheetBehaviour activity) {
    this.activity = activity;
  }

  @Override
  public final void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
    activity.progressBar.setVisibility(View.GONE);

    if (response.isSuccessful()) {
      activity.startActivity(
              new Intent(activity, ReportSubmittedActivityWithBottomSheetBehaviour.class));
      activity.supportFinishAfterTransition();
    } else {
        ErrorResponse errorResponse = n2_2.b0(response);
        String message;
        // The message from the returned ErrorResponse is used when it has an error. Otherwise the
        // generic oops_error text is shown.
        if (errorResponse != null && errorResponse.getError() != null) {
            message = errorResponse.getError().getMessage();
        } else {
            message = activity.getString(R.string.oops_error);
        }
        DialogHelper.showSnackbarMessage(activity, message);
    }
  }

  @Override
  public final void onFailure(retrofit2.Call<Void> call, Throwable t) {
    activity.progressBar.setVisibility(View.GONE);
    // Network failures always show the try-again text, never a server message.
    DialogHelper.showSnackbarMessage(
        activity, activity.getString(R.string.something_went_wrong_please_try_again_later));
  }
}
