/*
 * Binds the upselling action layout to two custom views: a SpannableTextView for cart total
 * savings and a FancyPriceView for checkout. inflate produces the detached view tree, optionally
 * attaches it, and passes it to bind. bind finds both children by id and builds the holder, or
 * throws naming the first missing id. The fields are final and public.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

public final class UpsellingActionBinderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpannableTextView cartTotalSavings;

  @NonNull
  public final FancyPriceView checkout;

  private UpsellingActionBinderBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpannableTextView cartTotalSavings, @NonNull FancyPriceView checkout) {
    this.rootView = rootView;
    this.cartTotalSavings = cartTotalSavings;
    this.checkout = checkout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpsellingActionBinderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpsellingActionBinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.upselling_action_binder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpsellingActionBinderBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be reported below.
    int id;
    missingId: {
      id = R.id.cart_total_savings;
      // Cart savings is looked up first, so if both views are missing the error names
      // cart_total_savings.
      SpannableTextView cartTotalSavings = (SpannableTextView) ViewFinder.findChildView(id, rootView);
      if (cartTotalSavings == null) {
        break missingId;
      }

      id = R.id.checkout;
      // The cast requires the checkout id to point at a FancyPriceView. A different widget with
      // the same id fails with ClassCastException, not the missing-view message.
      FancyPriceView checkout = (FancyPriceView) ViewFinder.findChildView(id, rootView);
      if (checkout == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null views.
      return new UpsellingActionBinderBinding((ConstraintLayout) rootView, cartTotalSavings,
          checkout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
