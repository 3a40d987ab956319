/*
 * Inflates activity_explore_results and keeps typed references to its collapsing app bar, header
 * image and texts, divider, toolbar and result list. The private constructor finds each one once
 * by id, and getRoot returns the layout's root for the caller to show.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.views.R;

/**
 * Holds the views of activity_explore_results: the collapsing bar with the search's image, title
 * and number of results, the toolbar, and the list of results.
 */
public final class ActivityExploreResultsBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final AppBarLayout appBar;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View divider;
    public final Toolbar toolbar;
    public final RecyclerView recyclerView;

    /**
     * Field names differ from the ids they come from: recyclerView is found under
     * explore_results_list and appBar under explore_results_app_bar. Searching the layout by field
     * name therefore finds nothing. An id the layout lacks leaves null in its field.
     */
    private ActivityExploreResultsBinding(View root) {
        this.rootView = (CoordinatorLayout) root;
        this.appBar = root.findViewById(R.id.explore_results_app_bar);
        this.imageView = root.findViewById(R.id.explore_results_image);
        this.titleView = root.findViewById(R.id.explore_results_title);
        this.subtitleView = root.findViewById(R.id.explore_results_subtitle);
        this.divider = root.findViewById(R.id.explore_results_divider);
        this.toolbar = root.findViewById(R.id.explore_results_toolbar);
        this.recyclerView = root.findViewById(R.id.explore_results_list);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityExploreResultsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent false, or through the one-argument inflate, the root stays unattached
     * and the caller adds it. With true, parent must be non-null.
     */
    public static ActivityExploreResultsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_explore_results, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityExploreResultsBinding(root);
    }
}
