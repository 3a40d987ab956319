package scene;

import ui.KnowledgeController;

/**
 * Makes the home scene's presenter; client is the controller the presenter works through.
 */
public final class HomeSceneFactory {
    public final KnowledgeController client;

    public HomeSceneFactory(KnowledgeController client) {
        this.client = client;
    }
}
