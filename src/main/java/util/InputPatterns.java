package util;

import java.util.regex.Pattern;

/**
 * Argument checks for builders and the shared input pattern they load with them.
 */
public final class InputPatterns {

    /** Salesforce record and organization ids: 15 characters, or 18 with the checksum suffix. */
    public static final Pattern PATTERN = Pattern.compile("^[a-zA-Z0-9]{15}(?:[a-zA-Z0-9]{3})?$");
    public static final Pattern pattern = PATTERN;

    private InputPatterns() {
    }

    /** Throws IllegalArgumentException with message when condition is false. */
    public static void check(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
