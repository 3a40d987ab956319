// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), not served by any registry.
package com.twitter.sdk.android.core;

/** The kit's logger; logging goes straight to android.util.Log, so it has no state of its own. */
public class Logger {
}
