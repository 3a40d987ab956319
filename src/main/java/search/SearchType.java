package search;

/**
 * What a taste search looks for. Screens map ordinals to object types (1 region, 2 grape, any
 * other style), so the declaration order is fixed. listName is how analytics names the list.
 */
public enum SearchType {
    WINE_STYLE("Styles"),
    REGION("Regions"),
    GRAPE("Grapes");

    public final String listName;

    SearchType(String listName) {
        this.listName = listName;
    }
}
