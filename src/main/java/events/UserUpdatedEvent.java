package events;

/**
 * The signed-in user's profile changed.
 */
public final class UserUpdatedEvent {
}
