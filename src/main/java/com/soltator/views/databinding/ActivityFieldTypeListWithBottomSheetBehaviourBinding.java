/*
 * Inflates or wraps the activity_field_type_list_with_bottom_sheet_behaviour layout, exposing a
 * RecyclerView and one plain View under a ConstraintLayout root. bind resolves recycler_view
 * before view and throws a NullPointerException naming whichever is missing first.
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

public final class ActivityFieldTypeListWithBottomSheetBehaviourBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView recyclerView;

  /**
   * Typed as plain View, so any widget type carrying this ID satisfies the lookup.
   */
  public final View view;

  private ActivityFieldTypeListWithBottomSheetBehaviourBinding(ConstraintLayout rootView,
      RecyclerView recyclerView, View view) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.view = view;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityFieldTypeListWithBottomSheetBehaviourBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFieldTypeListWithBottomSheetBehaviourBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attaching is forced off so the returned view is the layout root that bind searches and
    // casts, not the parent.
    View root = inflater.inflate(R.layout.activity_field_type_list_with_bottom_sheet_behaviour, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFieldTypeListWithBottomSheetBehaviourBinding bind(View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewFinder.findRequiredView(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when recycler_view was found, so if both are missing, the error names
      // recycler_view.
      id = R.id.view;
      View view = ViewFinder.findRequiredView(id, rootView);
      if (view == null) {
        break missingId;
      }

      // The cast runs after both lookups succeed; any root other than a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityFieldTypeListWithBottomSheetBehaviourBinding((ConstraintLayout) rootView,
          recyclerView, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
