/*
 * Builds a GET request that reconnects a chat session: the session key goes in a header and the
 * offset goes in the URL query. toJson serializes the object itself with Gson.
 */
package app.rendavan;

import com.google.gson.Gson;

import http.HttpRequest;

import okhttp3.Request;

public final class ReconnectSessionRequest implements ReconnectRequest {
    /**
     * Both fields are transient, so Gson's default toJson leaves them out of the output.
     */
    public final transient long offset;
    public final transient String sessionKey;

    public ReconnectSessionRequest(String sessionKey, long offset) {
        this.sessionKey = sessionKey;
        this.offset = offset;
    }

    @Override
    public final HttpRequest buildRequest(String host, Gson gson, int position) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        // buildUrl runs first, so a null host throws before any header is added.
        String url = buildUrl(host);
        Request.Builder requestBuilder = builder.requestBuilder;
        requestBuilder.url(url);
        requestBuilder.addHeader("Accept", "application/json; charset=utf-8");
        requestBuilder.addHeader("x-rendavan-api-version", "43");
        requestBuilder.addHeader("x-rendavan-session-key", sessionKey);
        requestBuilder.addHeader("x-rendavan-affinity", "null");
        // The request is a GET with no body, so nothing from toJson is attached.
        requestBuilder.method("GET", null);
        return new HttpRequest(builder);
    }

    @Override
    public final String toJson(Gson gson) {
        return gson.toJson(this);
    }

    @Override
    public final String buildUrl(String host) {
        if (host == null) {
            throw new NullPointerException("RendaVan Pod must not be null");
        }
        // With offset 12, the request goes over https to the given host, at path
        // /chat/rest/System/ReconnectSession with query ReconnectSession.offset=12.
        return String.format("https://%s/chat/rest/%s?ReconnectSession.offset=%s", host, "System/ReconnectSession", offset);
    }
}
