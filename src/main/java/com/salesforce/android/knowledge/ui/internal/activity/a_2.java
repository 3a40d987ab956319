package com.salesforce.android.knowledge.ui.internal.activity;

import androidx.fragment.app.Fragment;

import com.salesforce.android.knowledge.ui.KnowledgeScene;

import app.navigation2.SceneNavigator;
import lifecycle.ActivityReference;

/**
 * Puts the knowledge fragment into the knowledge screen and follows the scenes: when the last
 * scene is left the screen closes. b is the screen the fragment is in.
 */
public final class a_2 implements SceneNavigator.SceneListener {
    public final KnowledgeFragment.a_2 a;
    @SuppressWarnings("unchecked")
    public ActivityReference<KnowledgeActivity> b = ActivityReference.EMPTY;
    public KnowledgeScene scene = KnowledgeScene.SCENE_NONE;

    public a_2(c_2 builder) {
        this.a = builder.a;
    }

    /** Adds a new knowledge fragment to the activity's content, replacing one already there. */
    public void c(KnowledgeActivity activity, boolean animate) {
        KnowledgeFragment fragment = a.a();
        androidx.fragment.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(android.R.id.content, fragment, "KnowledgeFragment").commitAllowingStateLoss();
    }

    public KnowledgeFragment fragment() {
        KnowledgeActivity activity = b.get();
        if (activity == null) {
            return null;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("KnowledgeFragment");
        return fragment instanceof KnowledgeFragment ? (KnowledgeFragment) fragment : null;
    }

    @Override
    public void onSceneChanged(KnowledgeScene fromScene, KnowledgeScene toScene) {
        scene = toScene;
        KnowledgeFragment fragment = fragment();
        if (fragment != null) {
            fragment.showScene();
        }
    }

    @Override
    public void onSceneBack(KnowledgeScene fromScene, KnowledgeScene toScene) {
        scene = toScene;
        KnowledgeActivity activity = b.get();
        if (toScene == KnowledgeScene.SCENE_NONE && activity != null) {
            activity.finish();
        } else if (fragment() != null) {
            fragment().showScene();
        }
    }

    /** Builder; a is the fragment factory, filled in with the default one when left null. */
    public static final class c_2 {
        public KnowledgeFragment.a_2 a;
    }
}
