package app.http;

import java.net.URI;
import java.util.HashMap;

/**
 * HTTP operations. request takes the method, an expected hash and extra headers.
 */
public interface HttpClient {

    HttpResponse fetch(URI uri, String userAgent);
    HttpStreamResponse fetchStream(URI uri);
    HttpResponse request(URI uri, HttpMethod method, String expectedHash, HashMap<String, String> headers);
    HttpResponse head(URI uri);
    void close();
}
