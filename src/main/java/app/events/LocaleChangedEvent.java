package app.events;

/**
 * The app's language was changed in the settings.
 */
public final class LocaleChangedEvent {
}
