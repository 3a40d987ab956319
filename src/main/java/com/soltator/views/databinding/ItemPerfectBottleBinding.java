/*
 * Holds typed references to the id'd children of the item_perfect_bottle layout, whose root is a
 * ConstraintLayout. Either inflate overload creates the view tree and hands the root to `bind`.
 * `bind` looks up each child in a fixed order and constructs the binding only after every lookup
 * has succeeded. The first absent child ends the walk with a NullPointerException naming its
 * resource. One child is an included layout, wrapped in its own IncludeDiscountBadgeBinding, so
 * its views are reached through that nested object. Apart from these references the object keeps
 * no state.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.google.android.material.chip.Chip;
import com.soltator.views.FancyPriceView;
import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.R;

public final class ItemPerfectBottleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView availability;

  @NonNull
  public final TextView averagePrice;

  @NonNull
  public final TextView beforePrice;

  @NonNull
  public final ImageView bottle;

  /**
   * Barrier and Guideline fields are layout helpers rather than content, but `bind` still requires
   * them. Removing one from the layout makes every bind fail.
   */
  @NonNull
  public final Barrier bottleBarrier;

  @NonNull
  public final FancyPriceView buyButton;

  @NonNull
  public final Barrier buyButtonBarrier;

  /**
   * A nested binding, not a View. It is built by IncludeDiscountBadgeBinding.bind on the child
   * with id discount_badge_container, so the badge's views are reached through its fields.
   */
  @NonNull
  public final IncludeDiscountBadgeBinding discountBadgeContainer;

  @NonNull
  public final TextView discountExpired;

  @NonNull
  public final Guideline guidelineWhiteCircle;

  @NonNull
  public final Guideline guidelineWidth;

  /**
   * `bind` finds this without a cast, so only View methods are available on it.
   */
  @NonNull
  public final View hack;

  @NonNull
  public final TextView matchPercentage;

  @NonNull
  public final TextView notYetRated;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references. The
   * other Group fields below work the same way.
   */
  @NonNull
  public final Group notYetRatedGroup;

  @NonNull
  public final ImageView notYetRatedStar;

  /**
   * Not found by id. `bind` assigns the root view here, so this is the root `getRoot` returns.
   */
  @NonNull
  public final ConstraintLayout perfectBottleShotContainer;

  @NonNull
  public final TextView rankingRibbon;

  @NonNull
  public final TextView ratingCount;

  @NonNull
  public final IndicatorRatingBar starRating;

  @NonNull
  public final Barrier vintageInfoBarrier;

  @NonNull
  public final Group vintageInformationGroup;

  @NonNull
  public final TextView vintageRating;

  @NonNull
  public final Group vintageRatingGroup;

  @NonNull
  public final View whiteCircle;

  @NonNull
  public final TextView wineName;

  @NonNull
  public final TextView wineryName;

  @NonNull
  public final TextView youRated;

  @NonNull
  public final Chip yourRating;

  @NonNull
  public final Group yourRatingGroup;

  /**
   * Private, so `bind` is the only way to build an instance. It stores the references without
   * checks and relies on `bind` having found every view.
   */
  private ItemPerfectBottleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView availability, @NonNull TextView averagePrice, @NonNull TextView beforePrice,
      @NonNull ImageView bottle, @NonNull Barrier bottleBarrier,
      @NonNull FancyPriceView buyButton, @NonNull Barrier buyButtonBarrier,
      @NonNull IncludeDiscountBadgeBinding discountBadgeContainer,
      @NonNull TextView discountExpired, @NonNull Guideline guidelineWhiteCircle,
      @NonNull Guideline guidelineWidth, @NonNull View hack, @NonNull TextView matchPercentage,
      @NonNull TextView notYetRated, @NonNull Group notYetRatedGroup,
      @NonNull ImageView notYetRatedStar,
      @NonNull ConstraintLayout perfectBottleShotContainer, @NonNull TextView rankingRibbon,
      @NonNull TextView ratingCount, @NonNull IndicatorRatingBar starRating,
      @NonNull Barrier vintageInfoBarrier, @NonNull Group vintageInformationGroup,
      @NonNull TextView vintageRating, @NonNull Group vintageRatingGroup, @NonNull View whiteCircle,
      @NonNull TextView wineName, @NonNull TextView wineryName, @NonNull TextView youRated,
      @NonNull Chip yourRating, @NonNull Group yourRatingGroup) {
    this.rootView = rootView;
    this.availability = availability;
    this.averagePrice = averagePrice;
    this.beforePrice = beforePrice;
    this.bottle = bottle;
    this.bottleBarrier = bottleBarrier;
    this.buyButton = buyButton;
    this.buyButtonBarrier = buyButtonBarrier;
    this.discountBadgeContainer = discountBadgeContainer;
    this.discountExpired = discountExpired;
    this.guidelineWhiteCircle = guidelineWhiteCircle;
    this.guidelineWidth = guidelineWidth;
    this.hack = hack;
    this.matchPercentage = matchPercentage;
    this.notYetRated = notYetRated;
    this.notYetRatedGroup = notYetRatedGroup;
    this.notYetRatedStar = notYetRatedStar;
    this.perfectBottleShotContainer = perfectBottleShotContainer;
    this.rankingRibbon = rankingRibbon;
    this.ratingCount = ratingCount;
    this.starRating = starRating;
    this.vintageInfoBarrier = vintageInfoBarrier;
    this.vintageInformationGroup = vintageInformationGroup;
    this.vintageRating = vintageRating;
    this.vintageRatingGroup = vintageRatingGroup;
    this.whiteCircle = whiteCircle;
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
  public static ItemPerfectBottleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPerfectBottleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching. `parent` is still used for layout parameters. The
    // `addView` below does the attaching, so `attachToParent` true requires a non-null `parent`.
    View root = inflater.inflate(R.layout.item_perfect_bottle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPerfectBottleBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // `id` is set before each lookup, so after a break out of this labeled block it still holds
    // the id that was not found. For example, if before_price is absent, `id` already equals
    // R.id.before_price when the check breaks, and the message names before_price, not
    // average_price.
    missingId: {
      id = R.id.availability;
      // A null result counts as a missing view. A view of the wrong type fails at the cast with
      // ClassCastException instead, and never reaches the message below.
      TextView availability = (TextView) ViewFinder.findChildView(id, rootView);
      if (availability == null) {
        break missingId;
      }

      id = R.id.average_price;
      TextView averagePrice = (TextView) ViewFinder.findChildView(id, rootView);
      if (averagePrice == null) {
        break missingId;
      }

      id = R.id.before_price;
      TextView beforePrice = (TextView) ViewFinder.findChildView(id, rootView);
      if (beforePrice == null) {
        break missingId;
      }

      id = R.id.bottle;
      ImageView bottle = (ImageView) ViewFinder.findChildView(id, rootView);
      if (bottle == null) {
        break missingId;
      }

      id = R.id.bottle_barrier;
      Barrier bottleBarrier = (Barrier) ViewFinder.findChildView(id, rootView);
      if (bottleBarrier == null) {
        break missingId;
      }

      id = R.id.buy_button;
      FancyPriceView buyButton = (FancyPriceView) ViewFinder.findChildView(id, rootView);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.buy_button_barrier;
      Barrier buyButtonBarrier = (Barrier) ViewFinder.findChildView(id, rootView);
      if (buyButtonBarrier == null) {
        break missingId;
      }

      id = R.id.discount_badge_container;
      View discountBadgeContainer = ViewFinder.findChildView(id, rootView);
      if (discountBadgeContainer == null) {
        break missingId;
      }
      // The nested `bind` runs as soon as its container is found. Any exception it throws surfaces
      // here, before the remaining lookups in this method run.
      IncludeDiscountBadgeBinding binding_discountBadgeContainer = IncludeDiscountBadgeBinding.bind(discountBadgeContainer);

      id = R.id.discount_expired;
      TextView discountExpired = (TextView) ViewFinder.findChildView(id, rootView);
      if (discountExpired == null) {
        break missingId;
      }

      id = R.id.guideline_white_circle;
      Guideline guidelineWhiteCircle = (Guideline) ViewFinder.findChildView(id, rootView);
      if (guidelineWhiteCircle == null) {
        break missingId;
      }

      id = R.id.guideline_width;
      Guideline guidelineWidth = (Guideline) ViewFinder.findChildView(id, rootView);
      if (guidelineWidth == null) {
        break missingId;
      }

      id = R.id.hack;
      // Unlike most lookups there is no cast, so any View type with this id is accepted. The same
      // holds for `whiteCircle`.
      View hack = ViewFinder.findChildView(id, rootView);
      if (hack == null) {
        break missingId;
      }

      id = R.id.match_percentage;
      TextView matchPercentage = (TextView) ViewFinder.findChildView(id, rootView);
      if (matchPercentage == null) {
        break missingId;
      }

      id = R.id.not_yet_rated;
      TextView notYetRated = (TextView) ViewFinder.findChildView(id, rootView);
      if (notYetRated == null) {
        break missingId;
      }

      id = R.id.not_yet_rated_group;
      Group notYetRatedGroup = (Group) ViewFinder.findChildView(id, rootView);
      if (notYetRatedGroup == null) {
        break missingId;
      }

      id = R.id.not_yet_rated_star;
      ImageView notYetRatedStar = (ImageView) ViewFinder.findChildView(id, rootView);
      if (notYetRatedStar == null) {
        break missingId;
      }

      // Uses the root itself, so this step cannot produce a missing-view break and leaves `id`
      // untouched. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout perfectBottleShotContainer = (ConstraintLayout) rootView;

      id = R.id.ranking_ribbon;
      TextView rankingRibbon = (TextView) ViewFinder.findChildView(id, rootView);
      if (rankingRibbon == null) {
        break missingId;
      }

      id = R.id.rating_count;
      TextView ratingCount = (TextView) ViewFinder.findChildView(id, rootView);
      if (ratingCount == null) {
        break missingId;
      }

      id = R.id.star_rating;
      IndicatorRatingBar starRating = (IndicatorRatingBar) ViewFinder.findChildView(id, rootView);
      if (starRating == null) {
        break missingId;
      }

      id = R.id.vintage_info_barrier;
      Barrier vintageInfoBarrier = (Barrier) ViewFinder.findChildView(id, rootView);
      if (vintageInfoBarrier == null) {
        break missingId;
      }

      id = R.id.vintage_information_group;
      Group vintageInformationGroup = (Group) ViewFinder.findChildView(id, rootView);
      if (vintageInformationGroup == null) {
        break missingId;
      }

      id = R.id.vintage_rating;
      TextView vintageRating = (TextView) ViewFinder.findChildView(id, rootView);
      if (vintageRating == null) {
        break missingId;
      }

      id = R.id.vintage_rating_group;
      Group vintageRatingGroup = (Group) ViewFinder.findChildView(id, rootView);
      if (vintageRatingGroup == null) {
        break missingId;
      }

      id = R.id.white_circle;
      View whiteCircle = ViewFinder.findChildView(id, rootView);
      if (whiteCircle == null) {
        break missingId;
      }

      id = R.id.wine_name;
      TextView wineName = (TextView) ViewFinder.findChildView(id, rootView);
      if (wineName == null) {
        break missingId;
      }

      id = R.id.winery_name;
      TextView wineryName = (TextView) ViewFinder.findChildView(id, rootView);
      if (wineryName == null) {
        break missingId;
      }

      id = R.id.you_rated;
      TextView youRated = (TextView) ViewFinder.findChildView(id, rootView);
      if (youRated == null) {
        break missingId;
      }

      id = R.id.your_rating;
      Chip yourRating = (Chip) ViewFinder.findChildView(id, rootView);
      if (yourRating == null) {
        break missingId;
      }

      id = R.id.your_rating_group;
      Group yourRatingGroup = (Group) ViewFinder.findChildView(id, rootView);
      if (yourRatingGroup == null) {
        break missingId;
      }

      // Reached only when every check above passed, so each field of the new binding is non-null.
      return new ItemPerfectBottleBinding((ConstraintLayout) rootView, availability, averagePrice,
          beforePrice, bottle, bottleBarrier, buyButton, buyButtonBarrier,
          binding_discountBadgeContainer, discountExpired, guidelineWhiteCircle, guidelineWidth,
          hack, matchPercentage, notYetRated, notYetRatedGroup, notYetRatedStar,
          perfectBottleShotContainer, rankingRibbon, ratingCount, starRating, vintageInfoBarrier,
          vintageInformationGroup, vintageRating, vintageRatingGroup, whiteCircle, wineName,
          wineryName, youRated, yourRating, yourRatingGroup);
    }
    // Reached only by a break. `getResourceName` turns the numeric id into its package:type/name
    // form, so a missing wine_name yields a name ending in id/wine_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
