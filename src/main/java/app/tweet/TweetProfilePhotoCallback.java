package app.tweet;

import twitter.TwitterError;

import twittermodels.ProfileUser;

import results.BaseValue;

public final class TweetProfilePhotoCallback extends com.twitter.sdk.android.core.b_2<ProfileUser> {
    public final com.twitter.sdk.android.tweetcomposer.a_2 composer;
    public TweetProfilePhotoCallback(com.twitter.sdk.android.tweetcomposer.a_2 composer) {
        this.composer = composer;
    }

    @Override
    public final void c(BaseValue value) {
        // The data is cast to ProfileUser without a check. On error the view is given null
        // instead, so it must accept a missing profile.
        this.composer.a.setProfilePhotoView((ProfileUser)value.data);
    }

    @Override
    public final void a(TwitterError twitterError) {
        this.composer.a.setProfilePhotoView(null);
    }
}
