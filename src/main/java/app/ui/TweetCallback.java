/*
 * Retrofit callback for posting a tweet from the Twitter friends screen. A network failure is
 * logged with its throwable; a response is either confirmed to the user or logged with its HTTP
 * code.
 */
package app.ui;

import android.util.Log;

import retrofit2.Response;

import com.soltator.activities.TwitterFriendsActivity;

import com.twitter.sdk.android.core.models.Tweet;

public final class TweetCallback implements retrofit2.Callback<Tweet> {
    public final TwitterFriendsActivity activity;

    public TweetCallback(TwitterFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(retrofit2.Call<Tweet> call, Throwable throwable) {
        int i = TwitterFriendsActivity.DEFAULT_VALUE;
        Log.e("TwitterFriendsActivity", "error: ", throwable);
    }

    @Override
    public final void onResponse(retrofit2.Call<Tweet> call, Response<Tweet> response) {
        // Only a 2xx response shows the success message; other codes are logged and nothing is
        // shown.
        if (response.isSuccessful()) {
            this.activity.showMessage("tweet succeeded");
        } else {
            Log.e("TwitterFriendsActivity", "error: " + response.code());
        }
    }
}
