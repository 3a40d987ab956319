/*
 * Binds the game screen layout, whose root view is itself the fragment container. inflate builds
 * the layout, and bind checks and wraps that root.
 */
package soltator.web.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import soltator.web.app.R;

/**
 * Holds the views of activity_project_orange: one full-screen container for the game fragment.
 */
public final class ActivityProjectOrangeBinding implements ViewBinding {
    private final FragmentContainerView rootView;
    public final FragmentContainerView fragmentContainerView;

    private ActivityProjectOrangeBinding(FragmentContainerView rootView) {
        this.rootView = rootView;
        // Both fields hold the same view, since the container is the root.
        this.fragmentContainerView = rootView;
    }

    @Override
    public FragmentContainerView getRoot() {
        return rootView;
    }

    public static ActivityProjectOrangeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityProjectOrangeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflating, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_project_orange, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityProjectOrangeBinding bind(View rootView) {
        // Only the root's type is checked, not its id; any other view type throws an error naming
        // the container's id.
        if (!(rootView instanceof FragmentContainerView)) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fragment_container_view));
        }
        return new ActivityProjectOrangeBinding((FragmentContainerView) rootView);
    }
}
