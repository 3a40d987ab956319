package app.holders;

/** Asks lists to rebind their rows (after the user's settings loaded). */
public final class AdapterRefreshEvent {
}
