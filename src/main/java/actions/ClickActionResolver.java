package actions;

/**
 * Helpers for enum constants that the code carries as ints: a constant is its ordinal plus 1, and
 * 0 stands for null. Equality checks compare the int codes; ordinal lookups give the 0-based
 * ordinal back.
 */
public final class ClickActionResolver {

    private ClickActionResolver() {
    }

    /** True when value is the constant with the given code. */
    public static boolean matches(int code, int value) {
        return code == value;
    }

    public static boolean isEqual(int code, int value) {
        return matches(code, value);
    }

    public static boolean isEnabled(int code, int value) {
        return matches(code, value);
    }

    public static boolean isType(int code, int value) {
        return matches(code, value);
    }

    public static boolean isVisible(int code, int state) {
        return matches(code, state);
    }

    public static boolean hasFlag(int value, int code) {
        return matches(code, value);
    }

    public static boolean resolve(int code, int value) {
        return matches(code, value);
    }

    /** 0-based ordinal of a coded constant; for example code 1 gives 0. */
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException("null enum constant");
        }
        return value - 1;
    }

    public static int ordinalOf(int value) {
        return ordinal(value);
    }

    public static int resolve(int value) {
        return ordinal(value);
    }

    /** The codes of an enum with count constants: 1 to count. */
    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }
}
