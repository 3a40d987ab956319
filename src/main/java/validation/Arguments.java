package validation;

/**
 * Argument checks that fail fast with the caller's message.
 */
public final class Arguments {

    private Arguments() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
