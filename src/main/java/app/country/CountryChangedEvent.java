package app.country;

/**
 * Posted on the event bus when the user picked another country in the settings, so screens that
 * show country-bound content (prices, markets) load it again.
 */
public final class CountryChangedEvent {
}
