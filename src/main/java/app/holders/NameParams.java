/*
 * Immutable holder for a single name string.
 */
package app.holders;

public final class NameParams {
    public final String name;

    public NameParams(final String name) {
        this.name = name;
    }
}
