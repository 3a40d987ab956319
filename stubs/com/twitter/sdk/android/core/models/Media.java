// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), not served by any registry.
package com.twitter.sdk.android.core.models;

/** An uploaded media item, referred to in a tweet by its id. */
public class Media {
    public final long mediaId;
    public final String mediaIdString;

    public Media(long mediaId, String mediaIdString) {
        this.mediaId = mediaId;
        this.mediaIdString = mediaIdString;
    }
}
