package cb;

/**
 * Event posted once the checkout prices of a vintage's wine have been loaded and stored, so
 * screens showing the vintage read them again.
 */
public final class CheckoutPricesLoadedEvent {
}
