package minimize;

import cache.DrawableHolder;
import floating.FloatingViewManager;
import floating.FloatingViewTracker;
import ui.KnowledgeController;

/**
 * Minimizing of the help center: the bubble manager, and the article that was open when it was
 * minimized.
 */
public final class MinimizeController {
    public final KnowledgeController controller;
    public final FloatingViewManager viewManager;
    public DrawableHolder minimizedArticle;

    public MinimizeController(KnowledgeController controller) {
        this.controller = controller;
        this.viewManager = new FloatingViewManager(new FloatingViewTracker(controller.lifecycleTracker));
    }
}
