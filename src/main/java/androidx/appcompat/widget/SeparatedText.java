package androidx.appcompat.widget;

/**
 * Joins two strings with a separator between them.
 */
public final class SeparatedText {
    private SeparatedText() {
    }

    public static String join(String first, String separator, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        return builder.toString();
    }
}
