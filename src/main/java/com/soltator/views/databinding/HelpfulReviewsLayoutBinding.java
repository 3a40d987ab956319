/*
 * Binds the helpful_reviews_layout view tree: a LinearLayout root that holds a TextView and two
 * LinearLayout children, all required. inflate inflates the layout without attaching it, adds it
 * to the parent if asked, and hands the root to bind. bind looks up the three children in a fixed
 * order and builds the binding only when all of them are found.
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

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class HelpfulReviewsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rareWine;

  @NonNull
  public final LinearLayout reviewItems;

  @NonNull
  public final LinearLayout showAll;

  private HelpfulReviewsLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView rareWine,
      @NonNull LinearLayout reviewItems, @NonNull LinearLayout showAll) {
    this.rootView = rootView;
    this.rareWine = rareWine;
    this.reviewItems = reviewItems;
    this.showAll = showAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpfulReviewsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpfulReviewsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.helpful_reviews_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpfulReviewsLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // Children are checked in the order rare_wine, review_items, show_all, and the first missing
    // one ends the search. For example, if review_items and show_all are both absent, only
    // review_items is reported.
    missingId: {
      id = R.id.rare_wine;
      TextView rareWine = (TextView) ViewFinder.find(id, rootView);
      if (rareWine == null) {
        break missingId;
      }

      id = R.id.review_items;
      // The cast assumes review_items is a LinearLayout. A view of another type throws
      // ClassCastException instead of the missing-view error.
      LinearLayout reviewItems = (LinearLayout) ViewFinder.find(id, rootView);
      if (reviewItems == null) {
        break missingId;
      }

      id = R.id.show_all;
      LinearLayout showAll = (LinearLayout) ViewFinder.find(id, rootView);
      if (showAll == null) {
        break missingId;
      }

      return new HelpfulReviewsLayoutBinding((LinearLayout) rootView, rareWine, reviewItems,
          showAll);
    }
    // This line is reached only through a break, so id is the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
