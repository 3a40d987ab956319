/*
 * Binds the activity_select_shipping_destination layout, whose root is a RelativeLayout, to a
 * recycler view and to a nested ProgressBarFullscreenBinding for an included view. bind finds
 * progress_bar_container, wraps it in its own binding, then finds recycler_view. A lookup that
 * returns null is reported by that id's resource name in a NullPointerException.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class ActivitySelectShippingDestinationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding object rather than the container view itself.
   */
  @NonNull
  public final ProgressBarFullscreenBinding progressBarContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivitySelectShippingDestinationBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBarFullscreenBinding progressBarContainer,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.progressBarContainer = progressBarContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectShippingDestinationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectShippingDestinationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root; the parent only lends
    // layout params.
    View root = inflater.inflate(R.layout.activity_select_shipping_destination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectShippingDestinationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.progress_bar_container;
      View progressBarContainer = ViewFinder.findChildViewById(id, rootView);
      if (progressBarContainer == null) {
        break missingId;
      }
      // Runs before recycler_view is checked, so any exception thrown inside the nested bind
      // propagates ahead of a missing recycler_view error.
      ProgressBarFullscreenBinding binding_progressBarContainer = ProgressBarFullscreenBinding.bind(progressBarContainer);

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      // Needs a RelativeLayout root; any other root class throws ClassCastException.
      return new ActivitySelectShippingDestinationBinding((RelativeLayout) rootView,
          binding_progressBarContainer, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
