package androidx.preference;

/**
 * Static helper of the app: reads an id given as text.
 */
public final class b_2 {
    private b_2() {
    }

    /** The id written in the text, without surrounding blanks (the help centre's article ids are text). */
    public static String k(String text) {
        return text.trim();
    }
}
