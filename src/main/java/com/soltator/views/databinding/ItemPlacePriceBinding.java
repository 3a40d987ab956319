/*
 * Wraps the item_place_price view tree in typed references to its icon, information text, two
 * recommendation buttons, their horizontal scroll container and a remove button. Both inflate
 * overloads end in bind, and bind is also public for views that are already inflated. bind looks
 * up each child and builds the instance through the private constructor, so a binding is only
 * created once every lookup has succeeded.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import app.util.ViewFinder;

public final class ItemPlacePriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SpannableTextView information;

  @NonNull
  public final Button recommendation1;

  @NonNull
  public final Button recommendation2;

  @NonNull
  public final HorizontalScrollView recommendationsScrollview;

  @NonNull
  public final ImageButton remove;

  /**
   * Private, so instances come only from bind, after each child has passed its null check.
   */
  private ItemPlacePriceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
                                @NonNull SpannableTextView information, @NonNull Button recommendation1,
                                @NonNull Button recommendation2,
                                @NonNull HorizontalScrollView recommendationsScrollview,
                                @NonNull ImageButton remove) {
    this.rootView = rootView;
    this.icon = icon;
    this.information = information;
    this.recommendation1 = recommendation1;
    this.recommendation2 = recommendation2;
    this.recommendationsScrollview = recommendationsScrollview;
    this.remove = remove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlacePriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlacePriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params for the root
    // from it without adding the view. Attaching is done explicitly below, and only when asked.
    View root = inflater.inflate(R.layout.item_place_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlacePriceBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this labelled block leaves id on the first
    // view not found. For example, if icon and information resolve but recommendation_1 does not,
    // the later lookups are skipped and the exception names recommendation_1.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewFinder.find(id, rootView);
      if (icon == null) {
        break missingId;
      }

      id = R.id.information;
      SpannableTextView information = ViewFinder.find(id, rootView);
      if (information == null) {
        break missingId;
      }

      id = R.id.recommendation_1;
      Button recommendation1 = ViewFinder.find(id, rootView);
      if (recommendation1 == null) {
        break missingId;
      }

      id = R.id.recommendation_2;
      Button recommendation2 = ViewFinder.find(id, rootView);
      if (recommendation2 == null) {
        break missingId;
      }

      id = R.id.recommendations_scrollview;
      HorizontalScrollView recommendationsScrollview = ViewFinder.find(id, rootView);
      if (recommendationsScrollview == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageButton remove = ViewFinder.find(id, rootView);
      if (remove == null) {
        break missingId;
      }

      // This cast runs only after all six lookups succeed, and it throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ItemPlacePriceBinding((ConstraintLayout) rootView, icon, information,
          recommendation1, recommendation2, recommendationsScrollview, remove);
    }
    // Turns the numeric id into its resource name, so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
