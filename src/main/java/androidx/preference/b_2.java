package androidx.preference;

/**
 * Static helper of the app: reads a numeric id given as text.
 */
public final class b_2 {
    private b_2() {
    }

    /** The id written in text (decimal); throws NumberFormatException for anything else. */
    public static long k(String text) {
        return Long.parseLong(text.trim());
    }
}
