// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), not served by any registry.
package com.twitter.sdk.android.core.models;

import java.util.List;

/**
 * Has no aspect ratio or duration, unlike Twitter Kit's VideoInfo.
 */
public class VideoInfo {
    public final List<Variant> variants;

    public VideoInfo(List<Variant> variants) {
        this.variants = variants;
    }

    public static class Variant {
        public final long bitrate;
        public final String contentType;
        public final String url;

        public Variant(long bitrate, String contentType, String url) {
            this.bitrate = bitrate;
            this.contentType = contentType;
            this.url = url;
        }
    }
}
