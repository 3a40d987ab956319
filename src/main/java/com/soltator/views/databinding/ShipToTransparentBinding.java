/*
 * Wraps the ship_to_transparent layout so callers get its flag image, ship-to text and root
 * container as typed fields instead of repeated lookups. Both inflate overloads build the view
 * tree and pass it to bind, which resolves each required child by id and stops at the first one
 * that is absent. The shipToContainer field and getRoot give back the same RelativeLayout, since
 * bind casts the root view once for each.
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

public final class ShipToTransparentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final SpannableTextView shipTo;

  @NonNull
  public final RelativeLayout shipToContainer;

  private ShipToTransparentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView flag,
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
  public static ShipToTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShipToTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attachment is refused here, so the inflater can build the
    // root's layout params from it; attaching happens on the next lines instead, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ship_to_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShipToTransparentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and lands on the error path with id still
    // holding the lookup that failed; if flag is found but ship_to is not, the message names
    // ship_to.
    missingId: {
      id = R.id.flag;
      ImageView flag = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (flag == null) {
        break missingId;
      }

      id = R.id.ship_to;
      SpannableTextView shipTo = (SpannableTextView) ViewFinder.findChildViewById(id, rootView);
      if (shipTo == null) {
        break missingId;
      }

      // The container is the root itself, so a root that is not a RelativeLayout fails here with
      // ClassCastException rather than the missing-view error.
      RelativeLayout shipToContainer = (RelativeLayout) rootView;

      return new ShipToTransparentBinding((RelativeLayout) rootView, flag, shipTo,
          shipToContainer);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
