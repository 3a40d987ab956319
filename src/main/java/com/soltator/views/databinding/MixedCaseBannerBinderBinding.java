/*
 * Holds the views of the mixed-case banner layout: its ConstraintLayout root, two texts and a
 * MixedCaseBottlesView. Unlike the other bindings here, it has no bind method. inflate is the only
 * way to create one, and it passes the root straight to the private constructor.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.MixedCaseBottlesView;
import com.soltator.views.R;

/**
 * Holds the views of mixed_case_banner_binder: the banner offering a mixed case in the cart, with
 * the case's bottles and its price.
 */
public final class MixedCaseBannerBinderBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView title;
    public final TextView price;
    public final MixedCaseBottlesView mixedCaseView;

    /**
     * Each field is filled by one findViewById call under root. Nothing checks the results, so a
     * field is null when the layout lacks its id. The root cast throws ClassCastException if the
     * root is not a ConstraintLayout.
     */
    private MixedCaseBannerBinderBinding(View root) {
        this.rootView = (ConstraintLayout) root;
        this.title = root.findViewById(R.id.title);
        this.price = root.findViewById(R.id.price);
        this.mixedCaseView = root.findViewById(R.id.mixed_case_view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MixedCaseBannerBinderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MixedCaseBannerBinderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is attached after inflation, only on request, so the constructor always
        // receives the inflated root rather than parent.
        View root = inflater.inflate(R.layout.mixed_case_banner_binder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new MixedCaseBannerBinderBinding(root);
    }
}
