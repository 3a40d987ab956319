/*
 * Swaps a fresh knowledge fragment into the activity's content view and, as a scene listener,
 * keeps the shown views in step with navigation. Both callbacks record the new scene, then ask the
 * fragment (found again by its tag through the activity reference) to rebuild from the back
 * stack's top. Going back to SCENE_NONE finishes the activity instead. The activity field has to
 * be set for any of this to reach the screen, since fragment() finds nothing while the reference
 * holds no activity.
 */
package com.salesforce.android.knowledge.ui.internal.activity;

import androidx.fragment.app.Fragment;

import com.salesforce.android.knowledge.ui.KnowledgeScene;

import app.navigation2.SceneNavigator;
import lifecycle.ActivityReference;

/**
 * Puts the knowledge fragment into the knowledge screen and follows the scenes: when the last
 * scene is left the screen closes.
 */
public final class KnowledgeFragmentHost implements SceneNavigator.SceneListener {
    public final KnowledgeFragment.Factory fragmentFactory;
    @SuppressWarnings("unchecked")
    public ActivityReference<KnowledgeActivity> activity = ActivityReference.EMPTY;
    public KnowledgeScene scene = KnowledgeScene.SCENE_NONE;

    public KnowledgeFragmentHost(Builder builder) {
        this.fragmentFactory = builder.fragmentFactory != null ? builder.fragmentFactory : new KnowledgeFragment.Factory();
    }

    /** Adds a new knowledge fragment to the activity's content, replacing one already there. */
    public void addFragment(KnowledgeActivity activity, boolean animate) {
        KnowledgeFragment fragment = fragmentFactory.create();
        androidx.fragment.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state. The tag is the one fragment() looks up.
        transaction.replace(android.R.id.content, fragment, "KnowledgeFragment").commitAllowingStateLoss();
    }

    public KnowledgeFragment fragment() {
        KnowledgeActivity activity = this.activity.get();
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
        KnowledgeActivity activity = this.activity.get();
        // Leaving the last scene closes the screen rather than redrawing it. With no activity held
        // nothing happens, because fragment() then finds nothing either.
        if (toScene == KnowledgeScene.SCENE_NONE && activity != null) {
            activity.finish();
        } else if (fragment() != null) {
            fragment().showScene();
        }
    }

    /** Builder; the fragment factory is filled in with the default one when left null. */
    public static final class Builder {
        public KnowledgeFragment.Factory fragmentFactory;
    }
}
