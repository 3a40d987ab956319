package app.holders;

/** Tells that the user's vintages changed and lists should reload. */
public final class VintagesRefreshEvent {
}
