/*
 * Binds the rating_breakdown layout: a ConstraintLayout root holding a nested layout and a
 * TextView. bind finds the nested view by id and at once passes it to
 * RatingBreakdownLayoutBinding.bind, storing that nested binding rather than the raw view. It then
 * finds the TextView and constructs the instance. A missing view at either level ends in a
 * NullPointerException naming the missing id.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

public final class RatingBreakdownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatingBreakdownLayoutBinding layoutRatingBreakdown;

  @NonNull
  public final TextView ratingtext;

  private RatingBreakdownBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatingBreakdownLayoutBinding layoutRatingBreakdown, @NonNull TextView ratingtext) {
    this.rootView = rootView;
    this.layoutRatingBreakdown = layoutRatingBreakdown;
    this.ratingtext = ratingtext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingBreakdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingBreakdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rating_breakdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingBreakdownBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.layout_rating_breakdown;
      View layoutRatingBreakdown = ViewFinder.find(id, rootView);
      if (layoutRatingBreakdown == null) {
        break missingId;
      }
      // Delegation happens before ratingtext is looked up, so a missing view inside the nested
      // layout is reported by the nested bind, with its own id, even if ratingtext is also
      // missing.
      RatingBreakdownLayoutBinding binding_layoutRatingBreakdown = RatingBreakdownLayoutBinding.bind(layoutRatingBreakdown);

      id = R.id.ratingtext;
      TextView ratingtext = ViewFinder.find(id, rootView);
      if (ratingtext == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; another root type raises ClassCastException.
      return new RatingBreakdownBinding((ConstraintLayout) rootView, binding_layoutRatingBreakdown,
          ratingtext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
