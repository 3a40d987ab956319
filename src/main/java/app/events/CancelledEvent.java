package app.events;

/**
 * The net promoter score question was closed without an answer.
 */
public final class CancelledEvent {
}
