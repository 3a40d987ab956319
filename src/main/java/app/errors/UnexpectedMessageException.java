package app.errors;

/**
 * Thrown when a value matches none of the cases that handle it; code tells which case set failed.
 */
public final class UnexpectedMessageException extends RuntimeException {
    public final int code;

    public UnexpectedMessageException(int code) {
        super("No branch matched (case set " + code + ")");
        this.code = code;
    }
}
