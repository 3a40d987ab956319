/*
 * Handles the outcome of a bodiless request for the subscription management screen. Both outcomes
 * hide that screen's progress bar first. A 2xx response closes the screen, while an HTTP error
 * shows the server's message when the response yields an ErrorResponse with an error, or a generic
 * oops message otherwise. A transport failure keeps the screen open and shows a try-again
 * snackbar.
 */
package app.elbevik.ui;

import androidx.compose.ui.platform.n2_2;

import com.soltator.jsonModels.ErrorResponse;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;

import app.ui2.DialogHelper;

public final class VoidResponseCallback implements retrofit2.Callback<Void> {

    public VoidResponseCallback(IxdaTixSubscriptionManagementActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
        this.activity.progressBar.hide();
        if (response.isSuccessful())
            this.activity.supportFinishAfterTransition();
        else {
            ErrorResponse errorResponse = n2_2.b0(response);
            if (errorResponse != null && errorResponse.getError() != null) {
                DialogHelper.showSnackbarMessage(this.activity, errorResponse.getError().getMessage());
            } else
                DialogHelper.showSnackbarMessage(this.activity, this.activity.getString(R.string.oops_error));
        }
    }

    @Override
    public final void onFailure(retrofit2.Call<Void> call, Throwable t) {
        this.activity.progressBar.hide();
        DialogHelper.showSnackbar(this.activity, R.string.something_went_wrong_please_try_again_later);
    }

    public final IxdaTixSubscriptionManagementActivity2 activity;
}
