// Stand-in for Twitter Kit tweet-composer (com.twitter.sdk.android:tweet-composer), not served by any registry.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Intent;

import com.twitter.sdk.android.core.TwitterSession;

/** Connects a ComposerView to the session that tweets: posting hands the text to TweetUploadService. */
public class ComposerController {
    public final ComposerView composerView;
    private final TwitterSession session;

    public ComposerController(ComposerView composerView, TwitterSession session) {
        this.composerView = composerView;
        this.session = session;
        composerView.callbacks = new ComposerCallbacksImpl();
    }

    public interface ComposerCallbacks {
        void onTweetPost(String text);
    }

    public class ComposerCallbacksImpl implements ComposerCallbacks {
        @Override
        public void onTweetPost(String text) {
            Intent intent = new Intent(composerView.getContext(), TweetUploadService.class);
            intent.putExtra(TweetUploadService.EXTRA_USER_ID, session.getUserId());
            intent.putExtra(TweetUploadService.EXTRA_TWEET_TEXT, text);
            composerView.getContext().startService(intent);
        }
    }
}
