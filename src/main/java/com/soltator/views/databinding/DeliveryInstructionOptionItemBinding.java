/*
 * Wraps the delivery instruction option row, a ConstraintLayout root with a single value text
 * view, in a binding produced by inflate or bind.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class DeliveryInstructionOptionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView value;

  private DeliveryInstructionOptionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliveryInstructionOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeliveryInstructionOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.delivery_instruction_option_item, parent, false);
    if (attachToParent) {
      // A non-null parent is needed whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeliveryInstructionOptionItemBinding bind(@NonNull View rootView) {
    // With only one lookup, id can hold only the value resource when the failure path runs.
    int id;
    missingId: {
      id = R.id.value;
      TextView value = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (value == null) {
        break missingId;
      }

      // The root is cast only here, after the lookup, so a missing value view is reported before a
      // wrong root type would be.
      return new DeliveryInstructionOptionItemBinding((ConstraintLayout) rootView, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
