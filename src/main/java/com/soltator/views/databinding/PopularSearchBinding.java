/*
 * Binds a popular_search item: a frame root holding a shaped image, price and rating text, and an
 * icon beside each. inflate creates the tree, optionally attaches it to a parent, and forwards the
 * root to bind. bind looks up the five children in order and throws, naming the first missing id,
 * before any binding is built. The returned object only holds references; it sets no content on
 * the views.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.google.android.material.imageview.ShapeableImageView;
import com.soltator.views.R;

public final class PopularSearchBinding implements ViewBinding {
  /**
   * Returned by getRoot. It comes from a cast in bind, so a root that is not a FrameLayout fails
   * with ClassCastException after all lookups succeed.
   */
  private final FrameLayout rootView;

  public final ImageView avgpriceIconImageview;

  public final ImageView avgratingIconImageview;

  public final ShapeableImageView image;

  public final TextView price;

  public final TextView rating;

  private PopularSearchBinding(FrameLayout rootView,
      ImageView avgpriceIconImageview, ImageView avgratingIconImageview,
      ShapeableImageView image, TextView price, TextView rating) {
    this.rootView = rootView;
    this.avgpriceIconImageview = avgpriceIconImageview;
    this.avgratingIconImageview = avgratingIconImageview;
    this.image = image;
    this.price = price;
    this.rating = rating;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static PopularSearchBinding inflate(LayoutInflater inflater) {
    // No parent means no attach and no parent layout params for the root.
    return inflate(inflater, null, false);
  }

  public static PopularSearchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the item's own root, which
    // bind needs.
    View root = inflater.inflate(R.layout.popular_search, parent, false);
    // parent is dereferenced here, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopularSearchBinding bind(View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups follow alphabetical id order, avgprice_icon_imageview first and rating last. If both
    // image and rating are missing, the break happens at image and only that id is reported.
    missingId: {
      id = R.id.avgprice_icon_imageview;
      ImageView avgpriceIconImageview = ViewFinder.findChildViewById(id, rootView);
      if (avgpriceIconImageview == null) {
        break missingId;
      }

      id = R.id.avgrating_icon_imageview;
      ImageView avgratingIconImageview = ViewFinder.findChildViewById(id, rootView);
      if (avgratingIconImageview == null) {
        break missingId;
      }

      id = R.id.image;
      ShapeableImageView image = ViewFinder.findChildViewById(id, rootView);
      if (image == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewFinder.findChildViewById(id, rootView);
      if (price == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = ViewFinder.findChildViewById(id, rootView);
      if (rating == null) {
        break missingId;
      }

      // Every local is non-null here, because each null result broke out of the block above.
      return new PopularSearchBinding((FrameLayout) rootView, avgpriceIconImageview,
          avgratingIconImageview, image, price, rating);
    }
    // Turns the numeric id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
