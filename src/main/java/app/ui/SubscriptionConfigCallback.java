/*
 * Retrofit callback that shows or hides the profile screen's email-offers layout. The layout is
 * shown only for a successful response whose body asks for the subscription checkbox. It is hidden
 * on network failure, an error status, an empty body or a false flag.
 */
package app.ui;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.soltator.activities.NewProfileActivity;
import com.soltator.jsonModels.SubscriptionConfig;
import android.view.View;

public final class SubscriptionConfigCallback implements Callback<SubscriptionConfig> {

    public final NewProfileActivity activity;

    public SubscriptionConfigCallback(NewProfileActivity newProfileActivity) {
        this.activity = newProfileActivity;
    }

    @Override
    public final void onFailure(Call<SubscriptionConfig> call, Throwable throwable) {
        activity.emailOffersLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onResponse(Call<SubscriptionConfig> call, Response<SubscriptionConfig> apiResponse) {
        // The null check on the body comes before the flag is read, so an empty body hides the
        // layout instead of throwing.
        if (!apiResponse.isSuccessful() || apiResponse.body() == null || !((SubscriptionConfig) apiResponse.body()).showSubscriptionCheckBox) {
            activity.emailOffersLayout.setVisibility(View.GONE);
        } else {
            activity.emailOffersLayout.setVisibility(View.VISIBLE);
        }
    }
}
