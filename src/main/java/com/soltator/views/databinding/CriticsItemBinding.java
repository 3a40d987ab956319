/*
 * Holds direct references to the views of one critic entry in a RelativeLayout row: competition
 * and reviewer text, a points text, glass and star rating bars, and a divider. Instances come from
 * bind, either called directly or after inflate has built the layout. bind checks six children in
 * turn and stops at the first one that is absent, reporting its resource name in a
 * NullPointerException. The row itself is stored twice, as rootView behind getRoot and as the
 * public criticItem field.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ViewFinder;

import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.viewbinding.ViewBinding;

public final class CriticsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView criticCompetition;

  @NonNull
  public final RelativeLayout criticItem;

  @NonNull
  public final SpannableTextView criticPoints;

  @NonNull
  public final IndicatorRatingBar criticRatingGlasses;

  @NonNull
  public final IndicatorRatingBar criticRatingStars;

  @NonNull
  public final TextView criticReviewer;

  @NonNull
  public final View divider;

  private CriticsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView criticCompetition, @NonNull RelativeLayout criticItem,
      @NonNull SpannableTextView criticPoints, @NonNull IndicatorRatingBar criticRatingGlasses,
      @NonNull IndicatorRatingBar criticRatingStars, @NonNull TextView criticReviewer,
      @NonNull View divider) {
    this.rootView = rootView;
    this.criticCompetition = criticCompetition;
    this.criticItem = criticItem;
    this.criticPoints = criticPoints;
    this.criticRatingGlasses = criticRatingGlasses;
    this.criticRatingStars = criticRatingStars;
    this.criticReviewer = criticReviewer;
    this.divider = divider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CriticsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes have no container to generate params from,
    // so the caller supplies them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CriticsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.critics_item, parent, false);
    if (attachToParent) {
      // attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CriticsItemBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that the failure path below can report which view was
    // missing.
    int id;
    missingId: {
      id = R.id.critic_competition;
      TextView criticCompetition = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (criticCompetition == null) {
        break missingId;
      }

      // criticItem is taken from the root without a lookup, so placing it between the checks does
      // not change which id is reported on failure.
      RelativeLayout criticItem = (RelativeLayout) rootView;

      id = R.id.critic_points;
      SpannableTextView criticPoints = (SpannableTextView) ViewFinder.findChildViewById(id, rootView);
      if (criticPoints == null) {
        break missingId;
      }

      id = R.id.critic_rating_glasses;
      IndicatorRatingBar criticRatingGlasses = (IndicatorRatingBar) ViewFinder.findChildViewById(id, rootView);
      if (criticRatingGlasses == null) {
        break missingId;
      }

      id = R.id.critic_rating_stars;
      IndicatorRatingBar criticRatingStars = (IndicatorRatingBar) ViewFinder.findChildViewById(id, rootView);
      if (criticRatingStars == null) {
        break missingId;
      }

      id = R.id.critic_reviewer;
      TextView criticReviewer = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (criticReviewer == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is kept as a plain View, so no cast applies and a view of any type with this id is
      // accepted.
      View divider = ViewFinder.findChildViewById(id, rootView);
      if (divider == null) {
        break missingId;
      }

      return new CriticsItemBinding((RelativeLayout) rootView, criticCompetition, criticItem,
          criticPoints, criticRatingGlasses, criticRatingStars, criticReviewer, divider);
    }
    // This line is reached only by a break out of the block above. For example, if
    // critic_rating_stars is missing, id still holds that resource and the message ends with its
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
