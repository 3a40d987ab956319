/*
 * Binds the cart_summary_binder layout, whose LinearLayout root has no children referenced by id,
 * so bind only checks and casts the root.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class CartSummaryBinderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CartSummaryBinderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartSummaryBinderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartSummaryBinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Left unattached here and added to parent below only on request; the inflater still reads
    // layout params from parent when one is given.
    View root = inflater.inflate(R.layout.cart_summary_binder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartSummaryBinderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casts to LinearLayout, so a layout with another root type throws ClassCastException.
    return new CartSummaryBinderBinding((LinearLayout) rootView);
  }
}
