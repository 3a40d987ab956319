/*
 * Keeps scene entries in a blocking deque and ties each controller's lifecycle to stack moves: a
 * pushed entry's controller is activated once the entry is on top, and a popped entry's controller
 * is disposed before the entry is returned.
 */
package app.navigation2;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingDeque;

import com.salesforce.android.knowledge.ui.KnowledgeScene;

import scenes.Stateful;

public final class SceneBackStack extends LinkedBlockingDeque<SceneBackStack.SceneEntry> {

	public static final class SceneEntry {

		public final KnowledgeScene scene;
		public final Bundle state;
		public final Stateful<?> controller;

		public SceneEntry(KnowledgeScene scene, @NonNull Stateful<?> controller) {
			this.scene = scene;
			// Each entry gets its own empty bundle for saved state.
			this.state = new Bundle();
			this.controller = controller;
		}
	}

	@NonNull
	@Override
	public SceneEntry pop() {
		SceneEntry entry = super.pop();
		entry.controller.dispose();
		return entry;
	}

	@Override
	public void push(@NonNull SceneEntry entry) {
		super.push(entry);
		entry.controller.activate();
	}
}
