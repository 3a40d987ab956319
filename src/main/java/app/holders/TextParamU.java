/*
 * Holds one text string, set from the first constructor argument.
 */
package app.holders;

public final class TextParamU {
    public final String text;

    public TextParamU(final String text, final String second, final String third, final String fourth) {
        this.text = text;
    }
}
