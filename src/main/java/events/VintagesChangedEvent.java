package events;

/**
 * The vintages shown for a wine changed.
 */
public final class VintagesChangedEvent {
}
