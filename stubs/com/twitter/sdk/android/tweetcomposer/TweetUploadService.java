// Stand-in for Twitter Kit tweet-composer (com.twitter.sdk.android:tweet-composer), not served by any registry.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;

/**
 * Posts a tweet of the active session and broadcasts UPLOAD_SUCCESS with the tweet id, or UPLOAD_FAILURE
 * with the original intent, then stops.
 */
public class TweetUploadService extends Service {
    public static final String UPLOAD_SUCCESS = "com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS";
    public static final String UPLOAD_FAILURE = "com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE";
    public static final String EXTRA_TWEET_ID = "EXTRA_TWEET_ID";
    public static final String EXTRA_RETRY_INTENT = "EXTRA_RETRY_INTENT";
    static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    static final String EXTRA_TWEET_TEXT = "EXTRA_TWEET_TEXT";

    private Intent intent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.intent = intent;
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        // Unlike the real kit, which builds a session from a token sent in the intent, this stub
        // needs the active session to match the intent's user id.
        if (session == null || intent == null || session.getUserId() != intent.getLongExtra(EXTRA_USER_ID, -1)) {
            fail(new TwitterException("No session for the tweet's user"));
        } else {
            uploadTweet(session, intent.getStringExtra(EXTRA_TWEET_TEXT), null);
        }
        return START_NOT_STICKY;
    }

    public void uploadTweet(TwitterSession session, String text, String mediaId) {
        // The session argument is ignored here, while the real kit posts with that session's API
        // client.
        TwitterCore.getInstance().getApiClient().getStatusesService()
                .update(text, null, null, null, null, null, null, null, mediaId)
                .enqueue(new Callback<Tweet>() {
                    @Override
                    public void success(Result<Tweet> result) {
                        Intent done = new Intent(UPLOAD_SUCCESS);
                        done.putExtra(EXTRA_TWEET_ID, result.data.id);
                        done.setPackage(getPackageName());
                        sendBroadcast(done);
                        stopSelf();
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        fail(exception);
                    }
                });
    }

    public void fail(TwitterException e) {
        Intent failed = new Intent(UPLOAD_FAILURE);
        failed.putExtra(EXTRA_RETRY_INTENT, intent);
        failed.setPackage(getPackageName());
        sendBroadcast(failed);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
