/*
 * Handles the result of a Retrofit request for a referral. A failed call or an unusable response
 * closes the screen, while a usable one fills the screen with the referral. Both callbacks return
 * early if the activity is already finishing, so nothing touches a closing screen.
 */
package app.elbevik.ui;

import android.text.TextUtils;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.soltator.jsonModels.Referral;
import com.soltator.elbevik.activities.ReferralCodeActivity;

public final class ReferralCodeCallback implements Callback<Referral> {
    public final ReferralCodeActivity activity;
    public final String code;

    public ReferralCodeCallback(ReferralCodeActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onFailure(Call<Referral> call0, Throwable t) {
        ReferralCodeActivity activity2 = this.activity;
        if (activity2.isFinishing()) {
            return;
        }
        // A network or conversion failure closes the screen with its exit transition; no error is
        // shown here.
        activity2.supportFinishAfterTransition();
    }

    @Override
    public final void onResponse(Call<Referral> call0, Response<Referral> response) {
        ReferralCodeActivity activity1 = this.activity;
        if (activity1.isFinishing()) {
            return;
        }
        // The screen closes if the status is not successful, the body is null, or either
        // claim_link or short_link_code is empty. The checks short-circuit, so the links are read
        // only from a non-null body.
        if (!response.isSuccessful() || response.body() == null ||
                TextUtils.isEmpty(response.body().claim_link) ||
                TextUtils.isEmpty(response.body().short_link_code)) {
            activity1.supportFinishAfterTransition();
            return;
        }
        final Referral referral = response.body();
        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it there, so the views are only touched on that thread.
        activity1.runOnUiThread(() -> {
            // The screen keeps the referral for sharing and copying, shows its link and the email
            // the coupon goes to, and returns to the share view.
            activity1.referral = referral;
            activity1.linkInput.getEditText().setText(referral.claim_link);
            // An empty or null code leaves the email view's existing text unchanged.
            if (!TextUtils.isEmpty(code)) {
                activity1.couponEmailView.setText(code);
            }
            activity1.showShareView();
        });
    }
}
