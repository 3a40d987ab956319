/*
 * Holds one text string; the no-argument constructor leaves it null.
 */
package app.holders;

public final class TextParam {
    public final String text;

    public TextParam() {
        this.text = null;
    }

    public TextParam(final String text) {
        this.text = text;
    }
}
