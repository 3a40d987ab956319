/*
 * Holds typed references to the rating_breakdown_layout views under a ConstraintLayout root: five
 * ProgressBar, five TableRow and five TextView references plus one TableLayout. bind looks up all
 * sixteen by id in a fixed order and constructs the binding only when each is found. The first
 * null result stops the search and raises a NullPointerException naming that id.
 * RatingBreakdownBinding reaches this class through bind on the view it finds by id, so that view
 * must also be a ConstraintLayout.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

public final class RatingBreakdownLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five star bars are declared Five, Four, One, Three, Two, which is the alphabetical order
   * of their suffixes rather than numeric order; the constructor and bind follow the same order.
   */
  @NonNull
  public final ProgressBar progressBarForFiveStar;

  @NonNull
  public final ProgressBar progressBarForFourStar;

  @NonNull
  public final ProgressBar progressBarForOneStar;

  @NonNull
  public final ProgressBar progressBarForThreeStar;

  @NonNull
  public final ProgressBar progressBarForTwoStar;

  /**
   * The five TableRow fields follow the same alphabetical order of their suffixes.
   */
  @NonNull
  public final TableRow starLayoutFive;

  @NonNull
  public final TableRow starLayoutFour;

  @NonNull
  public final TableRow starLayoutOne;

  @NonNull
  public final TableRow starLayoutThree;

  @NonNull
  public final TableRow starLayoutTwo;

  /**
   * The single TableLayout; the rows above are found by their own ids against rootView, not
   * through this field.
   */
  @NonNull
  public final TableLayout tlRating;

  /**
   * The five TextView fields also run Five, Four, One, Three, Two.
   */
  @NonNull
  public final TextView txtRatingFive;

  @NonNull
  public final TextView txtRatingFour;

  @NonNull
  public final TextView txtRatingOne;

  @NonNull
  public final TextView txtRatingThree;

  @NonNull
  public final TextView txtRatingTwo;

  /**
   * Private; the argument order must match the call in bind exactly, since the ProgressBar,
   * TableRow and TextView parameters share types and a swap would still compile.
   */
  private RatingBreakdownLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBarForFiveStar, @NonNull ProgressBar progressBarForFourStar,
      @NonNull ProgressBar progressBarForOneStar, @NonNull ProgressBar progressBarForThreeStar,
      @NonNull ProgressBar progressBarForTwoStar, @NonNull TableRow starLayoutFive,
      @NonNull TableRow starLayoutFour, @NonNull TableRow starLayoutOne,
      @NonNull TableRow starLayoutThree, @NonNull TableRow starLayoutTwo,
      @NonNull TableLayout tlRating, @NonNull TextView txtRatingFive,
      @NonNull TextView txtRatingFour, @NonNull TextView txtRatingOne,
      @NonNull TextView txtRatingThree, @NonNull TextView txtRatingTwo) {
    this.rootView = rootView;
    this.progressBarForFiveStar = progressBarForFiveStar;
    this.progressBarForFourStar = progressBarForFourStar;
    this.progressBarForOneStar = progressBarForOneStar;
    this.progressBarForThreeStar = progressBarForThreeStar;
    this.progressBarForTwoStar = progressBarForTwoStar;
    this.starLayoutFive = starLayoutFive;
    this.starLayoutFour = starLayoutFour;
    this.starLayoutOne = starLayoutOne;
    this.starLayoutThree = starLayoutThree;
    this.starLayoutTwo = starLayoutTwo;
    this.tlRating = tlRating;
    this.txtRatingFive = txtRatingFive;
    this.txtRatingFour = txtRatingFour;
    this.txtRatingOne = txtRatingOne;
    this.txtRatingThree = txtRatingThree;
    this.txtRatingTwo = txtRatingTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // When reached through RatingBreakdownBinding, this is the view found there by
    // R.id.layout_rating_breakdown.
    return rootView;
  }

  @NonNull
  public static RatingBreakdownLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingBreakdownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than parent, which bind requires.
    View root = inflater.inflate(R.layout.rating_breakdown_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingBreakdownLayoutBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    // Only a break leaves the block without returning, so the code after it runs only for a
    // missing view.
    missingId: {
      // Checked in field order; the first absent id is the one reported.
      id = R.id.progressBarForFiveStar;
      ProgressBar progressBarForFiveStar = ViewFinder.find(id, rootView);
      if (progressBarForFiveStar == null) {
        break missingId;
      }

      id = R.id.progressBarForFourStar;
      ProgressBar progressBarForFourStar = ViewFinder.find(id, rootView);
      if (progressBarForFourStar == null) {
        break missingId;
      }

      id = R.id.progressBarForOneStar;
      ProgressBar progressBarForOneStar = ViewFinder.find(id, rootView);
      if (progressBarForOneStar == null) {
        break missingId;
      }

      id = R.id.progressBarForThreeStar;
      ProgressBar progressBarForThreeStar = ViewFinder.find(id, rootView);
      if (progressBarForThreeStar == null) {
        break missingId;
      }

      id = R.id.progressBarForTwoStar;
      ProgressBar progressBarForTwoStar = ViewFinder.find(id, rootView);
      if (progressBarForTwoStar == null) {
        break missingId;
      }

      id = R.id.starLayoutFive;
      TableRow starLayoutFive = ViewFinder.find(id, rootView);
      if (starLayoutFive == null) {
        break missingId;
      }

      id = R.id.starLayoutFour;
      TableRow starLayoutFour = ViewFinder.find(id, rootView);
      if (starLayoutFour == null) {
        break missingId;
      }

      id = R.id.starLayoutOne;
      TableRow starLayoutOne = ViewFinder.find(id, rootView);
      if (starLayoutOne == null) {
        break missingId;
      }

      id = R.id.starLayoutThree;
      TableRow starLayoutThree = ViewFinder.find(id, rootView);
      if (starLayoutThree == null) {
        break missingId;
      }

      id = R.id.starLayoutTwo;
      TableRow starLayoutTwo = ViewFinder.find(id, rootView);
      if (starLayoutTwo == null) {
        break missingId;
      }

      // tl_rating uses underscores while the other ids here are camel case; the id constant must
      // match the layout exactly.
      id = R.id.tl_rating;
      TableLayout tlRating = ViewFinder.find(id, rootView);
      if (tlRating == null) {
        break missingId;
      }

      id = R.id.txtRatingFive;
      TextView txtRatingFive = ViewFinder.find(id, rootView);
      if (txtRatingFive == null) {
        break missingId;
      }

      id = R.id.txtRatingFour;
      TextView txtRatingFour = ViewFinder.find(id, rootView);
      if (txtRatingFour == null) {
        break missingId;
      }

      id = R.id.txtRatingOne;
      TextView txtRatingOne = ViewFinder.find(id, rootView);
      if (txtRatingOne == null) {
        break missingId;
      }

      id = R.id.txtRatingThree;
      TextView txtRatingThree = ViewFinder.find(id, rootView);
      if (txtRatingThree == null) {
        break missingId;
      }

      id = R.id.txtRatingTwo;
      TextView txtRatingTwo = ViewFinder.find(id, rootView);
      if (txtRatingTwo == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout raises ClassCastException here, after all sixteen
      // lookups succeed.
      return new RatingBreakdownLayoutBinding((ConstraintLayout) rootView, progressBarForFiveStar,
          progressBarForFourStar, progressBarForOneStar, progressBarForThreeStar,
          progressBarForTwoStar, starLayoutFive, starLayoutFour, starLayoutOne, starLayoutThree,
          starLayoutTwo, tlRating, txtRatingFive, txtRatingFour, txtRatingOne, txtRatingThree,
          txtRatingTwo);
    }
    // Here id holds the last value assigned before the break, that is, the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names that single id, even if later views are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
