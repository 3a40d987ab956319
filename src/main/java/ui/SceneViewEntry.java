/*
 * Links one inline widget to the view created for it inside KnowledgeActivity, and rebinds the
 * widget to that view whenever the navigator changes scene or goes back.
 */
package ui;

import android.view.View;

import app.navigation2.SceneNavigator;

import com.salesforce.android.knowledge.ui.internal.activity.KnowledgeActivity;

import java.lang.ref.WeakReference;

import knowledge.ui.InlineWidget;
import com.salesforce.android.knowledge.ui.KnowledgeScene;

import lifecycle.ActivityReference;

public final class SceneViewEntry implements SceneNavigator.SceneListener {
    /**
     * Set by the controller when the view is attached, so a later create for the same activity is
     * skipped.
     */
    public ActivityReference<KnowledgeActivity> activityRef = (ActivityReference<KnowledgeActivity>) ActivityReference.EMPTY;
    /**
     * Held weakly, so this entry does not keep the view reachable; once the reference is cleared,
     * refreshView does nothing.
     */
    public WeakReference<View> viewRef = new WeakReference<>(null);
    public final InlineWidget viewHolder;

    public SceneViewEntry(InlineWidget viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onSceneChanged(KnowledgeScene previousScene, KnowledgeScene currentScene) {
        refreshView(previousScene, currentScene);
    }

    @Override
    public final void onSceneBack(KnowledgeScene previousScene, KnowledgeScene currentScene) {
        refreshView(previousScene, currentScene);
    }

    /**
     * Ignores both scene arguments and repeats the attach-time destroy-then-bind steps against the
     * current view.
     */
    public final void refreshView(KnowledgeScene previousScene, KnowledgeScene currentScene) {
        View view = this.viewRef.get();
        if (view == null) {
            return;
        }
        InlineWidget inlineWidget = this.viewHolder;
        inlineWidget.destroy();
        inlineWidget.bindView(view);
    }
}
