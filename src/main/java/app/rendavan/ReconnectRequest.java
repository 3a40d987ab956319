/*
 * Contract for requests that build their URL from a host, their JSON with Gson, and an HTTP
 * request.
 */
package app.rendavan;

import com.google.gson.Gson;

import http.HttpRequest;

import okhttp3.MediaType;

public interface ReconnectRequest {
    /**
     * JSON content type with a UTF-8 charset, shared by all implementations as an interface
     * constant.
     */
    MediaType JSON_MEDIA_TYPE = MediaType.Companion.get("application/json; charset=utf-8");

    HttpRequest buildRequest(String host, Gson gson, int position);

    String toJson(Gson gson);

    String buildUrl(String host);
}
