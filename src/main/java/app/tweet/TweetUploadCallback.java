package app.tweet;

import com.twitter.sdk.android.core.o_2;
import com.twitter.sdk.android.tweetcomposer.TweetUploadService;

import twitter.TwitterError;

import twittermodels.UploadedMedia;

import results.BaseValue;

public final class TweetUploadCallback extends com.twitter.sdk.android.core.b_2<UploadedMedia> {
    public final TweetUploadService uploadService;
    public final o_2 callback;
    public final String text;

    public TweetUploadCallback(TweetUploadService uploadService, o_2 callback, String text) {
        this.uploadService = uploadService;
        this.callback = callback;
        this.text = text;
    }

    @Override
    public final void c(BaseValue value) {
        // Only the uploaded media id is passed on, together with the text and callback held since
        // construction.
        String id = ((UploadedMedia)value.data).mediaId;
        this.uploadService.b(this.callback, this.text, id);
    }

    @Override
    public final void a(TwitterError twitterError) {
        // A failed upload hands only the error to the service; the stored text and callback are
        // not used on this path.
        this.uploadService.a(twitterError);
    }
}
