package androidx.viewpager2.adapter;

/** Text helpers of the list adapters. */
public final class AdapterHelper {

    private AdapterHelper() {
    }

    /**
     * The text from {@code begin} up to {@code end}, where a negative end counts back from the
     * text's end: ("a, b, ", -2, 0) gives "a, b", dropping the trailing separator.
     */
    public static String substringFrom(String text, int end, int begin) {
        int stop = end < 0 ? text.length() + end : end;
        if (stop < begin) {
            return "";
        }
        return text.substring(begin, stop);
    }
}
