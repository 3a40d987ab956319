package events;

/**
 * The user signed in.
 */
public final class LoginEvent {
}
