package nn;

/** The title and text string resources of an engagement card. */
public final class SortItemContent {
    public final int title;
    public final int text;

    public SortItemContent(int title, int text) {
        this.title = title;
        this.text = text;
    }
}
