/*
 * Immutable pair of two strings, kept in constructor order.
 */
package app.holders;

public final class StringPairParams {
    public final String first, second;

    public StringPairParams(final String first, final String second) {
        this.first = first;
        this.second = second;
    }
}
