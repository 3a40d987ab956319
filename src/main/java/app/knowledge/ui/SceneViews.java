package app.knowledge.ui;

import android.view.LayoutInflater;

import base.ViewAttachable;

/**
 * Makes the views of a knowledge scene for the scene's presenter: the home presenter gets the
 * category list. Null for a presenter whose views are not made here.
 */
public final class SceneViews {

    private SceneViews() {
    }

    public static ViewAttachable create(Object presenter, LayoutInflater inflater) {
        if (presenter instanceof KnowledgeCallbacks) {
            KnowledgeCallbacks home = (KnowledgeCallbacks) presenter;
            return new HomeFragment(home, new KnowledgeHomeAdapter(inflater, home));
        }
        return null;
    }
}
