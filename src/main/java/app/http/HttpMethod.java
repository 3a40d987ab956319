/*
 * Request methods that HttpClient.request can take: GET and POST.
 */
package app.http;

public enum HttpMethod {
    GET,
    POST
}
