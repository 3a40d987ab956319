package network;

/**
 * A failed API request: the HTTP status of an unsuccessful answer (0 when no answer came, the
 * cause then being the I/O failure).
 */
public class RequestError extends Exception {
    public final int code;

    public RequestError(int code, String message) {
        super(message);
        this.code = code;
    }

    public RequestError(Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause);
        this.code = 0;
    }
}
