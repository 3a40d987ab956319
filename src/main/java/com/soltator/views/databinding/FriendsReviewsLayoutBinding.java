/*
 * Gives typed access to the friends_reviews_layout layout: a LinearLayout root holding two text
 * views and two nested LinearLayouts. inflate creates the tree and passes the root to bind, which
 * looks up none_have_rated, review_items, show_all and you_are_not_connected in that order. A
 * single missing child aborts the whole binding with a NullPointerException naming its resource,
 * so callers never receive a binding with null fields.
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

public final class FriendsReviewsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noneHaveRated;

  /**
   * reviewItems is a LinearLayout container; this class only holds the reference and adds no
   * children to it.
   */
  @NonNull
  public final LinearLayout reviewItems;

  @NonNull
  public final LinearLayout showAll;

  @NonNull
  public final TextView youAreNotConnected;

  private FriendsReviewsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView noneHaveRated, @NonNull LinearLayout reviewItems,
      @NonNull LinearLayout showAll, @NonNull TextView youAreNotConnected) {
    this.rootView = rootView;
    this.noneHaveRated = noneHaveRated;
    this.reviewItems = reviewItems;
    this.showAll = showAll;
    this.youAreNotConnected = youAreNotConnected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendsReviewsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendsReviewsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever attachToParent is, so the inflated root rather than the
    // parent is what bind receives. Attaching, when requested, is done by hand afterwards and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.friends_reviews_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendsReviewsLayoutBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.none_have_rated;
      TextView noneHaveRated = ViewFinder.findView(id, rootView);
      if (noneHaveRated == null) {
        break missingId;
      }

      id = R.id.review_items;
      LinearLayout reviewItems = ViewFinder.findView(id, rootView);
      if (reviewItems == null) {
        break missingId;
      }

      id = R.id.show_all;
      LinearLayout showAll = ViewFinder.findView(id, rootView);
      if (showAll == null) {
        break missingId;
      }

      id = R.id.you_are_not_connected;
      TextView youAreNotConnected = ViewFinder.findView(id, rootView);
      if (youAreNotConnected == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FriendsReviewsLayoutBinding((LinearLayout) rootView, noneHaveRated, reviewItems,
          showAll, youAreNotConnected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
