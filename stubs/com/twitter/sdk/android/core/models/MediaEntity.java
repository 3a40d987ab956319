// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), not served by any registry.
package com.twitter.sdk.android.core.models;

public class MediaEntity {
    public final String mediaUrlHttps;
    public final String type;
    public final VideoInfo videoInfo;

    public MediaEntity(String mediaUrlHttps, String type, VideoInfo videoInfo) {
        this.mediaUrlHttps = mediaUrlHttps;
        this.type = type;
        this.videoInfo = videoInfo;
    }
}
