/*
 * Holds one OkHttpClient, built at construction from whatever the caller set beforehand on the
 * builder's OkHttp builder.
 */
package network;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client that a builder describes.
 */
public final class HttpClientImpl {

    public final OkHttpClient client;

    public HttpClientImpl(Builder builder) {
        this.client = builder.okHttpBuilder.build();
    }

    public static final class Builder {
        public final OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
    }
}
