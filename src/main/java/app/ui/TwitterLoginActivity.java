/*
 * Signs the user in through the Twitter SDK and reports back to the caller. If the user is already
 * logged in, it sets an OK result and finishes at once. Otherwise it starts authorization, and
 * results for request code 140 are forwarded to the auth client, which calls back with success or
 * failure.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;
import com.soltator.activities.BaseActivity;

import com.twitter.sdk.android.core.TwitterException;
import app.ui2.TwitterLoginHelper;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import android.app.Activity;

public class TwitterLoginActivity extends BaseActivity {
    public TwitterAuthClient authHandler;

    @Override
    public final void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        if (paramInt1 == 140) {
            TwitterAuthClient dispatcher = this.authHandler;
            // authHandler is created only when authorization starts, so a result that arrives
            // without it is dropped.
            if (dispatcher != null)
                dispatcher.onActivityResult(paramInt1, paramInt2, paramIntent);
            return;
        }
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        if (!TwitterLoginHelper.isLoggedIn()) {
            (this.authHandler = new TwitterAuthClient()).authorize(this, new Callback<TwitterSession>() {
                @Override
                public final void failure(TwitterException param1TwitterError) {
                    // Finishes without setting a result, so the caller receives the default
                    // canceled result.
                    TwitterLoginActivity.this.finish();
                }

                @Override
                public final void success(Result param1BaseValue) {
                    TwitterLoginActivity loginActivity = TwitterLoginActivity.this;
                    // The user name is stored in preferences before the OK result is set.
                    loginActivity.preferences.edit().putString("twitter_user_name", ((TwitterSession) param1BaseValue.data).getUserName()).apply();
                    loginActivity.setResult(Activity.RESULT_OK);
                    loginActivity.finish();
                }
            });
            return;
        }
        setResult(Activity.RESULT_OK);
        finish();
    }
}
