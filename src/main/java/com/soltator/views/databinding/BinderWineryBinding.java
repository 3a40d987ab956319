/*
 * Gives typed references to the children of the binder_winery layout, a CardView holding rating,
 * description, map, friends, wine-list and group sections. inflate builds the tree and passes its
 * root to bind, or a caller hands bind an existing root. bind resolves the twenty-one children in
 * a fixed order and stops at the first missing one, throwing with its resource name. The binding
 * holds references only; nothing here loads data, sets adapters or drives the map.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFinder;

import com.google.android.gms.maps.MapView;
import com.google.android.material.chip.Chip;
import com.soltator.views.BubblesTextureView;
import com.soltator.views.FriendsView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

/**
 * Constructed only through bind. All twenty-one child fields are final and non-null once bind
 * returns.
 */
public final class BinderWineryBinding implements ViewBinding {
  private final CardView rootView;

  public final Chip averageRating;

  public final TextView bestOfWineryHeader;

  public final ConstraintLayout bestOfWinerySection;

  public final ImageView bubbleMask;

  public final BubblesTextureView bubbles;

  public final TextView description;

  public final LinearLayout descriptionContainer;

  public final View divider;

  public final FriendsView friendsView;

  public final TextView friendsWhoRated;

  public final TextView location;

  /**
   * A Google Maps MapView shows nothing until the host forwards lifecycle calls to it, starting
   * with onCreate. Holding it here does not do that.
   */
  public final MapView mapView;

  public final LinearLayout moreAboutSection;

  public final TextView name;

  public final TextView numberOfReviewsByFriends;

  public final TextView numberOfWines;

  public final TextView ratingsAmount;

  public final LinearLayout reviewSection;

  /**
   * A RecyclerView shows no rows until it has an adapter, and this class sets none.
   */
  public final RecyclerView wineList;

  public final TextView wineryGroup;

  public final LinearLayout wineryGroupContainer;

  /**
   * Argument order must match the call at the end of bind. Long runs of TextView and LinearLayout
   * parameters sit next to each other, so a swapped pair would compile but bind the wrong view.
   */
  private BinderWineryBinding(CardView rootView, Chip averageRating,
      TextView bestOfWineryHeader, ConstraintLayout bestOfWinerySection,
      ImageView bubbleMask, BubblesTextureView bubbles,
      TextView description, LinearLayout descriptionContainer,
      View divider, FriendsView friendsView, TextView friendsWhoRated,
      TextView location, MapView mapView,
      LinearLayout moreAboutSection, TextView name,
      TextView numberOfReviewsByFriends, TextView numberOfWines,
      TextView ratingsAmount, LinearLayout reviewSection,
      RecyclerView wineList, TextView wineryGroup,
      LinearLayout wineryGroupContainer) {
    this.rootView = rootView;
    this.averageRating = averageRating;
    this.bestOfWineryHeader = bestOfWineryHeader;
    this.bestOfWinerySection = bestOfWinerySection;
    this.bubbleMask = bubbleMask;
    this.bubbles = bubbles;
    this.description = description;
    this.descriptionContainer = descriptionContainer;
    this.divider = divider;
    this.friendsView = friendsView;
    this.friendsWhoRated = friendsWhoRated;
    this.location = location;
    this.mapView = mapView;
    this.moreAboutSection = moreAboutSection;
    this.name = name;
    this.numberOfReviewsByFriends = numberOfReviewsByFriends;
    this.numberOfWines = numberOfWines;
    this.ratingsAmount = ratingsAmount;
    this.reviewSection = reviewSection;
    this.wineList = wineList;
    this.wineryGroup = wineryGroup;
    this.wineryGroupContainer = wineryGroupContainer;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static BinderWineryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BinderWineryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout parameters. bind always
    // gets the layout's own root, never the parent.
    View root = inflater.inflate(R.layout.binder_winery, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  public static BinderWineryBinding bind(View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // The block ends in a return, so the exception code below runs only after a break. The break
    // leaves id holding the view that was not found.
    missingId: {
      // id is assigned before each lookup, so whichever check breaks reports its own id.
      id = R.id.average_rating;
      Chip averageRating = (Chip) ViewFinder.findViewById(id, rootView);
      if (averageRating == null) {
        break missingId;
      }

      id = R.id.best_of_winery_header;
      TextView bestOfWineryHeader = (TextView) ViewFinder.findViewById(id, rootView);
      if (bestOfWineryHeader == null) {
        break missingId;
      }

      id = R.id.best_of_winery_section;
      ConstraintLayout bestOfWinerySection = (ConstraintLayout) ViewFinder.findViewById(id, rootView);
      if (bestOfWinerySection == null) {
        break missingId;
      }

      id = R.id.bubble_mask;
      ImageView bubbleMask = (ImageView) ViewFinder.findViewById(id, rootView);
      if (bubbleMask == null) {
        break missingId;
      }

      id = R.id.bubbles;
      // Each result is cast to its declared type. A view with the right id but another class, for
      // example a plain View at bubbles, fails with ClassCastException rather than the
      // missing-view message.
      BubblesTextureView bubbles = (BubblesTextureView) ViewFinder.findViewById(id, rootView);
      if (bubbles == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewFinder.findViewById(id, rootView);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_container;
      LinearLayout descriptionContainer = (LinearLayout) ViewFinder.findViewById(id, rootView);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      // Typed as plain View, so this lookup has no cast and can fail only when the view is absent.
      View divider = ViewFinder.findViewById(id, rootView);
      if (divider == null) {
        break missingId;
      }

      id = R.id.friends_view;
      FriendsView friendsView = (FriendsView) ViewFinder.findViewById(id, rootView);
      if (friendsView == null) {
        break missingId;
      }

      id = R.id.friends_who_rated;
      TextView friendsWhoRated = (TextView) ViewFinder.findViewById(id, rootView);
      if (friendsWhoRated == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = (TextView) ViewFinder.findViewById(id, rootView);
      if (location == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = (MapView) ViewFinder.findViewById(id, rootView);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.more_about_section;
      LinearLayout moreAboutSection = (LinearLayout) ViewFinder.findViewById(id, rootView);
      if (moreAboutSection == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewFinder.findViewById(id, rootView);
      if (name == null) {
        break missingId;
      }

      id = R.id.number_of_reviews_by_friends;
      TextView numberOfReviewsByFriends = (TextView) ViewFinder.findViewById(id, rootView);
      if (numberOfReviewsByFriends == null) {
        break missingId;
      }

      id = R.id.number_of_wines;
      TextView numberOfWines = (TextView) ViewFinder.findViewById(id, rootView);
      if (numberOfWines == null) {
        break missingId;
      }

      id = R.id.ratings_amount;
      TextView ratingsAmount = (TextView) ViewFinder.findViewById(id, rootView);
      if (ratingsAmount == null) {
        break missingId;
      }

      id = R.id.review_section;
      LinearLayout reviewSection = (LinearLayout) ViewFinder.findViewById(id, rootView);
      if (reviewSection == null) {
        break missingId;
      }

      id = R.id.wine_list;
      RecyclerView wineList = (RecyclerView) ViewFinder.findViewById(id, rootView);
      if (wineList == null) {
        break missingId;
      }

      id = R.id.winery_group;
      TextView wineryGroup = (TextView) ViewFinder.findViewById(id, rootView);
      if (wineryGroup == null) {
        break missingId;
      }

      id = R.id.winery_group_container;
      LinearLayout wineryGroupContainer = (LinearLayout) ViewFinder.findViewById(id, rootView);
      if (wineryGroupContainer == null) {
        break missingId;
      }

      // rootView is cast to CardView only here. A root of another class passes all twenty-one
      // lookups and then fails with ClassCastException.
      return new BinderWineryBinding((CardView) rootView, averageRating, bestOfWineryHeader,
          bestOfWinerySection, bubbleMask, bubbles, description, descriptionContainer, divider,
          friendsView, friendsWhoRated, location, mapView, moreAboutSection, name,
          numberOfReviewsByFriends, numberOfWines, ratingsAmount, reviewSection, wineList,
          wineryGroup, wineryGroupContainer);
    }
    // Resolves the failing id to a name of the form package:id/entry for the message.
    // getResourceName throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
