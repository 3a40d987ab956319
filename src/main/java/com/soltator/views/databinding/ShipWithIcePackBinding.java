/*
 * Binds the ship_with_ice_pack layout to typed fields for an amount text, a SwitchCompat toggle, a
 * subtext line and the LinearLayout root, which is also exposed as shipWithIcePackContainer.
 * inflate builds the tree and defers to bind; bind looks the children up in the order
 * ice_pack_amount, ice_pack_switch_compat, subtext and returns a binding only when all three
 * exist. A missing child ends in a NullPointerException carrying that child's resource name.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

public final class ShipWithIcePackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView icePackAmount;

  @NonNull
  public final SwitchCompat icePackSwitchCompat;

  @NonNull
  public final LinearLayout shipWithIcePackContainer;

  @NonNull
  public final TextView subtext;

  private ShipWithIcePackBinding(@NonNull LinearLayout rootView, @NonNull TextView icePackAmount,
      @NonNull SwitchCompat icePackSwitchCompat,
      @NonNull LinearLayout shipWithIcePackContainer, @NonNull TextView subtext) {
    this.rootView = rootView;
    this.icePackAmount = icePackAmount;
    this.icePackSwitchCompat = icePackSwitchCompat;
    this.shipWithIcePackContainer = shipWithIcePackContainer;
    this.subtext = subtext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShipWithIcePackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShipWithIcePackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while declining to attach lets its layout params apply to the root; with
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.ship_with_ice_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShipWithIcePackBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Each break leaves id set to the lookup that returned null, which the code after this block
    // reports.
    missingId: {
      id = R.id.ice_pack_amount;
      TextView icePackAmount = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (icePackAmount == null) {
        break missingId;
      }

      id = R.id.ice_pack_switch_compat;
      SwitchCompat icePackSwitchCompat =
          (SwitchCompat) ViewFinder.findChildViewById(id, rootView);
      if (icePackSwitchCompat == null) {
        break missingId;
      }

      // This cast runs before the subtext lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when subtext is also missing.
      LinearLayout shipWithIcePackContainer = (LinearLayout) rootView;

      id = R.id.subtext;
      TextView subtext = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (subtext == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field, so getRoot and
      // shipWithIcePackContainer are the same object.
      return new ShipWithIcePackBinding((LinearLayout) rootView, icePackAmount, icePackSwitchCompat,
          shipWithIcePackContainer, subtext);
    }
    // Reached only through a break; a successful bind has already returned inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
