/*
 * Binds a layout holding a recycler view and a plain view under a ConstraintLayout root. inflate
 * builds the tree and calls bind, which looks up both children and throws if either is missing;
 * the result is an immutable holder whose getRoot returns the root.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding implements ViewBinding {
    public final RecyclerView recyclerView;
    private final ConstraintLayout rootView;
    public final View view;

    private ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding(ConstraintLayout rootView2, RecyclerView recyclerView2, View view2) {
        this.rootView = rootView2;
        this.recyclerView = recyclerView2;
        this.view = view2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding inflate(LayoutInflater layoutInflater) {
        // Shorthand for inflating with no parent and no attachment.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached, then added to viewGroup only on request; viewGroup must not be null
        // in that case.
        View inflate = layoutInflater.inflate(R.layout.activity_delivery_instructions_with_bottom_sheet_behaviour, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding bind(View rootView2) {
        // recycler_view is checked first, then view; id holds the ID being checked so the
        // exception names the missing one.
        int id = R.id.recycler_view;
        RecyclerView recyclerView2 = (RecyclerView) ViewFinder.findChildView(id, rootView2);
        if (recyclerView2 != null) {
            id = R.id.view;
            View view2 = ViewFinder.findChildView(id, rootView2);
            if (view2 != null) {
                // The root is not searched for but cast directly, so it must be a
                // ConstraintLayout.
                return new ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding((ConstraintLayout) rootView2, recyclerView2, view2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
