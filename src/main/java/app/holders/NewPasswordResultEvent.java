/*
 * Immutable pair of two strings, kept in constructor order.
 */
package app.holders;

public final class NewPasswordResultEvent {
    public final String first;
    public final String second;

    public NewPasswordResultEvent(final String first, final String second) {
        this.first = first;
        this.second = second;
    }
}
