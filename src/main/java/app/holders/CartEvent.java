package app.holders;

/** Tells that the carts changed, so a cart screen processes its cart again. */
public final class CartEvent {
}
