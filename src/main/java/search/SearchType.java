package search;

/**
 * What a taste search looks for. Screens map ordinals to object types (1 region, 2 grape, any
 * other style), so the declaration order is fixed.
 */
public enum SearchType {
    WINE_STYLE,
    REGION,
    GRAPE
}
