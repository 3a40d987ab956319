package com.salesforce.android.knowledge.ui;

import knowledge.core.ArticleApi;
import presentation.ArticleSceneSelector;
import presentation.ArticleSceneStore;
import web.ArticleStyleFilter;

/**
 * How an article page is rendered: the knowledge client, the extra style sheet, the extra script and
 * the filter of the links that may be opened.
 */
public final class ArticleRenderOptions {
    public final ArticleApi articleApi;
    public final ArticleSceneStore styleSheet;
    public final ArticleSceneSelector script;
    public final ArticleStyleFilter linkFilter;

    public ArticleRenderOptions(Builder builder) {
        this.articleApi = builder.articleApi;
        this.styleSheet = builder.styleSheet;
        this.script = builder.script;
        this.linkFilter = builder.linkFilter;
    }

    /** Builder of the render options, for one knowledge client. */
    public static final class Builder {
        public final ArticleApi articleApi;
        public ArticleSceneStore styleSheet;
        public ArticleSceneSelector script;
        public ArticleStyleFilter linkFilter;

        public Builder(ArticleApi api) {
            this.articleApi = api;
        }
    }
}
