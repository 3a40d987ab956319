package http;

import okhttp3.Request;

/**
 * An HTTP request ready to send, built from an OkHttp request builder that callers fill in.
 */
public final class HttpRequest {

    public final Request request;

    public HttpRequest(Builder builder) {
        this.request = builder.requestBuilder.build();
    }

    public static final class Builder {

        public final Request.Builder requestBuilder = new Request.Builder();
    }
}
