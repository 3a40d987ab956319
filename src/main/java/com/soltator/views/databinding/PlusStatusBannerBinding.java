/*
 * Wraps the inflated plus_status_banner layout and holds its card root and three child views,
 * found by id, so callers need no lookups of their own. Either inflate overload builds the view
 * tree and hands its root to bind. bind checks each required child in a fixed order and fails with
 * the resource name of the first one it cannot find. All references are final, so the binding
 * reflects the tree as it was when bind ran.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.google.android.material.card.MaterialCardView;
import com.soltator.views.R;

public final class PlusStatusBannerBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to a card, so a layout whose top element is
   * another type fails there with a ClassCastException.
   */
  private final MaterialCardView rootView;

  public final ImageView ivGroup;

  public final ImageView plusLogo;

  public final TextView tvHeadline;

  private PlusStatusBannerBinding(MaterialCardView rootView, ImageView ivGroup,
      ImageView plusLogo, TextView tvHeadline) {
    this.rootView = rootView;
    this.ivGroup = ivGroup;
    this.plusLogo = plusLogo;
    this.tvHeadline = tvHeadline;
  }

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  public static PlusStatusBannerBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  public static PlusStatusBannerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that LayoutInflater returns the inflated root and not the parent.
    // The parent is still used to build layout params.
    View root = inflater.inflate(R.layout.plus_status_banner, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlusStatusBannerBinding bind(View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block, which skips the return and reaches the throw.
    // If only plus_logo is absent, id still holds R.id.plus_logo and the message names it.
    missingId: {
      id = R.id.iv_group;
      ImageView ivGroup = ViewFinder.findChildViewById(id, rootView);
      if (ivGroup == null) {
        break missingId;
      }

      id = R.id.plus_logo;
      ImageView plusLogo = ViewFinder.findChildViewById(id, rootView);
      if (plusLogo == null) {
        break missingId;
      }

      id = R.id.tv_headline;
      TextView tvHeadline = ViewFinder.findChildViewById(id, rootView);
      if (tvHeadline == null) {
        break missingId;
      }

      return new PlusStatusBannerBinding((MaterialCardView) rootView, ivGroup, plusLogo,
          tvHeadline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
