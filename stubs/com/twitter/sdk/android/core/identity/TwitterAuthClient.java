// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), not served by any registry.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Signs a user in with Twitter. No Twitter app or web sign-in is available here, so authorize answers at
 * once as a cancelled sign-in does: the callback's failure, and no session is set.
 */
public class TwitterAuthClient {
    public static final int DEFAULT_REQUEST_CODE = 140;

    private Callback<TwitterSession> pending;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }
        if (activity.isFinishing()) {
            return;
        }
        pending = callback;
        onActivityResult(DEFAULT_REQUEST_CODE, Activity.RESULT_CANCELED, null);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != DEFAULT_REQUEST_CODE || pending == null) {
            return;
        }
        Callback<TwitterSession> callback = pending;
        pending = null;
        callback.failure(new TwitterException("Authorize failed."));
    }
}
