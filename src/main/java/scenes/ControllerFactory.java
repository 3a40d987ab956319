package scenes;

import ui.KnowledgeController;

/**
 * What the scene navigator builds each scene's presenter with: the knowledge controller.
 */
public final class ControllerFactory {

	public final KnowledgeController knowledgeController;

	public ControllerFactory(KnowledgeController knowledgeController) {
		this.knowledgeController = knowledgeController;
	}
}
