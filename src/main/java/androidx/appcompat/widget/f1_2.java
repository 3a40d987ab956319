package androidx.appcompat.widget;

/**
 * Joins two strings with a separator between them.
 */
public final class f1_2 {
    private f1_2() {
    }

    public static String e(String first, String separator, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        return builder.toString();
    }
}
