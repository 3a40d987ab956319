package events;

/**
 * The user's wines changed (added, rated, wishlisted, removed).
 */
public final class UserVintagesChangedEvent {
}
