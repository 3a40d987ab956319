/*
 * Immutable holder for a single text string.
 */
package app.holders;

public final class TextParamT {
    public final String text;

    public TextParamT(final String text) {
        this.text = text;
    }
}
