/*
 * Binds the winery_reviews_by_friends layout, a LinearLayout root holding a plain divider View, a
 * FriendsView and two TextViews. inflate builds the tree and hands it to bind. bind resolves four
 * ids in field order, casting every result except divider, and builds the binding only when none
 * of them is null.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.FriendsView;
import com.soltator.views.R;

public final class WineryReviewsByFriendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  /**
   * bind casts the lookup straight to FriendsView, so a view of another class at R.id.friends_view
   * throws ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final FriendsView friendsView;

  @NonNull
  public final TextView friendsWhoRated;

  @NonNull
  public final TextView numberOfReviewsByFriends;

  private WineryReviewsByFriendsBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull FriendsView friendsView, @NonNull TextView friendsWhoRated,
      @NonNull TextView numberOfReviewsByFriends) {
    this.rootView = rootView;
    this.divider = divider;
    this.friendsView = friendsView;
    this.friendsWhoRated = friendsWhoRated;
    this.numberOfReviewsByFriends = numberOfReviewsByFriends;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WineryReviewsByFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WineryReviewsByFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams; attachToParent true adds the view with addView and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.winery_reviews_by_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WineryReviewsByFriendsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // R.id.divider is also looked up by the winery header binding. Ids are project-wide constants,
    // so which view is found depends only on the tree passed in. Example: if divider resolves but
    // friends_view does not, id equals R.id.friends_view when the exception is built.
    missingId: {
      id = R.id.divider;
      View divider = ViewFinder.find(id, rootView);
      if (divider == null) {
        break missingId;
      }

      id = R.id.friends_view;
      FriendsView friendsView = (FriendsView) ViewFinder.find(id, rootView);
      if (friendsView == null) {
        break missingId;
      }

      id = R.id.friends_who_rated;
      TextView friendsWhoRated = (TextView) ViewFinder.find(id, rootView);
      if (friendsWhoRated == null) {
        break missingId;
      }

      id = R.id.number_of_reviews_by_friends;
      TextView numberOfReviewsByFriends = (TextView) ViewFinder.find(id, rootView);
      if (numberOfReviewsByFriends == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after all four lookups succeed.
      return new WineryReviewsByFriendsBinding((LinearLayout) rootView, divider, friendsView,
          friendsWhoRated, numberOfReviewsByFriends);
    }
    // Reached only through a break; id is the first unresolved id, converted to its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
