/*
 * Immutable pair of a text string and an enabled flag.
 */
package app.holders;

public final class TextFlagParams {
    public final String text;
    public final boolean enabled;

    public TextFlagParams(final String text, final boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
