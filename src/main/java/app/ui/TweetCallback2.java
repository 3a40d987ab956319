package app.ui;

import android.util.Log;

import com.soltator.activities.ShareToTwitterActivity;

import soltator.web.app.R;

public final class TweetCallback2 implements retrofit2.Callback<ul.o_2> {
    public final ShareToTwitterActivity activity;

    public TweetCallback2(ShareToTwitterActivity shareToTwitterActivity) {
        this.activity = shareToTwitterActivity;
    }

    /**
     * b receives the Throwable. The error is logged and a failure message is shown, and the
     * activity stays open.
     */
    @Override
    public void onFailure(retrofit2.Call<ul.o_2> call, Throwable th) {
        int i = ShareToTwitterActivity.RESULT_NONE;
        Log.e("ShareToTwitterActivity", "error: ", th);
        ShareToTwitterActivity shareToTwitterActivity = this.activity;
        shareToTwitterActivity.showMessage(shareToTwitterActivity.getString(R.string.tweet_failed));
    }

    /**
     * The success message is shown before finish(), while the activity is still running.
     */
    @Override
    public void onResponse(retrofit2.Call<ul.o_2> call, retrofit2.Response<ul.o_2> response) {
        ShareToTwitterActivity shareToTwitterActivity = this.activity;
        shareToTwitterActivity.showMessage(shareToTwitterActivity.getString(R.string.tweet_succeeded));
        shareToTwitterActivity.finish();
    }
}
