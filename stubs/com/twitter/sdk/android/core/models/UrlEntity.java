// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), not served by any registry.
package com.twitter.sdk.android.core.models;

/** A link inside a tweet's text: the t.co url the kit opens on a tap. */
public class UrlEntity {
    public final String url;

    public UrlEntity(String url) {
        this.url = url;
    }
}
