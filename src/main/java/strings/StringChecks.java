/*
 * Both checks return true for null and for a zero-length sequence, and whitespace counts as
 * content.
 */
package strings;

/**
 * Null-safe emptiness checks for strings.
 */
public final class StringChecks {

    private StringChecks() {
    }

    public static boolean isNullOrEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(CharSequence value) {
        return isNullOrEmpty(value);
    }
}
