package http;

/**
 * A request answered with an HTTP error: the status code and the body the server sent.
 */
public class ResponseException extends Exception {
    public final int code;
    public final String body;

    public ResponseException(int code, String body) {
        super("HTTP " + code + ": " + body);
        this.code = code;
        this.body = body;
    }
}
