package wine;

/**
 * Kinds of wine that explore offers next to the wine types but that are no wine type of their
 * own: natural wine is a filter flag, not a type id.
 */
public enum SpecialWineType {
    NATURAL
}
