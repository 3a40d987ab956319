// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), not served by any registry.
package com.twitter.sdk.android.core;

public abstract class AuthToken {
}
