/*
 * Binds the plus_subscription_cart_summery layout: a constraint root with nine required children,
 * mostly text views for membership, sales tax and total lines plus a container and a divider.
 * inflate builds the tree and passes its root to bind. bind resolves every child by id, one after
 * another, before constructing the binding, so a binding only exists when all nine were found. The
 * first missing child stops the sequence and is reported by its resource name instead of leaving a
 * null field.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

public final class PlusSubscriptionCartSummeryBinding implements ViewBinding {
  /**
   * Exposed through getRoot. It comes from casting the bound root, so the layout's top element
   * must be a ConstraintLayout or bind throws ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final TextView plusAmount;

  public final TextView plusHeading;

  public final TextView plusMembership;

  public final LinearLayout plusMembershipContainer;

  public final TextView plusSalesTax;

  public final TextView plusSalesTaxAmount;

  /**
   * Typed as a plain View, so the lookup accepts any view class under the
   * plus_subscription_divider id.
   */
  public final View plusSubscriptionDivider;

  public final TextView plusTotalSubscription;

  public final TextView plusTotalSubscriptionAmount;

  private PlusSubscriptionCartSummeryBinding(ConstraintLayout rootView,
      TextView plusAmount, TextView plusHeading,
      TextView plusMembership, LinearLayout plusMembershipContainer,
      TextView plusSalesTax, TextView plusSalesTaxAmount,
      View plusSubscriptionDivider, TextView plusTotalSubscription,
      TextView plusTotalSubscriptionAmount) {
    this.rootView = rootView;
    this.plusAmount = plusAmount;
    this.plusHeading = plusHeading;
    this.plusMembership = plusMembership;
    this.plusMembershipContainer = plusMembershipContainer;
    this.plusSalesTax = plusSalesTax;
    this.plusSalesTaxAmount = plusSalesTaxAmount;
    this.plusSubscriptionDivider = plusSubscriptionDivider;
    this.plusTotalSubscription = plusTotalSubscription;
    this.plusTotalSubscriptionAmount = plusTotalSubscriptionAmount;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PlusSubscriptionCartSummeryBinding inflate(LayoutInflater inflater) {
    // Convenience form for callers with no parent. The root is not attached and gets no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  public static PlusSubscriptionCartSummeryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is what bind receives. The
    // attach step below is done separately.
    View root = inflater.inflate(R.layout.plus_subscription_cart_summery, parent, false);
    // A true attachToParent with a null parent throws at addView. The flag must only be set when a
    // parent is given.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlusSubscriptionCartSummeryBinding bind(View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The lookups run in alphabetical order of id name, so when several views are missing the
    // message names the alphabetically first. For example, if plus_sales_tax and plus_heading are
    // both absent, the break happens at plus_heading and that name is reported.
    missingId: {
      id = R.id.plus_amount;
      TextView plusAmount = ViewFinder.findChildViewById(id, rootView);
      if (plusAmount == null) {
        break missingId;
      }

      id = R.id.plus_heading;
      TextView plusHeading = ViewFinder.findChildViewById(id, rootView);
      if (plusHeading == null) {
        break missingId;
      }

      id = R.id.plus_membership;
      TextView plusMembership = ViewFinder.findChildViewById(id, rootView);
      if (plusMembership == null) {
        break missingId;
      }

      id = R.id.plus_membership_container;
      LinearLayout plusMembershipContainer = ViewFinder.findChildViewById(id, rootView);
      if (plusMembershipContainer == null) {
        break missingId;
      }

      id = R.id.plus_sales_tax;
      TextView plusSalesTax = ViewFinder.findChildViewById(id, rootView);
      if (plusSalesTax == null) {
        break missingId;
      }

      id = R.id.plus_sales_tax_amount;
      TextView plusSalesTaxAmount = ViewFinder.findChildViewById(id, rootView);
      if (plusSalesTaxAmount == null) {
        break missingId;
      }

      id = R.id.plus_subscription_divider;
      View plusSubscriptionDivider = ViewFinder.findChildViewById(id, rootView);
      if (plusSubscriptionDivider == null) {
        break missingId;
      }

      id = R.id.plus_total_subscription;
      TextView plusTotalSubscription = ViewFinder.findChildViewById(id, rootView);
      if (plusTotalSubscription == null) {
        break missingId;
      }

      id = R.id.plus_total_subscription_amount;
      TextView plusTotalSubscriptionAmount = ViewFinder.findChildViewById(id, rootView);
      if (plusTotalSubscriptionAmount == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null, so no public field of the binding
      // is ever null.
      return new PlusSubscriptionCartSummeryBinding((ConstraintLayout) rootView, plusAmount,
          plusHeading, plusMembership, plusMembershipContainer, plusSalesTax, plusSalesTaxAmount,
          plusSubscriptionDivider, plusTotalSubscription, plusTotalSubscriptionAmount);
    }
    // id still holds the lookup that failed, so its full resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
