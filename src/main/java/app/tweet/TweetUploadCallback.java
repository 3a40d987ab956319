/*
 * Continues posting a tweet once its media is uploaded: the returned media id string is used to
 * post the text with the same session. An upload failure goes to the service's fail method, and
 * the tweet is not posted.
 */
package app.tweet;

import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.TweetUploadService;

import com.twitter.sdk.android.core.TwitterException;

import com.twitter.sdk.android.core.models.Media;

import com.twitter.sdk.android.core.Result;

public final class TweetUploadCallback extends com.twitter.sdk.android.core.Callback<Media> {
    public final TweetUploadService uploadService;
    /**
     * Holds the session used for the tweet post.
     */
    public final TwitterSession callback;
    public final String text;

    public TweetUploadCallback(TweetUploadService uploadService, TwitterSession callback, String text) {
        this.uploadService = uploadService;
        this.callback = callback;
        this.text = text;
    }

    @Override
    public final void success(Result value) {
        String id = ((Media)value.data).mediaIdString;
        // mediaIdString is the id the tweet post attaches the uploaded media with.
        this.uploadService.uploadTweet(this.callback, this.text, id);
    }

    @Override
    public final void failure(TwitterException twitterError) {
        this.uploadService.fail(twitterError);
    }
}
