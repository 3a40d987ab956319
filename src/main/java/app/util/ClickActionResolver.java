package app.util;

/**
 * Helpers for enum values stored as ints, numbered from 1 in declaration order (an origin, a walk
 * direction).
 */
public final class ClickActionResolver {

    private ClickActionResolver() {
    }

    /** Whether {@code value} is the constant {@code type}. */
    public static boolean isType(int type, int value) {
        return type == value;
    }

    /** The 0-based position of the constant {@code value} in its enum. */
    public static int ordinal(int value) {
        return value - 1;
    }
}
