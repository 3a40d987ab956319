/*
 * Base for HTTP responses carrying the status code; any code from 200 to 299 counts as successful.
 */
package app.http;

public abstract class HttpResult {

    public final int statusCode;

    public HttpResult(final int statusCode) {
        this.statusCode = statusCode;
    }

    public final boolean isSuccessful() {
        return (statusCode >= 200 && statusCode < 300);
    }
}
