/*
 * Binds the activity_reason_with_bottom_sheet_behaviour layout, which has a ConstraintLayout root,
 * to its progress bar, its recycler view and one untyped view. inflate builds the tree and leaves
 * the rest to bind. bind checks the three ids in order, stops at the first whose lookup returns
 * null and reports that id by resource name in a NullPointerException.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityReasonWithBottomSheetBehaviourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View view;

  /**
   * Private; only bind calls it, after all three lookups succeeded.
   */
  private ActivityReasonWithBottomSheetBehaviourBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull View view) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReasonWithBottomSheetBehaviourBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReasonWithBottomSheetBehaviourBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. attachToRoot stays false so that bind receives
    // the inflated root, not the parent.
    View root = inflater.inflate(R.layout.activity_reason_with_bottom_sheet_behaviour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReasonWithBottomSheetBehaviourBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The order only affects the error: if both progress_bar and recycler_view are absent, the
      // message names progress_bar.
      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(id, rootView);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewFinder.findChildViewById(id, rootView);
      if (view == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityReasonWithBottomSheetBehaviourBinding((ConstraintLayout) rootView,
          progressBar, recyclerView, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
