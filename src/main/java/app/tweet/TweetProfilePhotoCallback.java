/*
 * Receives the result of a user lookup and sets the composer's profile photo from the returned
 * user, passing null to the view when the lookup fails.
 */
package app.tweet;

import com.twitter.sdk.android.core.TwitterException;

import com.twitter.sdk.android.core.models.User;

import com.twitter.sdk.android.core.Result;

public final class TweetProfilePhotoCallback extends com.twitter.sdk.android.core.Callback<User> {
    public final com.twitter.sdk.android.tweetcomposer.ComposerController composer;
    public TweetProfilePhotoCallback(com.twitter.sdk.android.tweetcomposer.ComposerController composer) {
        this.composer = composer;
    }

    @Override
    public final void success(Result value) {
        // The result's data is cast to User, the type this callback is declared for.
        this.composer.composerView.setProfilePhotoView((User)value.data);
    }

    @Override
    public final void failure(TwitterException twitterError) {
        this.composer.composerView.setProfilePhotoView(null);
    }
}
