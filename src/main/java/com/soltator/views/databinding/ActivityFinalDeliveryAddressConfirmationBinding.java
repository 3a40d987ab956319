/*
 * Binds the activity_final_delivery_address_confirmation layout. It exposes an address input, a
 * FancyPriceView, and three TextViews for edit, heading and subheading under a ConstraintLayout
 * root. inflate builds the view tree and passes it to bind, which checks the five IDs in order and
 * returns a binding only when all resolve; otherwise it throws a NullPointerException naming the
 * first missing ID.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;
import com.soltator.views.TextInputLayoutWithEditText;

import androidx.viewbinding.ViewBinding;

public final class ActivityFinalDeliveryAddressConfirmationBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A custom TextInputLayoutWithEditText, looked up by ID like any other view; nothing inside it
   * is resolved here.
   */
  public final TextInputLayoutWithEditText addressInfo;

  public final FancyPriceView continueWithThisAddress;

  public final TextView editAddress;

  public final TextView heading;

  public final TextView subHeading;

  /**
   * editAddress, heading and subHeading are all TextViews in adjacent positions, so reordering
   * them here or in bind would compile and silently swap their fields.
   */
  private ActivityFinalDeliveryAddressConfirmationBinding(ConstraintLayout rootView,
      TextInputLayoutWithEditText addressInfo, FancyPriceView continueWithThisAddress,
      TextView editAddress, TextView heading, TextView subHeading) {
    this.rootView = rootView;
    this.addressInfo = addressInfo;
    this.continueWithThisAddress = continueWithThisAddress;
    this.editAddress = editAddress;
    this.heading = heading;
    this.subHeading = subHeading;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityFinalDeliveryAddressConfirmationBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent, so the root receives no parent-derived LayoutParams and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  public static ActivityFinalDeliveryAddressConfirmationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so LayoutInflater returns the layout root. Attaching to the parent is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_final_delivery_address_confirmation, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFinalDeliveryAddressConfirmationBinding bind(View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // For example, with address_info present and continue_with_this_address absent, the break
    // leaves id at the second ID, so the message names continue_with_this_address.
    missingId: {
      id = R.id.address_info;
      TextInputLayoutWithEditText addressInfo = ViewFinder.findRequiredView(id, rootView);
      if (addressInfo == null) {
        break missingId;
      }

      id = R.id.continue_with_this_address;
      FancyPriceView continueWithThisAddress = ViewFinder.findRequiredView(id, rootView);
      if (continueWithThisAddress == null) {
        break missingId;
      }

      id = R.id.edit_address;
      TextView editAddress = ViewFinder.findRequiredView(id, rootView);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewFinder.findRequiredView(id, rootView);
      if (heading == null) {
        break missingId;
      }

      id = R.id.sub_heading;
      TextView subHeading = ViewFinder.findRequiredView(id, rootView);
      if (subHeading == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, after all five lookups pass, and throws
      // ClassCastException for any other root type.
      return new ActivityFinalDeliveryAddressConfirmationBinding((ConstraintLayout) rootView,
          addressInfo, continueWithThisAddress, editAddress, heading, subHeading);
    }
    // getResourceName supplies the full package:type/entry name that is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
