package holders;

/**
 * Posted when the local cellar changed.
 */
public final class CellarUpdatedEvent {
}
