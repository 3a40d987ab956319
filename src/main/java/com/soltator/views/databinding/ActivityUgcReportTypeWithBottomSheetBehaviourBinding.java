/*
 * Binds the activity_ugc_report_type_with_bottom_sheet_behaviour layout, a ConstraintLayout root
 * with a clickable container, a progress bar, a recycler view and one plain view. The inflate
 * overloads build the tree and call bind. bind checks the four ids in order and builds the binding
 * only when every lookup returned a view. The first null becomes a NullPointerException naming
 * that resource.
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

public final class ActivityUgcReportTypeWithBottomSheetBehaviourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clickableContainer and view both stay plain View, so bind casts neither and accepts any view
   * class for them.
   */
  @NonNull
  public final View clickableContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View view;

  /**
   * Private; bind calls it last, after all four lookups passed.
   */
  private ActivityUgcReportTypeWithBottomSheetBehaviourBinding(@NonNull ConstraintLayout rootView,
      @NonNull View clickableContainer, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull View view) {
    this.rootView = rootView;
    this.clickableContainer = clickableContainer;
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
  public static ActivityUgcReportTypeWithBottomSheetBehaviourBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToParent false on to the other overload, which gives an
    // unattached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUgcReportTypeWithBottomSheetBehaviourBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself, which is what bind expects;
    // the parent serves only for layout params.
    View root = inflater.inflate(R.layout.activity_ugc_report_type_with_bottom_sheet_behaviour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUgcReportTypeWithBottomSheetBehaviourBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.clickable_container;
      View clickableContainer = ViewFinder.findChildViewById(id, rootView);
      if (clickableContainer == null) {
        break missingId;
      }

      // If the layout holds another class under these ids, the casts to ProgressBar and
      // RecyclerView throw ClassCastException, not the missing-view error.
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

      return new ActivityUgcReportTypeWithBottomSheetBehaviourBinding((ConstraintLayout) rootView,
          clickableContainer, progressBar, recyclerView, view);
    }
    // id names the failed lookup, e.g. R.id.recycler_view when clickable_container and
    // progress_bar were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
