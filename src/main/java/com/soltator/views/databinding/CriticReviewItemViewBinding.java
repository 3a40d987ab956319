/*
 * Binds the critic review item layout to typed fields, giving callers the root row, two rating
 * bars, the name, the quote and the score views without repeated lookups. Callers get an instance
 * either from inflate, which builds the layout and then calls bind, or by passing an already
 * inflated view straight to bind. bind resolves each child once, in a fixed order. The private
 * constructor stores the results in final fields, so an instance does not change after it is
 * created.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ViewFinder;

import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.viewbinding.ViewBinding;

public final class CriticReviewItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IndicatorRatingBar glassRating;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView quote;

  @NonNull
  public final SpannableTextView score;

  @NonNull
  public final IndicatorRatingBar starRating;

  private CriticReviewItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull IndicatorRatingBar glassRating, @NonNull TextView name, @NonNull TextView quote,
      @NonNull SpannableTextView score, @NonNull IndicatorRatingBar starRating) {
    this.rootView = rootView;
    this.glassRating = glassRating;
    this.name = name;
    this.quote = quote;
    this.score = score;
    this.starRating = starRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CriticReviewItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, so the caller must supply
    // them when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CriticReviewItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with a false flag so the inflater can build layout params from it
    // without attaching. Attachment happens below, and a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.critic_review_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CriticReviewItemViewBinding bind(@NonNull View rootView) {
    // After each lookup, id holds that lookup's resource, so after a break it names the first
    // missing view in lookup order.
    int id;
    missingId: {
      id = R.id.glass_rating;
      IndicatorRatingBar glassRating = (IndicatorRatingBar) ViewFinder.findChildViewById(id, rootView);
      if (glassRating == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (name == null) {
        break missingId;
      }

      id = R.id.quote;
      TextView quote = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (quote == null) {
        break missingId;
      }

      id = R.id.score;
      SpannableTextView score = (SpannableTextView) ViewFinder.findChildViewById(id, rootView);
      if (score == null) {
        break missingId;
      }

      id = R.id.star_rating;
      IndicatorRatingBar starRating = (IndicatorRatingBar) ViewFinder.findChildViewById(id, rootView);
      if (starRating == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root element is not a
      // LinearLayout.
      return new CriticReviewItemViewBinding((LinearLayout) rootView, glassRating, name, quote,
          score, starRating);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
