package filterchanges;

/**
 * Posted when a filter selection changed.
 */
public final class FilterChangedEvent {
}
