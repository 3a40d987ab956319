/*
 * Network operations the app calls: plain and streamed fetches, a method-selectable request with
 * expected hash and headers, HEAD, and close.
 */
package app.http;

import java.net.URI;
import java.util.HashMap;

public interface HttpClient {

    HttpResult fetch(URI uri, String userAgent);
    HttpStreamResult fetchStream(URI uri);
    HttpResult request(URI uri, HttpMethod method, String expectedHash, HashMap<String, String> headers);
    HttpResult head(URI uri);
    void close();
}
