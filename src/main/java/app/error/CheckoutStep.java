package app.error;

/**
 * One item that a checkout presenter binds into its list; the presenter only passes it on.
 */
public interface CheckoutStep {
}
