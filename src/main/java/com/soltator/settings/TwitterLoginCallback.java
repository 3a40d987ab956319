/*
 * Receives the Twitter SDK's authorization result for ConnectToTwitterActivity. On success it
 * stores the Twitter user name and sends the user id and token to the server through the
 * activity's apiService. ConnectCallback then handles the server's answer. On failure it just
 * closes the activity.
 */
package com.soltator.settings;

import android.app.Activity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.SocialNetwork;

import com.twitter.sdk.android.core.TwitterException;

import com.twitter.sdk.android.core.Result;

public final class TwitterLoginCallback
        extends Callback<TwitterSession> {
    public final ConnectToTwitterActivity activity;

    public TwitterLoginCallback(ConnectToTwitterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void success(Result result) {
        int resultNone = Activity.RESULT_CANCELED;
        int defaultFlag = ConnectToTwitterActivity.DEFAULT_FLAG;

        ConnectToTwitterActivity controller = this.activity;
        // The name is stored before the server call, so it stays stored even when ConnectCallback
        // reports an error.
        CoreApplication.instance.getPreferences().edit().putString("twitter_user_name", ((TwitterSession) result.data).getUserName()).apply();
        Session data = (TwitterSession) result.data;
        TwitterAuthToken authToken = (TwitterAuthToken) data.getAuthToken();
        // The token and secret travel as one string joined by "|", so "abc" and "xyz" become
        // "abc|xyz". The numeric user id is sent as a string.
        controller.apiService.connectToSocialNetwork(SocialNetwork.twitter, String.valueOf(data.getId()), authToken.token + "|" + authToken.secret).enqueue(new ConnectCallback(this));
    }

    @Override
    public final void failure(TwitterException exception) {
        this.activity.finish();
    }
}
