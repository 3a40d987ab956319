package app.events;

/**
 * The settings list shows changed values and is drawn again.
 */
public final class SettingsRefreshEvent {
}
