package app.ui;

import android.util.Log;

import api.ApiResponse;

import com.soltator.activities.TwitterFriendsActivity;

import twitter.TweetResponse;

public final class TweetCallback implements a20.d_2<TweetResponse> {
    public final TwitterFriendsActivity activity;

    public TweetCallback(TwitterFriendsActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures are only logged; the user sees no message.
     */
    @Override
    public final void b(a20.b_2<TweetResponse> call, Throwable throwable) {
        int i = TwitterFriendsActivity.DEFAULT_VALUE;
        Log.e("TwitterFriendsActivity", "error: ", throwable);
    }

    @Override
    public final void e(a20.b_2<TweetResponse> call, ApiResponse<TweetResponse> response) {
        // The success message is shown with fixed text.
        this.activity.showMessage("tweet succeeded");
    }
}
