/*
 * Links a Twitter login to the user's account on the find-friends screen. A failed login shows a
 * generic error and clears the fragment's friend source. A successful login saves the Twitter user
 * name to preferences. It then sends the account id and a combined token to the
 * connect-social-network endpoint. When the connection is accepted, Twitter friends are loaded;
 * when it is refused, the HTTP code is logged and the server's message, or a fallback, is shown.
 */
package app.fragments.callbacks;

import android.util.Log;

import androidx.compose.ui.platform.n2_2;

import com.twitter.sdk.android.core.TwitterAuthToken;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.SocialNetwork;

import soltator.web.app.R;

/**
 * Twitter login callback that connects the logged in Twitter account to the user.
 */
public final class FindFriendsTwitterLoginCallback extends com.twitter.sdk.android.core.Callback<com.twitter.sdk.android.core.TwitterSession> {

    public final FindFriendsFragment2 fragment;

    public FindFriendsTwitterLoginCallback(FindFriendsFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Clearing the friend source leaves no social network selected after a failed login.
     */
    @Override
    final public void failure(com.twitter.sdk.android.core.TwitterException e) {
        CoreApplication.showMessage(R.string.error);
        fragment.setFriendSource(null);
    }

    @Override
    final public void success(com.twitter.sdk.android.core.Result ts) {
        // Store the Twitter user name in the preferences.
        CoreApplication.instance.getPreferences()
                .edit()
                .putString("twitter_user_name", ((com.twitter.sdk.android.core.TwitterSession) ts.data).getUserName())
                .apply();

        // Connect the user to Twitter with the session's id and token.
        com.twitter.sdk.android.core.Session result = (com.twitter.sdk.android.core.TwitterSession) ts.data;
        // The generic session token is cast to TwitterAuthToken to reach its token and secret
        // fields.
        TwitterAuthToken authToken = (TwitterAuthToken)result.getAuthToken();
        // Token and secret are joined with a pipe; for example, token "abc" and secret "xyz"
        // become "abc|xyz".
        String fullToken = authToken.token + '|' + authToken.secret;
        // The numeric Twitter user id is sent as its decimal string.
        final String twitterSocialAccountId = String.valueOf(result.getId());

        // Enqueued asynchronously; Retrofit on Android delivers the callbacks on the main thread.
        fragment.restApi.connectToSocialNetwork(SocialNetwork.twitter, twitterSocialAccountId, fullToken).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public final void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
                // Results are dropped once the activity is gone or finishing.
                if(fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    response.isSuccessful();

                    if(response.isSuccessful()) {
                        fragment.loadTwitterFriends();
                    } else {

                        // Logs the HTTP status code of the underlying response for diagnosis.
                        Log.w("FindFriendsFragment", "message: " + response.raw().code());

                        // Reads the API error body; a null result or a missing error falls back to
                        // the oops string.
                        ErrorResponse error = n2_2.b0(response);

                        if(null != error && null != error.getError()) {
                            CoreApplication.showMessageText(error.getError().getMessage());
                        } else {
                            CoreApplication.showMessageText(fragment.getString(R.string.oops_error));
                        }
                    }
                }
            }

            // Network-level failure, which has no response body, so only the generic error is
            // shown.
            @Override
            public final void onFailure(retrofit2.Call<Void> call, Throwable t) {
                if(fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    Log.e("FindFriendsFragment", "connectToSocialNetwork failure");

                    CoreApplication.showMessage(R.string.error);
                }
            }
        });
    }
}
