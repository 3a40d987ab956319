/*
 * Holds one text string, set from the first argument; the no-argument form gives null.
 */
package app.holders;

public final class TextParamW {
    public final String text;

    public TextParamW() {
        this.text = null;
    }

    public TextParamW(final String text, final String message) {
        this.text = text;
    }
}
