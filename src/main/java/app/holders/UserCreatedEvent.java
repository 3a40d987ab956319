package app.holders;

/** Tells that an (unregistered) user account was created and stored. */
public final class UserCreatedEvent {
}
