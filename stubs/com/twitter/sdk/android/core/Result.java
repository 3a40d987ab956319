// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), not served by any registry.
package com.twitter.sdk.android.core;

import retrofit2.Response;

/** The body of a successful Twitter call, with its HTTP response when there is one. */
public class Result<T> {
    public final T data;
    public final Response response;

    public Result(T data, Response response) {
        this.data = data;
        this.response = response;
    }
}
