/*
 * Gives typed references to the children of the average_rating_bar_view layout, so callers can
 * fill in scores and ratings without looking views up themselves. Either inflate builds the layout
 * and hands its root to bind, or a caller passes an already-inflated root straight to bind. bind
 * checks each required child in a fixed order. At the first child that comes back null it throws
 * with that child's resource name, so a partly filled binding is never returned. Once built, the
 * object only holds final references and does no further work.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ViewFinder;

import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

/**
 * Instances come only from bind, because the constructor is private. Every field that bind looks
 * up by id is set once and is non-null when bind returns.
 */
public final class AverageRatingBarViewBinding implements ViewBinding {
  /**
   * The inflated layout root. It is the same object as the rating field, because bind passes
   * rootView for both.
   */
  private final LinearLayout rootView;

  /**
   * average1 is the only row of the five with no matching Text view. Rows 2 to 5 each have a
   * container, a Score view and a Text view.
   */
  public final LinearLayout average1;

  public final TextView average1Score;

  public final LinearLayout average2;

  public final TextView average2Score;

  public final TextView average2Text;

  public final LinearLayout average3;

  public final TextView average3Score;

  public final TextView average3Text;

  public final LinearLayout average4;

  public final TextView average4Score;

  public final TextView average4Text;

  public final LinearLayout average5;

  public final TextView average5Score;

  public final TextView average5Text;

  public final ImageView bar;

  /**
   * Five separate divider views, typed as plain View because bind looks them up without any cast.
   */
  public final View divider1;

  public final View divider2;

  public final View divider3;

  public final View divider4;

  public final View divider5;

  public final TextView explainText;

  public final TextView explainTitle;

  public final RelativeLayout gradientBar;

  /**
   * Not looked up by id. bind casts the root itself to fill this field, so it refers to the same
   * LinearLayout that getRoot returns.
   */
  public final LinearLayout rating;

  public final ImageView ratingBubble;

  public final ImageView ratingBubbleOverlay;

  public final TextView ratingText;

  public final RelativeLayout ratingWrapper;

  public final LinearLayout sectionBars;

  public final IndicatorRatingBar starRating;

  public final TextView title;

  public final ImageView view;

  public final LinearLayout viewRating;

  /**
   * Stores references only. The argument order must match the call at the end of bind. Many
   * neighbouring parameters share a type, such as the Score and Text views, so a swapped pair
   * would still compile but would bind the wrong view.
   */
  private AverageRatingBarViewBinding(LinearLayout rootView,
      LinearLayout average1, TextView average1Score,
      LinearLayout average2, TextView average2Score,
      TextView average2Text, LinearLayout average3,
      TextView average3Score, TextView average3Text,
      LinearLayout average4, TextView average4Score,
      TextView average4Text, LinearLayout average5,
      TextView average5Score, TextView average5Text, ImageView bar,
      View divider1, View divider2, View divider3, View divider4,
      View divider5, TextView explainText, TextView explainTitle,
      RelativeLayout gradientBar, LinearLayout rating,
      ImageView ratingBubble, ImageView ratingBubbleOverlay,
      TextView ratingText, RelativeLayout ratingWrapper,
      LinearLayout sectionBars, IndicatorRatingBar starRating,
      TextView title, ImageView view, LinearLayout viewRating) {
    this.rootView = rootView;
    this.average1 = average1;
    this.average1Score = average1Score;
    this.average2 = average2;
    this.average2Score = average2Score;
    this.average2Text = average2Text;
    this.average3 = average3;
    this.average3Score = average3Score;
    this.average3Text = average3Text;
    this.average4 = average4;
    this.average4Score = average4Score;
    this.average4Text = average4Text;
    this.average5 = average5;
    this.average5Score = average5Score;
    this.average5Text = average5Text;
    this.bar = bar;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.explainText = explainText;
    this.explainTitle = explainTitle;
    this.gradientBar = gradientBar;
    this.rating = rating;
    this.ratingBubble = ratingBubble;
    this.ratingBubbleOverlay = ratingBubbleOverlay;
    this.ratingText = ratingText;
    this.ratingWrapper = ratingWrapper;
    this.sectionBars = sectionBars;
    this.starRating = starRating;
    this.title = title;
    this.view = view;
    this.viewRating = viewRating;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The inflater therefore does not turn the root's
   * layout attributes from XML into layout parameters until the view is added to a container.
   */
  public static AverageRatingBarViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AverageRatingBarViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters that fit parent without
    // attaching the view. Attaching is done separately below so that bind always receives the
    // layout's own root, not the parent.
    View root = inflater.inflate(R.layout.average_rating_bar_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent then throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these ids, not only on one made by inflate. Each lookup
   * and the root itself are cast to a fixed type, so a view of the wrong class fails with
   * ClassCastException instead of the missing-view message.
   */
  public static AverageRatingBarViewBinding bind(View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // The block ends in a return, so control can only reach the code after it through a break. A
    // break leaves id holding the id that failed.
    missingId: {
      // id is set before each lookup, not after it, so a break always reports the view that was
      // just searched.
      id = R.id.average_1;
      LinearLayout average1 = (LinearLayout) ViewFinder.findViewById(id, rootView);
      if (average1 == null) {
        break missingId;
      }

      id = R.id.average_1_score;
      TextView average1Score = (TextView) ViewFinder.findViewById(id, rootView);
      if (average1Score == null) {
        break missingId;
      }

      id = R.id.average_2;
      LinearLayout average2 = (LinearLayout) ViewFinder.findViewById(id, rootView);
      if (average2 == null) {
        break missingId;
      }

      id = R.id.average_2_score;
      TextView average2Score = (TextView) ViewFinder.findViewById(id, rootView);
      if (average2Score == null) {
        break missingId;
      }

      id = R.id.average_2_text;
      TextView average2Text = (TextView) ViewFinder.findViewById(id, rootView);
      if (average2Text == null) {
        break missingId;
      }

      id = R.id.average_3;
      LinearLayout average3 = (LinearLayout) ViewFinder.findViewById(id, rootView);
      if (average3 == null) {
        break missingId;
      }

      id = R.id.average_3_score;
      TextView average3Score = (TextView) ViewFinder.findViewById(id, rootView);
      if (average3Score == null) {
        break missingId;
      }

      id = R.id.average_3_text;
      TextView average3Text = (TextView) ViewFinder.findViewById(id, rootView);
      if (average3Text == null) {
        break missingId;
      }

      id = R.id.average_4;
      LinearLayout average4 = (LinearLayout) ViewFinder.findViewById(id, rootView);
      if (average4 == null) {
        break missingId;
      }

      id = R.id.average_4_score;
      TextView average4Score = (TextView) ViewFinder.findViewById(id, rootView);
      if (average4Score == null) {
        break missingId;
      }

      id = R.id.average_4_text;
      TextView average4Text = (TextView) ViewFinder.findViewById(id, rootView);
      if (average4Text == null) {
        break missingId;
      }

      id = R.id.average_5;
      LinearLayout average5 = (LinearLayout) ViewFinder.findViewById(id, rootView);
      if (average5 == null) {
        break missingId;
      }

      id = R.id.average_5_score;
      TextView average5Score = (TextView) ViewFinder.findViewById(id, rootView);
      if (average5Score == null) {
        break missingId;
      }

      id = R.id.average_5_text;
      TextView average5Text = (TextView) ViewFinder.findViewById(id, rootView);
      if (average5Text == null) {
        break missingId;
      }

      id = R.id.bar;
      ImageView bar = (ImageView) ViewFinder.findViewById(id, rootView);
      if (bar == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = ViewFinder.findViewById(id, rootView);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewFinder.findViewById(id, rootView);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = ViewFinder.findViewById(id, rootView);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider_4;
      View divider4 = ViewFinder.findViewById(id, rootView);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider_5;
      View divider5 = ViewFinder.findViewById(id, rootView);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.explain_text;
      TextView explainText = (TextView) ViewFinder.findViewById(id, rootView);
      if (explainText == null) {
        break missingId;
      }

      id = R.id.explain_title;
      TextView explainTitle = (TextView) ViewFinder.findViewById(id, rootView);
      if (explainTitle == null) {
        break missingId;
      }

      id = R.id.gradient_bar;
      RelativeLayout gradientBar = (RelativeLayout) ViewFinder.findViewById(id, rootView);
      if (gradientBar == null) {
        break missingId;
      }

      // No lookup and no null check here. id still holds gradient_bar's id, which is harmless
      // because nothing can break before the next assignment to id.
      LinearLayout rating = (LinearLayout) rootView;

      id = R.id.rating_bubble;
      ImageView ratingBubble = (ImageView) ViewFinder.findViewById(id, rootView);
      if (ratingBubble == null) {
        break missingId;
      }

      id = R.id.rating_bubble_overlay;
      ImageView ratingBubbleOverlay = (ImageView) ViewFinder.findViewById(id, rootView);
      if (ratingBubbleOverlay == null) {
        break missingId;
      }

      id = R.id.rating_text;
      TextView ratingText = (TextView) ViewFinder.findViewById(id, rootView);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.rating_wrapper;
      RelativeLayout ratingWrapper = (RelativeLayout) ViewFinder.findViewById(id, rootView);
      if (ratingWrapper == null) {
        break missingId;
      }

      id = R.id.section_bars;
      LinearLayout sectionBars = (LinearLayout) ViewFinder.findViewById(id, rootView);
      if (sectionBars == null) {
        break missingId;
      }

      id = R.id.star_rating;
      IndicatorRatingBar starRating = (IndicatorRatingBar) ViewFinder.findViewById(id, rootView);
      if (starRating == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewFinder.findViewById(id, rootView);
      if (title == null) {
        break missingId;
      }

      id = R.id.view;
      ImageView view = (ImageView) ViewFinder.findViewById(id, rootView);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_rating;
      LinearLayout viewRating = (LinearLayout) ViewFinder.findViewById(id, rootView);
      if (viewRating == null) {
        break missingId;
      }

      // rootView is cast again here and also passed as rating, so the binding holds the root
      // twice.
      return new AverageRatingBarViewBinding((LinearLayout) rootView, average1, average1Score,
          average2, average2Score, average2Text, average3, average3Score, average3Text, average4,
          average4Score, average4Text, average5, average5Score, average5Text, bar, divider1,
          divider2, divider3, divider4, divider5, explainText, explainTitle, gradientBar, rating,
          ratingBubble, ratingBubbleOverlay, ratingText, ratingWrapper, sectionBars, starRating,
          title, view, viewRating);
    }
    // Resolves the failing id to its full resource name for the message. For example, a layout
    // that lacks only view_rating passes every other check and reports a name of the form
    // package:id/view_rating. getResourceName itself throws Resources.NotFoundException if the id
    // cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers get no compile-time prompt to handle it, and nothing in
    // this class catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
