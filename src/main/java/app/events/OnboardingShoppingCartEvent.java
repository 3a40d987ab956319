package app.events;

/**
 * The user has carts, so the onboarding shows the shopping cart message.
 */
public final class OnboardingShoppingCartEvent {
}
