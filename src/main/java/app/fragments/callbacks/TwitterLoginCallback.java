/*
 * Handles a Twitter login for ReviewActionsFragment2 by linking the account on the server and
 * reporting the outcome through setSharedState for TWITTER. After a successful login, the Twitter
 * user name is stored in preferences, and the session id and credentials go to
 * connectToSocialNetwork. A successful response turns sharing on. An unsuccessful response, a
 * network failure or a failed login turns it off, and may show a toast with a server, generic or
 * exception message.
 */
package app.fragments.callbacks;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapters.ReviewAddonsAdapter;

import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.SocialNetwork;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.Result;

import soltator.web.app.R;

public final class TwitterLoginCallback extends com.twitter.sdk.android.core.Callback<TwitterSession> {
    public final ReviewActionsFragment2 fragment;

    public TwitterLoginCallback(ReviewActionsFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void success(Result result) {
        // The user name is saved before the server call, so it stays stored even when linking then
        // fails.
        CoreApplication.instance.getPreferences().edit().putString("twitter_user_name", ((TwitterSession)result.data).getUserName()).apply();
        Session session = (TwitterSession)result.data;
        TwitterAuthToken token = (TwitterAuthToken)session.getAuthToken();
        // Token and secret are sent as one string joined by a pipe: token abc and secret xyz
        // become abc|xyz.
        network2.ApiClient.getApi().connectToSocialNetwork(SocialNetwork.twitter, String.valueOf(session.getId()), token.token + "|" + token.secret).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                ErrorResponse error;
                if(response.isSuccessful()) {
                    TwitterLoginCallback.this.fragment.setSharedState(ReviewAddonsAdapter.SocialNetwork2.TWITTER, true);
                } else {
                    // An unsuccessful HTTP response logs the raw status message and turns sharing
                    // off.
                    Log.w("ReviewActionsFragment", "message: " + response.raw().message());
                    TwitterLoginCallback.this.fragment.setSharedState(ReviewAddonsAdapter.SocialNetwork2.TWITTER, false);

                    error = androidx.compose.ui.platform.n2_2.b0(response);
                    // A toast appears only when an error body with a nested error was obtained;
                    // otherwise the user sees no message.
                    if (error != null && error.getError() != null) {
                        CoreApplication.showToast(error.getError().getMessage());
                    }

                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("ReviewActionsFragment", "connectToSocialNetwork failure");
                TwitterLoginCallback.this.fragment.setSharedState(ReviewAddonsAdapter.SocialNetwork2.TWITTER, false);
                // A network failure carries no server message, so the generic error string is
                // shown.
                CoreApplication.showToast(R.string.error);
            }
        });
    }

    @Override
    public final void failure(TwitterException error) {
        // A failed login never reaches the server, so only the state is reset and the exception
        // message is shown.
        this.fragment.setSharedState(ReviewAddonsAdapter.SocialNetwork2.TWITTER, false);
        CoreApplication.showToast(error.getMessage());
    }
}
