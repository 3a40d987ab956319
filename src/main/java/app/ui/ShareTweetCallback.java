/*
 * Handles the result of posting a tweet. A network failure or non-2xx response logs an error and
 * shows the failure message. Success shows the success message and closes the share screen.
 */
package app.ui;

import android.util.Log;

import com.soltator.activities.ShareToTwitterActivity;
import com.twitter.sdk.android.core.models.Tweet;

import soltator.web.app.R;

public final class ShareTweetCallback implements retrofit2.Callback<Tweet> {
    public final ShareToTwitterActivity activity;

    public ShareTweetCallback(ShareToTwitterActivity shareToTwitterActivity) {
        this.activity = shareToTwitterActivity;
    }

    @Override
    public void onFailure(retrofit2.Call<Tweet> call, Throwable th) {
        int i = ShareToTwitterActivity.RESULT_NONE;
        Log.e("ShareToTwitterActivity", "error: ", th);
        ShareToTwitterActivity shareToTwitterActivity = this.activity;
        shareToTwitterActivity.showMessage(shareToTwitterActivity.getString(R.string.tweet_failed));
    }

    @Override
    public void onResponse(retrofit2.Call<Tweet> call, retrofit2.Response<Tweet> response) {
        ShareToTwitterActivity shareToTwitterActivity = this.activity;
        // isSuccessful() holds only for codes 200–299. A 401, for example, logs "error: HTTP 401",
        // shows the failure message and leaves the screen open.
        if (!response.isSuccessful()) {
            Log.e("ShareToTwitterActivity", "error: HTTP " + response.code());
            shareToTwitterActivity.showMessage(shareToTwitterActivity.getString(R.string.tweet_failed));
            return;
        }
        shareToTwitterActivity.showMessage(shareToTwitterActivity.getString(R.string.tweet_succeeded));
        // The message is shown before finish(), so it is raised while the activity is still
        // running.
        shareToTwitterActivity.finish();
    }
}
