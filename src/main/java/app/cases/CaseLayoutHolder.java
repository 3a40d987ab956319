/*
 * Bundles one case-layout request with its store client, server source and rounding utility, and
 * owns the LayoutState that CachedLoader checks before publishing a LayoutResult.
 */
package app.cases;

import app.caselayout.store.LearnMoreClickListener;
import server.ServerSource;
import layout.LayoutState;
import models.LayoutResult;
import params.CaseLayoutParams;
import rounding.RoundingUtils;

/**
 * Holds the case layout request, its collaborators and the layout state being collected.
 */
public class CaseLayoutHolder extends CachedLoader<LayoutResult> {

    public CaseLayoutHolder(CaseLayoutParams case_, LearnMoreClickListener store, ServerSource dependencies, RoundingUtils storage) {
        this.request = case_;
        this.storage = storage;
        // The state starts empty, so emitIfComplete publishes nothing until all five parts have
        // been filled in.
        this.state = new LayoutState();
        this.api = store;
        this.dependencies = dependencies;
    }

    final CaseLayoutParams request;
    final RoundingUtils storage;
    final LayoutState state;
    final LearnMoreClickListener api;
    final ServerSource dependencies;
}
