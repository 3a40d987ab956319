package holders;

/**
 * Posted when the stored default price range changed.
 */
public final class PriceRangeUpdatedEvent {
}
