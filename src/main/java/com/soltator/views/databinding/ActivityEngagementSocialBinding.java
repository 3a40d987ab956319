/*
 * Binds the activity_engagement_social layout. inflate builds the tree from the layout resource,
 * and bind pulls seven children out by ID into final fields under a ConstraintLayout root. Lookups
 * run in a fixed order and stop at the first null, which is reported by resource name through a
 * NullPointerException.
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

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityEngagementSocialBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout even though it is named as a button, so only LinearLayout and View API
   * is available on it.
   */
  public final LinearLayout button0;

  public final LinearLayout button1;

  public final ImageView imageView;

  public final TextView text;

  public final TextView title;

  public final Toolbar toolbar;

  public final Button wineRating;

  /**
   * button0 and button1 share a type and sit next to each other, so swapping them here or in bind
   * would compile and silently exchange the two fields.
   */
  private ActivityEngagementSocialBinding(ConstraintLayout rootView, LinearLayout button0,
      LinearLayout button1, ImageView imageView, TextView text, TextView title, Toolbar toolbar,
      Button wineRating) {
    this.rootView = rootView;
    this.button0 = button0;
    this.button1 = button1;
    this.imageView = imageView;
    this.text = text;
    this.title = title;
    this.toolbar = toolbar;
    this.wineRating = wineRating;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityEngagementSocialBinding inflate(LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived LayoutParams and is returned unattached.
    return inflate(inflater, null, false);
  }

  public static ActivityEngagementSocialBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is forced off here, so inflate always returns the layout root that bind expects,
    // never the parent.
    View root = inflater.inflate(R.layout.activity_engagement_social, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityEngagementSocialBinding bind(View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // For example, if button_0 resolves but button_1 does not, the break leaves id at
    // R.id.button_1, and the message names button_1.
    missingId: {
      id = R.id.button_0;
      LinearLayout button0 = ViewFinder.findRequiredView(id, rootView);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button_1;
      LinearLayout button1 = ViewFinder.findRequiredView(id, rootView);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewFinder.findRequiredView(id, rootView);
      if (imageView == null) {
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

      id = R.id.wine_rating;
      Button wineRating = ViewFinder.findRequiredView(id, rootView);
      if (wineRating == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed. A non-ConstraintLayout root throws
      // ClassCastException here.
      return new ActivityEngagementSocialBinding((ConstraintLayout) rootView, button0, button1,
          imageView, text, title, toolbar, wineRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
