package app.holders;

/** Asks an open wine detail to reload. */
public final class GridDetailRefreshEvent {
}
