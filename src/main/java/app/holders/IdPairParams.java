/*
 * Immutable pair of two long ids. Their meaning comes only from their order.
 */
package app.holders;

public final class IdPairParams {
    public final long firstId;
    public final long secondId;

    public IdPairParams(final long firstId, final long secondId) {
        this.firstId = firstId;
        this.secondId = secondId;
    }
}
