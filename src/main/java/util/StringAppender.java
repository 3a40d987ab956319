package util;

/**
 * Appends several strings to a builder in one call.
 */
public final class StringAppender {

    private StringAppender() {
    }

    public static StringBuilder appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
