package events;

/**
 * Sticky event left on the bus by an earlier checkout screen; the wine club order summary drops
 * any pending one when it opens, so the stale state is not delivered to it.
 */
public final class HolderCache {
}
