package com.salesforce.android.knowledge.ui;

import knowledge.core.ArticleApi;
import presentation.ArticleSceneSelector;
import presentation.ArticleSceneStore;
import web.ArticleStyleFilter;

/**
 * How an article page is rendered: a is the knowledge client, b the extra style sheet, c the extra
 * script and d the filter of the links that may be opened.
 */
public final class a_2 {
    public final ArticleApi a;
    public final ArticleSceneStore b;
    public final ArticleSceneSelector c;
    public final ArticleStyleFilter d;

    public a_2(a_3 builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        this.d = builder.d;
    }

    /** Builder of the render options, for one knowledge client. */
    public static final class a_3 {
        public final ArticleApi a;
        public ArticleSceneStore b;
        public ArticleSceneSelector c;
        public ArticleStyleFilter d;

        public a_3(ArticleApi api) {
            this.a = api;
        }
    }
}
