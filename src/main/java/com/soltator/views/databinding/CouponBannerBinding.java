/*
 * Binds the coupon_banner layout, whose MaterialCardView root holds a headline, body text, a
 * call-to-action button and an image. bind looks up the four children in order and throws with the
 * first id that is missing. It then builds the binding with the root stored twice: once as
 * rootView and once as the public materialCardView field.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ViewFinder;

import com.google.android.material.card.MaterialCardView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class CouponBannerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView bodyAndTcs;

  @NonNull
  public final Button btnCta;

  @NonNull
  public final TextView headline;

  @NonNull
  public final ImageView imageView;

  /**
   * The same object as rootView; it is the root itself, not a child found by id.
   */
  @NonNull
  public final MaterialCardView materialCardView;

  private CouponBannerBinding(@NonNull MaterialCardView rootView, @NonNull TextView bodyAndTcs,
      @NonNull Button btnCta, @NonNull TextView headline, @NonNull ImageView imageView,
      @NonNull MaterialCardView materialCardView) {
    this.rootView = rootView;
    this.bodyAndTcs = bodyAndTcs;
    this.btnCta = btnCta;
    this.headline = headline;
    this.imageView = imageView;
    this.materialCardView = materialCardView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.coupon_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponBannerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Example: if btn_cta is absent, body_and_tcs is found first, then the second lookup breaks
    // out and the message names btn_cta.
    missingId: {
      id = R.id.body_and_tcs;
      TextView bodyAndTcs = (TextView) ViewFinder.find(id, rootView);
      if (bodyAndTcs == null) {
        break missingId;
      }

      id = R.id.btn_cta;
      Button btnCta = (Button) ViewFinder.find(id, rootView);
      if (btnCta == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = (TextView) ViewFinder.find(id, rootView);
      if (headline == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewFinder.find(id, rootView);
      if (imageView == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than a lookup, so it needs no null check and cannot
      // trigger the missing-id error. A root that is not a MaterialCardView throws
      // ClassCastException here.
      MaterialCardView materialCardView = (MaterialCardView) rootView;

      return new CouponBannerBinding((MaterialCardView) rootView, bodyAndTcs, btnCta, headline,
          imageView, materialCardView);
    }
    // Reached only through a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
