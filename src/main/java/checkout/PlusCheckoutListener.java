package checkout;

/**
 * A signal without content: posted or set when a Plus checkout step is done (its response body,
 * when it is one, is not read).
 */
public final class PlusCheckoutListener {
}
