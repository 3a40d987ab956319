/*
 * Immutable holder for a single long row id.
 */
package app.holders;

public final class RowIdParam {
    public final long rowId;

    public RowIdParam(final long rowId) {
        this.rowId = rowId;
    }
}
