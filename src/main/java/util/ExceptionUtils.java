package util;

/**
 * Turns a caught Throwable into something that can be thrown without a throws clause.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * Errors are rethrown as they are; runtime exceptions are returned as they are; checked
     * exceptions come back wrapped in a RuntimeException, for the caller to throw.
     */
    public static RuntimeException wrap(Throwable error) {
        if (error instanceof Error) {
            throw (Error) error;
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException) error;
        }
        return new RuntimeException(error);
    }
}
