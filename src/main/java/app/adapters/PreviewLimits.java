package app.adapters;

/** How many rows a collapsed preview list shows before "show more". */
public final class PreviewLimits {

    public static final int collapsedLimit = 5;

    private PreviewLimits() {
    }
}
