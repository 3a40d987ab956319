/*
 * Response whose body has already been read into one string.
 */
package app.http;

public final class HttpStringResult extends HttpResult {

    public final String body;

    public HttpStringResult(int statusCode, String body) {
        super(statusCode);
        this.body = body;
    }
}
