package app.linkpreview;

/**
 * What a page says about itself: its title, its description and the address of its icon. Each
 * is null when the page does not give it.
 */
public final class LinkMetadata {
    public final String title;
    public final String description;
    public final String imageUrl;

    public LinkMetadata(String title, String description, String imageUrl) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
    }
}
