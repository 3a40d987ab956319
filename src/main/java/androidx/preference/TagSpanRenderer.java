package androidx.preference;

import io.noties.markwon.SpannableBuilder;

/**
 * Helper of the app's HTML rendering: appends single characters to the text being built.
 */
public final class TagSpanRenderer {
    private TagSpanRenderer() {
    }

    /** Appends c to the end of target. */
    public static void appendChar(SpannableBuilder target, char c) {
        target.append(c);
    }
}
