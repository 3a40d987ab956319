package provider;

/**
 * The script the article screen runs in every article; null runs none.
 */
public final class ArticleSelector {
    public final String script;

    public ArticleSelector(String script) {
        this.script = script;
    }

    public String getScript() {
        return script != null ? script : "";
    }
}
