/*
 * Binds a select_shipping_destination_row_item row: a divider and state code and name texts under
 * a RelativeLayout root. inflate builds the row from the layout and calls bind. bind finds the
 * three children by id and throws with the missing id's name if any is absent.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class SelectShippingDestinationRowItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView stateCode;

  @NonNull
  public final TextView stateName;

  private SelectShippingDestinationRowItemBinding(@NonNull RelativeLayout rootView,
      @NonNull View divider, @NonNull TextView stateCode, @NonNull TextView stateName) {
    this.rootView = rootView;
    this.divider = divider;
    this.stateCode = stateCode;
    this.stateName = stateName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectShippingDestinationRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectShippingDestinationRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching is done by addView only when asked, and that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.select_shipping_destination_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectShippingDestinationRowItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if divider and state_code are found but state_name is not, id ends as
    // R.id.state_name and that name goes into the message.
    missingId: {
      id = R.id.divider;
      View divider = ViewFinder.findChildViewById(id, rootView);
      if (divider == null) {
        break missingId;
      }

      id = R.id.state_code;
      TextView stateCode = ViewFinder.findChildViewById(id, rootView);
      if (stateCode == null) {
        break missingId;
      }

      id = R.id.state_name;
      TextView stateName = ViewFinder.findChildViewById(id, rootView);
      if (stateName == null) {
        break missingId;
      }

      // The root cast to RelativeLayout throws ClassCastException if the layout root has a
      // different type.
      return new SelectShippingDestinationRowItemBinding((RelativeLayout) rootView, divider,
          stateCode, stateName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
