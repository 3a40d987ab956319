/*
 * Binds the show_image layout to a FancyPriceView checkout view, an ImageView and a wish-list
 * ToggleButton under a ConstraintLayout root. Unlike several sibling bindings, the root has no
 * field of its own besides the private rootView reached through getRoot. Both inflate overloads
 * end in bind, which resolves checkout, imageview and wish_list in that order and throws on the
 * first one absent.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;

public final class ShowImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FancyPriceView checkout;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final ToggleButton wishList;

  /**
   * The constructor is private, so inflate and bind are the only ways to obtain an instance.
   */
  private ShowImageBinding(@NonNull ConstraintLayout rootView, @NonNull FancyPriceView checkout,
      @NonNull ImageView imageview, @NonNull ToggleButton wishList) {
    this.rootView = rootView;
    this.checkout = checkout;
    this.imageview = imageview;
    this.wishList = wishList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; attachToRoot stays false and
    // addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.show_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowImageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Breaking out of this block jumps past the return to the error lines with id naming the
    // failed lookup.
    missingId: {
      id = R.id.checkout;
      // The cast assumes the view with this id is a FancyPriceView; any other type throws
      // ClassCastException instead of the missing-view error.
      FancyPriceView checkout = (FancyPriceView) ViewFinder.findChildViewById(id, rootView);
      if (checkout == null) {
        break missingId;
      }

      id = R.id.imageview;
      ImageView imageview = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.wish_list;
      // If checkout and imageview exist but wish_list does not, id is R.id.wish_list at the break
      // and the message names wish_list.
      ToggleButton wishList = (ToggleButton) ViewFinder.findChildViewById(id, rootView);
      if (wishList == null) {
        break missingId;
      }

      // The root cast happens last, so all three children are checked before a wrongly typed root
      // is noticed.
      return new ShowImageBinding((ConstraintLayout) rootView, checkout, imageview, wishList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
