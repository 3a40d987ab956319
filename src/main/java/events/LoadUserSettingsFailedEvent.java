package events;

/**
 * Loading the user's settings from the server failed.
 */
public final class LoadUserSettingsFailedEvent {
}
