// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), not served by any registry.
package com.twitter.sdk.android.core;

/** Holds the kit's logger. */
public class Twitter {
    private static final Logger LOGGER = new Logger();

    public static Logger getLogger() {
        return LOGGER;
    }
}
