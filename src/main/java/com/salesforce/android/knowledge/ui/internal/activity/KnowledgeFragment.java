package com.salesforce.android.knowledge.ui.internal.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.knowledge.ui.SceneViews;
import app.navigation2.SceneBackStack;
import base.ViewAttachable;
import ui.KnowledgeController;

/**
 * The knowledge screen's fragment: shows the views of the current scene's part in its container, with the part's
 * toolbar as the action bar and its options menu.
 */
public final class KnowledgeFragment extends Fragment {
    public FrameLayout container;
    public ViewAttachable part;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        if (part != null) {
            attach(inflater);
        }
        return container;
    }

    @Override
    public void onDestroyView() {
        if (part != null) {
            part.onDestroyView();
        }
        container = null;
        super.onDestroyView();
    }

    /** The screen's controller is known from its resume on, so the first scene's views come here. */
    @Override
    public void onResume() {
        super.onResume();
        if (part == null) {
            showScene();
        }
    }

    /** Shows the views of the scene on top of the screen's controller's back stack. */
    public void showScene() {
        Object controller = getActivity() instanceof KnowledgeActivity ? ((KnowledgeActivity) getActivity()).a.get() : null;
        if (!(controller instanceof KnowledgeController) || container == null) {
            return;
        }
        SceneBackStack.SceneEntry top = ((KnowledgeController) controller).sceneManager.backStack.peek();
        if (top != null) {
            show(SceneViews.create(top.controller, LayoutInflater.from(container.getContext())));
        }
    }

    /** Replaces the part shown; its views are made at once when the fragment has its own. */
    public void show(ViewAttachable next) {
        if (part != null && container != null) {
            part.onDestroyView();
            container.removeAllViews();
        }
        part = next;
        if (container != null && next != null) {
            attach(LayoutInflater.from(container.getContext()));
        }
    }

    void attach(LayoutInflater inflater) {
        View view = part.onCreateView(inflater, container, null);
        if (view != null) {
            container.addView(view);
        }
        ((AppCompatActivity) requireActivity()).setSupportActionBar(part.getToolbar());
        setHasOptionsMenu(part.hasOptionsMenu());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        part.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return part.onOptionsItemSelected(item);
    }

    /** Makes the fragment the knowledge screen shows. */
    public static final class Factory {
        public KnowledgeFragment create() {
            return new KnowledgeFragment();
        }
    }
}
