package app.holders;

/** Asks the activity feed to reload from the start. */
public final class RefreshFeedParams {
}
