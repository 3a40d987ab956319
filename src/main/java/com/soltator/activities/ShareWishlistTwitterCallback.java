/*
 * Completes a Twitter login started from ShareWishlistActivity. On success it stores the Twitter
 * user name, turns on the Twitter checkbox and the twitter_sharing_button preference, and
 * refreshes the sharing state. It then registers the session with the backend as a twitter
 * social-network link. A backend failure only shows a message and leaves the local sharing state
 * set. A failed Twitter login changes nothing.
 */
package com.soltator.activities;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.compose.ui.platform.n2_2;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.SocialNetwork;

import com.twitter.sdk.android.core.TwitterException;

import com.twitter.sdk.android.core.Result;

import soltator.web.app.R;

public final class ShareWishlistTwitterCallback extends com.twitter.sdk.android.core.Callback<TwitterSession> {
    public final ShareWishlistActivity activity;

    public ShareWishlistTwitterCallback(ShareWishlistActivity shareWishlistActivity) {
        this.activity = shareWishlistActivity;
    }

    /**
     * A failed login is ignored: no message is shown, and the checkbox and preferences keep their
     * previous values.
     */
    @Override
    public final void failure(TwitterException twitterError) {
    }

    @Override
    public final void success(Result baseValue) {
        ShareWishlistActivity shareWishlistActivity = this.activity;
        SharedPreferences sharedPreferences = shareWishlistActivity.preferences;
        String userName = ((TwitterSession) baseValue.data).getUserName();
        // The user name and sharing flag are saved before the backend call, so they stay set even
        // if that call fails.
        sharedPreferences.edit().putString("twitter_user_name", userName).apply();
        shareWishlistActivity.twitterCheckBox.setChecked(true);
        shareWishlistActivity.preferences.edit().putBoolean("twitter_sharing_button", true).apply();
        shareWishlistActivity.updateTwitterSharingState();
        Session session = (TwitterSession) baseValue.data;
        TwitterAuthToken twitterAuthToken = (TwitterAuthToken) session.getAuthToken();
        // The session id is sent as text, and the credential is the token and secret joined by a
        // vertical bar, so token abc with secret xyz sends abc|xyz. Retrofit's enqueue runs the
        // callbacks on the Android main thread, which lets them call showMessage directly.
        shareWishlistActivity.apiService.connectToSocialNetwork(SocialNetwork.twitter, String.valueOf(session.getId()), twitterAuthToken.token + "|" + twitterAuthToken.secret).enqueue(new Callback<Void>() {
            @Override
            public final void onFailure(Call<Void> call, Throwable throwable) {
                int requestNone = ShareWishlistActivity.REQUEST_NONE;
                // A transport failure is logged and the generic oops_error text is shown. The
                // checkbox and the sharing preference stay on.
                Log.e("ShareWishlistActivity", "connectToSocialNetwork failure");
                ShareWishlistTwitterCallback.this.activity.showMessage(ShareWishlistTwitterCallback.this.activity.getString(R.string.oops_error));
            }

            @Override
            public final void onResponse(Call<Void> call, Response<Void> apiResponse) {
                int requestNone = ShareWishlistActivity.REQUEST_NONE;
                apiResponse.isSuccessful();
                // A 2xx response shows nothing. Any other response logs the raw HTTP message and
                // shows the server's error message, or oops_error when none is present.
                if (!apiResponse.isSuccessful()) {
                    Log.w("ShareWishlistActivity", "message: " + apiResponse.raw().message());
                    ErrorResponse errorResponse = n2_2.b0(apiResponse);
                    ShareWishlistTwitterCallback shareWishlistTwitterCallback = ShareWishlistTwitterCallback.this;
                    shareWishlistTwitterCallback.activity.showMessage(errorResponse != null && errorResponse.getError() != null ? errorResponse.getError().getMessage() : shareWishlistTwitterCallback.activity.getString(R.string.oops_error));
                }
            }
        });
    }
}
