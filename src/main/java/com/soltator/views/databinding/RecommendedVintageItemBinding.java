/*
 * Holds typed references to the ten child views of the recommended_vintage_item card. These
 * include bottle and highlight images, a rating bar with rating and review texts, two price views,
 * a title, a year and a RelativeLayout. inflate creates the CardView tree and hands it to bind.
 * bind resolves each child by id in a fixed order and builds the binding only when all are
 * present. Otherwise it throws with the name of the first id that was missing.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.util.ViewFinder;

import com.soltator.views.FancyPriceView;
import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class RecommendedVintageItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView bottle;

  @NonNull
  public final ImageView highlightTypeImage;

  @NonNull
  public final IndicatorRatingBar indicatorRatingBar;

  @NonNull
  public final TextView nonVcPrice;

  @NonNull
  public final RelativeLayout progressBarStartVintage;

  @NonNull
  public final TextView rating;

  @NonNull
  public final TextView reviews;

  @NonNull
  public final TextView title;

  @NonNull
  public final FancyPriceView vcPrice;

  @NonNull
  public final TextView year;

  private RecommendedVintageItemBinding(@NonNull CardView rootView, @NonNull ImageView bottle,
      @NonNull ImageView highlightTypeImage, @NonNull IndicatorRatingBar indicatorRatingBar,
      @NonNull TextView nonVcPrice, @NonNull RelativeLayout progressBarStartVintage,
      @NonNull TextView rating, @NonNull TextView reviews, @NonNull TextView title,
      @NonNull FancyPriceView vcPrice, @NonNull TextView year) {
    this.rootView = rootView;
    this.bottle = bottle;
    this.highlightTypeImage = highlightTypeImage;
    this.indicatorRatingBar = indicatorRatingBar;
    this.nonVcPrice = nonVcPrice;
    this.progressBarStartVintage = progressBarStartVintage;
    this.rating = rating;
    this.reviews = reviews;
    this.title = title;
    this.vcPrice = vcPrice;
    this.year = year;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedVintageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedVintageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false and attaching is done by hand with addView.
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.recommended_vintage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedVintageItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run from bottle down to year in this order, and the first null ends the block. For
    // example, if both rating and year are missing, only R.id.rating is reported, because the year
    // lookup never runs.
    missingId: {
      id = R.id.bottle;
      ImageView bottle = ViewFinder.findChildViewById(id, rootView);
      if (bottle == null) {
        break missingId;
      }

      id = R.id.highlight_type_image;
      ImageView highlightTypeImage = ViewFinder.findChildViewById(id, rootView);
      if (highlightTypeImage == null) {
        break missingId;
      }

      id = R.id.indicator_rating_bar;
      // Assigned straight to the custom IndicatorRatingBar type without a cast, so the lookup's
      // return type is taken from this declaration.
      IndicatorRatingBar indicatorRatingBar = ViewFinder.findChildViewById(id, rootView);
      if (indicatorRatingBar == null) {
        break missingId;
      }

      id = R.id.non_vc_price;
      TextView nonVcPrice = ViewFinder.findChildViewById(id, rootView);
      if (nonVcPrice == null) {
        break missingId;
      }

      id = R.id.progress_bar_start_vintage;
      RelativeLayout progressBarStartVintage = ViewFinder.findChildViewById(id, rootView);
      if (progressBarStartVintage == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = ViewFinder.findChildViewById(id, rootView);
      if (rating == null) {
        break missingId;
      }

      id = R.id.reviews;
      TextView reviews = ViewFinder.findChildViewById(id, rootView);
      if (reviews == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(id, rootView);
      if (title == null) {
        break missingId;
      }

      id = R.id.vc_price;
      FancyPriceView vcPrice = ViewFinder.findChildViewById(id, rootView);
      if (vcPrice == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = ViewFinder.findChildViewById(id, rootView);
      if (year == null) {
        break missingId;
      }

      // The root itself is not looked up by id. Casting it to CardView throws ClassCastException
      // if the layout root is another type, and this happens only after all ten children were
      // found.
      return new RecommendedVintageItemBinding((CardView) rootView, bottle, highlightTypeImage,
          indicatorRatingBar, nonVcPrice, progressBarStartVintage, rating, reviews, title, vcPrice,
          year);
    }
    // id here is always the first missing id, shown by its full resource name rather than its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
