/*
 * Binds merchant_item: a LinearLayout root holding a description, a ShapeableImageView, a location
 * icon, location text and a merchant name. Both inflate overloads end in bind, which looks up the
 * five children in a fixed order and throws on the first one missing, naming it by its resource
 * name.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.soltator.views.R;

import app.util.ViewFinder;

public final class MerchantItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final ImageView location;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView merchantName;

  /**
   * Private, so instances come only from bind, after all five views have passed their null checks.
   */
  private MerchantItemBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull ShapeableImageView image, @NonNull ImageView location,
      @NonNull TextView locationText, @NonNull TextView merchantName) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.location = location;
    this.locationText = locationText;
    this.merchantName = merchantName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MerchantItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MerchantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params without attaching it; addView below attaches only
    // when requested.
    View root = inflater.inflate(R.layout.merchant_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MerchantItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the failing one. For example, with
    // description and image found but location missing, the exception names location and the last
    // two lookups do not run.
    missingId: {
      id = R.id.description;
      TextView description = ViewFinder.find(id, rootView);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ShapeableImageView image = ViewFinder.find(id, rootView);
      if (image == null) {
        break missingId;
      }

      id = R.id.location;
      ImageView location = ViewFinder.find(id, rootView);
      if (location == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewFinder.find(id, rootView);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.merchant_name;
      TextView merchantName = ViewFinder.find(id, rootView);
      if (merchantName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five lookups succeed, and a different root
      // type throws ClassCastException here.
      return new MerchantItemBinding((LinearLayout) rootView, description, image, location,
          locationText, merchantName);
    }
    // getResourceName converts the failing id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
