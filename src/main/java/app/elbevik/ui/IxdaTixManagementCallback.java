/*
 * Handles the reply to a Retrofit request from the management preview screen. A successful status
 * sets RESULT_OK and finishes with the shared-element transition. A failed status or a network
 * failure shows a generic snackbar and hides the content view. The response body is never read.
 */
package app.elbevik.ui;

import android.app.Activity;
import android.view.View;

import app.ui2.DialogHelper;

import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixManagementPreviewActivity;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class IxdaTixManagementCallback implements Callback<ResponseBody> {
    public final IxdaTixManagementPreviewActivity activity;

    public IxdaTixManagementCallback(IxdaTixManagementPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        DialogHelper.showSnackbar(activity, R.string.something_went_wrong_please_try_again_later);
        activity.binding.content.getRoot().setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // isSuccessful is true only for status codes 200 to 299; other codes arrive here rather
        // than in onFailure, so both paths repeat the same error handling.
        if (response.isSuccessful()) {
            activity.setResult(Activity.RESULT_OK);
            activity.supportFinishAfterTransition();
        } else {
            DialogHelper.showSnackbar(activity, R.string.something_went_wrong_please_try_again_later);
            activity.binding.content.getRoot().setVisibility(View.GONE);
        }
    }
}
