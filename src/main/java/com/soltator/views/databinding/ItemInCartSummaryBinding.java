/*
 * Binds the cart summary item layout: a ConstraintLayout root with three text views. The inflate
 * overloads produce the root and pass it to bind. bind resolves each text view by id in a fixed
 * order and either returns a fully set binding or throws on the first id it cannot find.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class ItemInCartSummaryBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView itemDiscountedFrom;

  public final TextView itemTotal;

  public final TextView wineName;

  /**
   * Private, so every instance comes from bind after all three views were found.
   */
  private ItemInCartSummaryBinding(ConstraintLayout rootView,
      TextView itemDiscountedFrom, TextView itemTotal,
      TextView wineName) {
    this.rootView = rootView;
    this.itemDiscountedFrom = itemDiscountedFrom;
    this.itemTotal = itemTotal;
    this.wineName = wineName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemInCartSummaryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemInCartSummaryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the root itself. Attaching to the
    // parent happens afterwards, and only when asked.
    View root = inflater.inflate(R.layout.item_in_cart_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemInCartSummaryBinding bind(View rootView) {
    int id;
    // A null lookup breaks out with id still set to that view's id. This skips the return and
    // reaches the throw below.
    missingId: {
      id = R.id.item_discounted_from;
      TextView itemDiscountedFrom = (TextView) ViewFinder.findView(id, rootView);
      if (itemDiscountedFrom == null) {
        break missingId;
      }

      id = R.id.item_total;
      TextView itemTotal = (TextView) ViewFinder.findView(id, rootView);
      if (itemTotal == null) {
        break missingId;
      }

      id = R.id.wine_name;
      TextView wineName = (TextView) ViewFinder.findView(id, rootView);
      if (wineName == null) {
        break missingId;
      }

      // The root is cast without a check, so the layout's top element must be a ConstraintLayout.
      return new ItemInCartSummaryBinding((ConstraintLayout) rootView, itemDiscountedFrom,
          itemTotal, wineName);
    }
    // Only the first missing id is named, resolved from its number to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
