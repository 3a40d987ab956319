/*
 * Inflates or wraps the activity_engagement layout and exposes ten of its child views as final
 * fields next to the ConstraintLayout root. Both inflate overloads lead into bind. bind looks each
 * view up by ID in a fixed order and returns a binding only when every lookup is non-null;
 * otherwise it throws, naming the first absent ID. Once built, an instance is never reassigned, so
 * callers read the fields directly instead of repeating lookups.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.google.android.material.button.MaterialButton;
import com.soltator.views.FancyPriceView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityEngagementBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type from View
   * to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final Button button;

  public final MaterialButton buttonFilled;

  /**
   * Bound from R.id.imageView in camelCase, which is a different ID from R.id.image_view used by
   * the club rating layout.
   */
  public final ImageView imageView;

  public final ImageView scaledRotatedImageView;

  public final LinearLayout scaledRotatedImageViewContainer;

  public final TextView text;

  public final TextView title;

  public final Toolbar toolbar;

  public final TextView vcAlternateVintage;

  public final FancyPriceView vcBuyButton;

  /**
   * Private, so bind is the only way to obtain an instance; it stores the already checked views as
   * given.
   */
  private ActivityEngagementBinding(ConstraintLayout rootView, Button button,
      MaterialButton buttonFilled, ImageView imageView, ImageView scaledRotatedImageView,
      LinearLayout scaledRotatedImageViewContainer, TextView text, TextView title, Toolbar toolbar,
      TextView vcAlternateVintage, FancyPriceView vcBuyButton) {
    this.rootView = rootView;
    this.button = button;
    this.buttonFilled = buttonFilled;
    this.imageView = imageView;
    this.scaledRotatedImageView = scaledRotatedImageView;
    this.scaledRotatedImageViewContainer = scaledRotatedImageViewContainer;
    this.text = text;
    this.title = title;
    this.toolbar = toolbar;
    this.vcAlternateVintage = vcAlternateVintage;
    this.vcBuyButton = vcBuyButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater gives the root no LayoutParams derived from a parent,
   * and the returned root stays detached.
   */
  public static ActivityEngagementBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityEngagementBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build matching LayoutParams. Attaching is
    // forced to false and done by hand below. With attachToRoot true, LayoutInflater would return
    // the parent instead of the layout root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_engagement, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityEngagementBinding bind(View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and landing on the throw
    // with id still holding the failed ID. For example, if button is found but button_filled is
    // not, id is R.id.button_filled, and the eight later lookups never run.
    missingId: {
      id = R.id.button;
      Button button = ViewFinder.findRequiredView(id, rootView);
      if (button == null) {
        break missingId;
      }

      id = R.id.button_filled;
      MaterialButton buttonFilled = ViewFinder.findRequiredView(id, rootView);
      if (buttonFilled == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewFinder.findRequiredView(id, rootView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.scaled_rotated_image_view;
      ImageView scaledRotatedImageView = ViewFinder.findRequiredView(id, rootView);
      if (scaledRotatedImageView == null) {
        break missingId;
      }

      id = R.id.scaled_rotated_image_view_container;
      LinearLayout scaledRotatedImageViewContainer = ViewFinder.findRequiredView(id, rootView);
      if (scaledRotatedImageViewContainer == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewFinder.findRequiredView(id, rootView);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findRequiredView(id, rootView);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.findRequiredView(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vc_alternate_vintage;
      TextView vcAlternateVintage = ViewFinder.findRequiredView(id, rootView);
      if (vcAlternateVintage == null) {
        break missingId;
      }

      id = R.id.vc_buy_button;
      FancyPriceView vcBuyButton = ViewFinder.findRequiredView(id, rootView);
      if (vcBuyButton == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup succeeds. A layout whose root is not
      // a ConstraintLayout fails with ClassCastException rather than the missing-view error.
      return new ActivityEngagementBinding((ConstraintLayout) rootView, button, buttonFilled,
          imageView, scaledRotatedImageView, scaledRotatedImageViewContainer, text, title, toolbar,
          vcAlternateVintage, vcBuyButton);
    }
    // getResourceName returns the full package:type/entry form, so the message names the resource
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
