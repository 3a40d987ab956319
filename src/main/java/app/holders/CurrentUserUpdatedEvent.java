package app.holders;

/** Tells that the signed-in user's data was saved anew. */
public final class CurrentUserUpdatedEvent {
}
