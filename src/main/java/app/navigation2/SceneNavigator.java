/*
 * Moves between knowledge scenes on a SceneBackStack whose head is the current scene. The open
 * methods build a presenter from the factory reached through the KnowledgeController dependencies
 * and hand it to pushScene, which tells every listener of the move. navigateBack pops the head,
 * records an analytics event, tells listeners, and closes the dependencies once nothing is left on
 * the stack.
 */
package app.navigation2;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import analytics2.Analytics;

import article.detail.ArticlePresenter;
import article.list.ArticleListPresenter;
import app.knowledge.model.Article;
import com.salesforce.android.knowledge.core.model.ArticleSummary;

import events.MessageBus;

import knowledge.search.SearchPresenter;
import com.salesforce.android.knowledge.ui.KnowledgeScene;

import scenes.ControllerFactory;
import scenes.Stateful;

import transition.SceneTransition;

import ui.KnowledgeController;

/**
 * Navigates between knowledge scenes using a back stack and notifies listeners
 * when scenes are pushed or popped.
 */
public final class SceneNavigator {

	public interface SceneListener {

		void onSceneChanged(KnowledgeScene fromScene, KnowledgeScene toScene);

		void onSceneBack(KnowledgeScene fromScene, KnowledgeScene toScene);
	}

	public final SceneBackStack backStack;
	public final MessageBus bus;
	public final KnowledgeController dependencies;
	@NonNull
	public final Set<SceneListener> listeners;

	public SceneNavigator(@NonNull Builder builder) {
		dependencies = builder.dependencies;
		backStack = builder.backStack;
		bus = builder.bus;
		// The builder's listeners are copied into a read-only set, so later changes to the builder
		// don't reach this navigator, and the order in which listeners are called is unspecified.
		listeners = Collections.unmodifiableSet(new HashSet<>(builder.listeners));
	}

	public static final class Builder {

		public final KnowledgeController dependencies;
		public final HashSet<SceneListener> listeners = new HashSet<>();
		public SceneBackStack backStack;
		public SceneTransition transition;
		public MessageBus bus;

		public Builder(@NonNull KnowledgeController dependencies) {
			this.dependencies = dependencies;
		}
	}

	public void openArticleDetail(@NonNull ArticleSummary topic) {
		ControllerFactory controllers = dependencies.controllers;
		// This local hides the field, so below it "dependencies" means the factory's
		// knowledgeController.
		KnowledgeController dependencies = controllers.knowledgeController;

		ArticlePresenter.Dependencies presenterDependencies = new ArticlePresenter.Dependencies(dependencies,
			topic,
			new ArticlePresenter.Marker());

		ArticlePresenter contentController = new ArticlePresenter(presenterDependencies);

		pushScene(KnowledgeScene.SCENE_ARTICLE_DETAIL, contentController);
	}

	public void openArticleList(@NonNull Article article) {
		ControllerFactory controllers = dependencies.controllers;
		KnowledgeController dependencies = controllers.knowledgeController;

		ArticleListPresenter contentController = new ArticleListPresenter(dependencies, article);
		pushScene(KnowledgeScene.SCENE_ARTICLE_LIST, contentController);
	}

	public void pushScene(@NonNull KnowledgeScene scene, @NonNull Stateful<?> controller) {
		// The source scene is read before the push, so the first open on an empty stack reports
		// SCENE_NONE as the scene it came from.
		KnowledgeScene fromScene = backStack.isEmpty() ? KnowledgeScene.SCENE_NONE : backStack.peek().scene;
		backStack.push(new SceneBackStack.SceneEntry(scene, controller));
		for (SceneListener listener : listeners) {
			listener.onSceneChanged(fromScene, scene);
		}
	}

	public void openSearch() {
		final KnowledgeScene searchScene = KnowledgeScene.SCENE_SEARCH;
		// Walks from the bottom of the stack upward and drops only the first search entry it
		// meets. Removing through the iterator bypasses SceneBackStack.pop, so the controller is
		// disposed here by hand.
		for (Iterator<SceneBackStack.SceneEntry> it = backStack.descendingIterator(); it.hasNext(); ) {
			SceneBackStack.SceneEntry sceneEntry = it.next();
			if (sceneEntry.scene == searchScene) {
				sceneEntry.controller.dispose();
				it.remove();
				break;
			}
		}

		ControllerFactory controllers = dependencies.controllers;
		SearchPresenter searchPresenter = new SearchPresenter(controllers.knowledgeController);

		pushScene(searchScene, searchPresenter);
	}

	public void navigateBack() {
		if (!backStack.isEmpty()) {
			SceneBackStack.SceneEntry entry = backStack.pop();
			// Read after the pop, so it names the new top, or SCENE_NONE when the stack has just
			// emptied.
			final KnowledgeScene next = backStack.isEmpty() ? KnowledgeScene.SCENE_NONE : backStack.peek().scene;
			Analytics.track("KNOWLEDGE_UI_USER_NAVIGATE_BACK",
				"KNOWLEDGE_UI_DATA_KNOWLEDGE_FROM_SCENE",
				entry.scene,
				"KNOWLEDGE_UI_DATA_KNOWLEDGE_TO_SCENE",
				next);

			for (SceneListener listener : listeners) {
				listener.onSceneBack(entry.scene, next);
			}
		}

		// Also runs when the stack was empty on entry, so a back call with nothing stacked still
		// closes the dependencies.
		if (backStack.peek() == null) {
			dependencies.close();
		}
	}

	/**
	 * Goes back to the home scene, leaving every scene above it; stays put when home is not on the
	 * stack.
	 */
	public void openHome() {
		boolean hasHome = false;
		for (SceneBackStack.SceneEntry entry : backStack) {
			if (entry.scene == KnowledgeScene.SCENE_HOME) {
				hasHome = true;
				break;
			}
		}
		// Example: with DETAIL over LIST over HOME, two navigateBack calls run, each tracked and
		// sent to listeners, and the loop stops with HOME on top.
		while (hasHome && !backStack.isEmpty() && backStack.peek().scene != KnowledgeScene.SCENE_HOME) {
			navigateBack();
		}
	}

	public boolean isAtHome() {
		// iterator() starts at the head, so the top entry is skipped and the one beneath it is
		// checked. The result is true only when the second scene from the top is home; stacks of
		// fewer than two entries give false.
		Iterator<SceneBackStack.SceneEntry> descendingIterator = backStack.iterator();
		SceneBackStack.SceneEntry entry = null;
		if (descendingIterator.hasNext()) {
			descendingIterator.next();
			if (descendingIterator.hasNext()) {
				entry = descendingIterator.next();
			}
		}

		return entry != null && entry.scene == KnowledgeScene.SCENE_HOME;
	}
}
