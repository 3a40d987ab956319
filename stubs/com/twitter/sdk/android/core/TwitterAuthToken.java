// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), not served by any registry.
package com.twitter.sdk.android.core;

/** An OAuth 1.0a user token and its secret. */
public class TwitterAuthToken extends AuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
