/*
 * Binds the flavour item layout, a ConstraintLayout root with two image views and two text views.
 * inflate creates the root, and bind resolves the four children by id and throws with the first
 * missing id's resource name. A binding that is returned therefore has no null fields.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class ItemFlavourBinding implements ViewBinding {
  /**
   * Exposed through getRoot, whose ConstraintLayout type matches the unchecked cast in bind.
   */
  private final ConstraintLayout rootView;

  public final ImageView chevron;

  public final TextView count;

  public final ImageView flavourImage;

  public final TextView name;

  private ItemFlavourBinding(ConstraintLayout rootView, ImageView chevron,
      TextView count, ImageView flavourImage, TextView name) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.count = count;
    this.flavourImage = flavourImage;
    this.name = name;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemFlavourBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemFlavourBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the root comes back here for bind. The view is added to the
    // parent by hand only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_flavour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemFlavourBinding bind(View rootView) {
    int id;
    // Any lookup that returns null breaks to the throw with id still naming that view. For
    // example, if chevron and count are found but flavour_image is not, the message names
    // flavour_image.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = (ImageView) ViewFinder.findView(id, rootView);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = (TextView) ViewFinder.findView(id, rootView);
      if (count == null) {
        break missingId;
      }

      id = R.id.flavour_image;
      ImageView flavourImage = (ImageView) ViewFinder.findView(id, rootView);
      if (flavourImage == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewFinder.findView(id, rootView);
      if (name == null) {
        break missingId;
      }

      // The root is cast without a check, so the layout must have a ConstraintLayout at its top.
      return new ItemFlavourBinding((ConstraintLayout) rootView, chevron, count, flavourImage, name);
    }
    // Runs only after a break, and turns the id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
