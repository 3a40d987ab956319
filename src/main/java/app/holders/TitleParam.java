/*
 * Immutable holder for a single title string.
 */
package app.holders;

public final class TitleParam {
    public final String title;

    public TitleParam(final String title) {
        this.title = title;
    }
}
