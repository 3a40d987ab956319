package presentation;

import provider.ArticleSelector;

/**
 * The script the article scene runs in every article, from the controller's article script.
 */
public final class ArticleSceneSelector {
    public final ArticleSelector source;

    public ArticleSceneSelector(ArticleSelector source) {
        this.source = source;
    }

    public String getScript() {
        return source != null ? source.getScript() : "";
    }
}
