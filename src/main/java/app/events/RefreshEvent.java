package app.events;

/**
 * Asks the open detail screen to load its content again.
 */
public final class RefreshEvent {
}
