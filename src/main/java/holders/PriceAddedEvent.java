package holders;

/**
 * Posted after a price was added to a wine.
 */
public final class PriceAddedEvent {
}
