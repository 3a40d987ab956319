package http;

import com.salesforce.android.service.common.http.HttpCall;

import network.HttpClientImpl;
import okhttp3.Request;

/**
 * Makes calls for requests on one shared HTTP client.
 */
public final class HttpClientWrapper {

    public final HttpClientImpl client;

    public HttpClientWrapper(HttpClientImpl client) {
        this.client = client;
    }

    public HttpCall newCall(Request request) {
        return new HttpCall(client.client.newCall(request));
    }
}
