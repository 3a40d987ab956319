package presentation;

import provider.ArticleCache;

/**
 * The style sheet the article scene adds to every article, from the controller's article style.
 */
public final class ArticleSceneStore {
    public final ArticleCache source;

    public ArticleSceneStore(ArticleCache source) {
        this.source = source;
    }

    public String getCss() {
        return source != null ? source.getCss() : "";
    }
}
