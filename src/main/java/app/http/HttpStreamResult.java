/*
 * Response whose body is left unread in a BufferedReader for the caller to consume.
 */
package app.http;

import java.io.BufferedReader;

public final class HttpStreamResult extends HttpResult {

    public final BufferedReader reader;

    public HttpStreamResult(int statusCode, BufferedReader reader) {
        super(statusCode);
        this.reader = reader;
    }
}
