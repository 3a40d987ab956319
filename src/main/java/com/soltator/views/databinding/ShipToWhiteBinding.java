/*
 * Binds the ship_to_white layout, whose shape matches the transparent variant: a flag image, a
 * ship-to text and a RelativeLayout root that doubles as the container field. Callers either
 * inflate a fresh tree or hand an existing one to bind, and every path ends in bind, which checks
 * children in the fixed order flag, then ship_to. A binding object is only returned once every
 * child has been found.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

public final class ShipToWhiteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final SpannableTextView shipTo;

  @NonNull
  public final RelativeLayout shipToContainer;

  private ShipToWhiteBinding(@NonNull RelativeLayout rootView, @NonNull ImageView flag,
      @NonNull SpannableTextView shipTo, @NonNull RelativeLayout shipToContainer) {
    this.rootView = rootView;
    this.flag = flag;
    this.shipTo = shipTo;
    this.shipToContainer = shipToContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShipToWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShipToWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps bind working on the
    // layout's own root rather than on the parent.
    View root = inflater.inflate(R.layout.ship_to_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShipToWhiteBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The first lookup that returns null breaks here, so only one missing view is ever reported
    // even if several are absent.
    missingId: {
      id = R.id.flag;
      ImageView flag = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (flag == null) {
        break missingId;
      }

      id = R.id.ship_to;
      // A view with this id that is not a SpannableTextView throws ClassCastException on the cast
      // instead of being treated as missing.
      SpannableTextView shipTo = (SpannableTextView) ViewFinder.findChildViewById(id, rootView);
      if (shipTo == null) {
        break missingId;
      }

      RelativeLayout shipToContainer = (RelativeLayout) rootView;

      return new ShipToWhiteBinding((RelativeLayout) rootView, flag, shipTo, shipToContainer);
    }
    // id is definitely assigned on every break, because each break follows its own id assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
