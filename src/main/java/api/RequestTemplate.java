package api;

import okhttp3.Request;

/**
 * Makes the HTTP request of one API call against a base URL.
 */
public interface RequestTemplate {

    Request create(String baseUrl);
}
