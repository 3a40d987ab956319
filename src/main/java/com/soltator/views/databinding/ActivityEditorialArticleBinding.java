/*
 * Inflates activity_editorial_article and keeps typed references to its app bar, hero image,
 * toolbar, logo, list and progress bar, each found once by id in the private constructor.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.views.R;

/**
 * Holds the views of activity_editorial_article: the collapsing bar with the article's hero image,
 * the toolbar with the logo, the article's list and the loading indicator.
 */
public final class ActivityEditorialArticleBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final AppBarLayout appBar;
    public final ImageView heroImage;
    public final Toolbar toolbar;
    public final ImageView logo;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;

    /**
     * Casting the root throws ClassCastException unless the layout's root is a CoordinatorLayout.
     * The ids are looked up exactly as written in the layout, so renaming one there needs the same
     * change here.
     */
    private ActivityEditorialArticleBinding(View root) {
        this.rootView = (CoordinatorLayout) root;
        this.appBar = root.findViewById(R.id.appBar);
        this.heroImage = root.findViewById(R.id.heroImage);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.logo = root.findViewById(R.id.logo);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.progressBar = root.findViewById(R.id.progressBar);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityEditorialArticleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated against the parent, so it gets the parent's layout params, but it is
     * not attached. Only with attachToParent true is it added, and that needs a non-null parent.
     */
    public static ActivityEditorialArticleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_editorial_article, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityEditorialArticleBinding(root);
    }
}
