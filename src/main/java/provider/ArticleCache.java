package provider;

/**
 * The style sheet the article screen adds to every article; null adds none.
 */
public final class ArticleCache {
    public final String css;

    public ArticleCache(String css) {
        this.css = css;
    }

    public String getCss() {
        return css != null ? css : "";
    }
}
