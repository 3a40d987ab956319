package androidx.preference;

/**
 * Static helper of the app: reads an id given as text.
 */
public final class HelpArticleIds {
    private HelpArticleIds() {
    }

    /** The id written in the text, without surrounding blanks (the help centre's article ids are text). */
    public static String fromText(String text) {
        return text.trim();
    }
}
