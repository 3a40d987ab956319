/*
 * Immutable holder for a raw Class reference, stored as passed.
 */
package app.holders;

public final class ClassHolder {
    public final Class type;

    public ClassHolder(Class type) {
        this.type = type;
    }
}
