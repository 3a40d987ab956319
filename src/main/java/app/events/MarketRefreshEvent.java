package app.events;

/**
 * The market changed, so screens that show its offers load them again.
 */
public final class MarketRefreshEvent {
}
