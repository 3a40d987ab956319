package sv;

/**
 * String checks on view tags.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    /** Whether the tag holds the marker anywhere in it; a null tag holds none. */
    public static boolean hasMarker(String tag, String marker) {
        return tag != null && tag.contains(marker);
    }
}
