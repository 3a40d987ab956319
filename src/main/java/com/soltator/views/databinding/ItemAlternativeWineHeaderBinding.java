/*
 * Gives typed access to the seven child views of the alternative-wine header layout, whose root is
 * a FrameLayout. Inflation goes through bind, which looks up each view by id in a fixed order. It
 * then either returns a binding with every field set or throws, naming the first id it could not
 * find.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class ItemAlternativeWineHeaderBinding implements ViewBinding {
  /**
   * Private. getRoot exposes it typed as FrameLayout, which matches the cast made in bind.
   */
  private final FrameLayout rootView;

  public final View divider;

  public final TextView headerRatingCount;

  public final TextView price;

  public final TextView rating;

  public final ImageView wineImage;

  public final TextView wineName;

  public final TextView wineryName;

  private ItemAlternativeWineHeaderBinding(FrameLayout rootView, View divider,
      TextView headerRatingCount, TextView price, TextView rating,
      ImageView wineImage, TextView wineName, TextView wineryName) {
    this.rootView = rootView;
    this.divider = divider;
    this.headerRatingCount = headerRatingCount;
    this.price = price;
    this.rating = rating;
    this.wineImage = wineImage;
    this.wineName = wineName;
    this.wineryName = wineryName;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemAlternativeWineHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemAlternativeWineHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the call returns the new root and not the parent. Here the
    // parent only shapes the root's layout params, and it must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_alternative_wine_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemAlternativeWineHeaderBinding bind(View rootView) {
    int id;
    // Each miss breaks to the throw after this block, with id still set to the last view looked
    // up. The message therefore names the first missing id in the order below.
    missingId: {
      id = R.id.divider;
      // The divider needs no cast and is accepted as any View.
      View divider = ViewFinder.findView(id, rootView);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header_rating_count;
      TextView headerRatingCount = (TextView) ViewFinder.findView(id, rootView);
      if (headerRatingCount == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = (TextView) ViewFinder.findView(id, rootView);
      if (price == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = (TextView) ViewFinder.findView(id, rootView);
      if (rating == null) {
        break missingId;
      }

      id = R.id.wine_image;
      ImageView wineImage = (ImageView) ViewFinder.findView(id, rootView);
      if (wineImage == null) {
        break missingId;
      }

      id = R.id.wine_name;
      TextView wineName = (TextView) ViewFinder.findView(id, rootView);
      if (wineName == null) {
        break missingId;
      }

      id = R.id.winery_name;
      TextView wineryName = (TextView) ViewFinder.findView(id, rootView);
      if (wineryName == null) {
        break missingId;
      }

      // The root is cast without a check, so the header layout's top element must be a
      // FrameLayout. Otherwise a ClassCastException is thrown here.
      return new ItemAlternativeWineHeaderBinding((FrameLayout) rootView, divider, headerRatingCount,
          price, rating, wineImage, wineName, wineryName);
    }
    // Reached only through a break. It builds the resource name of the failing id for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
