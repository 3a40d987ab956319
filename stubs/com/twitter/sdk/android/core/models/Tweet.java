// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), not served by any registry.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public final long id;
    public final String text;
    public final TweetEntities entities;
    public final TweetEntities extendedEntities;

    public Tweet(long id, String text, TweetEntities entities, TweetEntities extendedEntities) {
        this.id = id;
        this.text = text;
        this.entities = entities;
        this.extendedEntities = extendedEntities;
    }
}
