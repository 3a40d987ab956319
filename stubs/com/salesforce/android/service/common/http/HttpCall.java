// Stand-in for the Salesforce Service SDK common library's HTTP call (com.salesforce.service:service-common), not served by any registry.
package com.salesforce.android.service.common.http;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.Call;
import okhttp3.ResponseBody;

/**
 * One HTTP request on an OkHttp call: execute runs it once (an I/O failure is thrown unchecked)
 * and close releases the response body.
 */
public final class HttpCall {
    public final Call call;
    private Response response;

    public HttpCall(Call call) {
        this.call = call;
    }

    public synchronized Response execute() {
        if (response == null) {
            try {
                response = new Response(call.execute());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return response;
    }

    public Request request() {
        return new Request(call.request());
    }

    public synchronized void close() throws IOException {
        if (response != null && response.body != null) {
            response.body.close();
        }
    }

    /** The response: its status code and its body, read once. */
    public static final class Response {
        public final okhttp3.Response delegate;
        public final int code;
        public final ResponseBody body;

        Response(okhttp3.Response delegate) {
            this.delegate = delegate;
            this.code = delegate.code();
            this.body = delegate.body();
        }
    }

    /** The request that the call sends. */
    public static final class Request {
        public final okhttp3.Request delegate;

        Request(okhttp3.Request delegate) {
            this.delegate = delegate;
        }
    }
}
