package events;

/**
 * The user finished registering.
 */
public final class RegistrationCompletedEvent {
}
