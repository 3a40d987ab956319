package events;

/**
 * The user left the shipping step.
 */
public final class ShippingCancelledEvent {
}
