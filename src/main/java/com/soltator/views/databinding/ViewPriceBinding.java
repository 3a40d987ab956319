/*
 * Binds the price view layout to its price text, a left and a right symbol text, and one more
 * text. bind looks up the four children by id in a fixed order and builds the holder only if all
 * are found. Otherwise it reports the first missing id. getRoot returns the ConstraintLayout that
 * contains them.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

public final class ViewPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView symbolLeft;

  @NonNull
  public final TextView symbolRight;

  @NonNull
  public final TextView text;

  private ViewPriceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView price,
      @NonNull TextView symbolLeft, @NonNull TextView symbolRight, @NonNull TextView text) {
    this.rootView = rootView;
    this.price = price;
    this.symbolLeft = symbolLeft;
    this.symbolRight = symbolRight;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent, if given, only supplies layout params, and attaching happens
    // through addView when the flag is set.
    View root = inflater.inflate(R.layout.view_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPriceBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be reported below.
    int id;
    missingId: {
      // Lookups run price, symbol_left, symbol_right, then text. For a layout lacking only
      // symbol_right, the first two succeed and the exception names symbol_right.
      id = R.id.price;
      TextView price = (TextView) ViewFinder.findChildView(id, rootView);
      if (price == null) {
        break missingId;
      }

      id = R.id.symbol_left;
      TextView symbolLeft = (TextView) ViewFinder.findChildView(id, rootView);
      if (symbolLeft == null) {
        break missingId;
      }

      id = R.id.symbol_right;
      TextView symbolRight = (TextView) ViewFinder.findChildView(id, rootView);
      if (symbolRight == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewFinder.findChildView(id, rootView);
      if (text == null) {
        break missingId;
      }

      // All four child fields are TextView, so the arguments must follow the constructor's order
      // exactly. A swap would compile and assign the wrong views to the fields.
      return new ViewPriceBinding((ConstraintLayout) rootView, price, symbolLeft, symbolRight,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
