/*
 * Binds the fragment_review_actions layout, whose ConstraintLayout root holds one required
 * RecyclerView. The inflate overloads build the tree and pass its root to bind. bind either
 * returns a binding holding both views or, when the recycler id is absent, throws a
 * NullPointerException whose message carries the resource name.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentReviewActionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView reviewActions;

  private FragmentReviewActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView reviewActions) {
    this.rootView = rootView;
    this.reviewActions = reviewActions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps the new layout root as the
    // inflated result even when it is attached.
    View root = inflater.inflate(R.layout.fragment_review_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewActionsBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.review_actions;
      RecyclerView reviewActions = ViewFinder.findView(id, rootView);
      if (reviewActions == null) {
        break missingId;
      }

      // Any root type other than ConstraintLayout makes this cast throw ClassCastException.
      return new FragmentReviewActionsBinding((ConstraintLayout) rootView, reviewActions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
