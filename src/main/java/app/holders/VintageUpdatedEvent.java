package app.holders;

/** Tells that a vintage of the user was updated. */
public final class VintageUpdatedEvent {
}
