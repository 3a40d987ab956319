package events;

/**
 * The network connection changed.
 */
public final class NetworkStateEvent {
}
