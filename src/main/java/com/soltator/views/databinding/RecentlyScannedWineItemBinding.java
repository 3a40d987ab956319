/*
 * Holds typed references to the views of the recently_scanned_wine_item row: a wine image, wine
 * and winery names, a rating chip with its label, and a rate-it-now button. The inflate overloads
 * build the tree from the layout resource and pass its root to bind. bind looks up each required
 * child by id and then either constructs the binding or throws, naming the first id it could not
 * find. Every field is final and set once in the private constructor.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.util.ViewFinder;

import com.google.android.material.chip.Chip;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class RecentlyScannedWineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button rateItNow;

  @NonNull
  public final View ratedClickArea;

  @NonNull
  public final ImageView wineImage;

  /**
   * Same object as the root view, because bind casts rootView for this field instead of looking up
   * a child.
   */
  @NonNull
  public final ConstraintLayout wineItemContainer;

  @NonNull
  public final TextView wineName;

  @NonNull
  public final TextView wineryName;

  @NonNull
  public final TextView youRated;

  @NonNull
  public final Chip yourRating;

  /**
   * A ConstraintLayout Group, so changing its visibility also applies to every view it references
   * in the layout.
   */
  @NonNull
  public final Group yourRatingGroup;

  private RecentlyScannedWineItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button rateItNow, @NonNull View ratedClickArea, @NonNull ImageView wineImage,
      @NonNull ConstraintLayout wineItemContainer, @NonNull TextView wineName,
      @NonNull TextView wineryName, @NonNull TextView youRated, @NonNull Chip yourRating,
      @NonNull Group yourRatingGroup) {
    this.rootView = rootView;
    this.rateItNow = rateItNow;
    this.ratedClickArea = ratedClickArea;
    this.wineImage = wineImage;
    this.wineItemContainer = wineItemContainer;
    this.wineName = wineName;
    this.wineryName = wineryName;
    this.youRated = youRated;
    this.yourRating = yourRating;
    this.yourRatingGroup = yourRatingGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentlyScannedWineItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentlyScannedWineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot and adds the view itself below. Passing parent still
    // lets the inflater build the root's layout params from it. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.recently_scanned_wine_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentlyScannedWineItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if wine_image is found but wine_name is missing, id holds R.id.wine_name at the
    // break, and the winery, rating and group lookups are skipped.
    missingId: {
      id = R.id.rate_it_now;
      Button rateItNow = ViewFinder.findChildViewById(id, rootView);
      if (rateItNow == null) {
        break missingId;
      }

      id = R.id.rated_click_area;
      View ratedClickArea = ViewFinder.findChildViewById(id, rootView);
      if (ratedClickArea == null) {
        break missingId;
      }

      id = R.id.wine_image;
      ImageView wineImage = ViewFinder.findChildViewById(id, rootView);
      if (wineImage == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before wine_name or any later id is checked.
      ConstraintLayout wineItemContainer = (ConstraintLayout) rootView;

      id = R.id.wine_name;
      TextView wineName = ViewFinder.findChildViewById(id, rootView);
      if (wineName == null) {
        break missingId;
      }

      id = R.id.winery_name;
      TextView wineryName = ViewFinder.findChildViewById(id, rootView);
      if (wineryName == null) {
        break missingId;
      }

      id = R.id.you_rated;
      TextView youRated = ViewFinder.findChildViewById(id, rootView);
      if (youRated == null) {
        break missingId;
      }

      id = R.id.your_rating;
      Chip yourRating = ViewFinder.findChildViewById(id, rootView);
      if (yourRating == null) {
        break missingId;
      }

      id = R.id.your_rating_group;
      Group yourRatingGroup = ViewFinder.findChildViewById(id, rootView);
      if (yourRatingGroup == null) {
        break missingId;
      }

      return new RecentlyScannedWineItemBinding((ConstraintLayout) rootView, rateItNow,
          ratedClickArea, wineImage, wineItemContainer, wineName, wineryName, youRated, yourRating,
          yourRatingGroup);
    }
    // Reached only through a break. It turns the stored numeric id into its full resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
