/*
 * Binds the include_discount_badge layout: a ConstraintLayout root holding two badge ImageViews,
 * two SpannableTextView discount texts and two ConstraintLayout Group views. inflate inflates the
 * tree, attaches it if asked, and passes the root to bind. bind resolves the six children by id in
 * declaration order and stops at the first missing one. The binding it builds has rootView and
 * discountBadgeContainer pointing at the same view.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import app.util.ViewFinder;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.viewbinding.ViewBinding;

public final class IncludeDiscountBadgeBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final SpannableTextView dealDiscountText;

  /**
   * This is the same object as rootView. It is public, while rootView can only be reached through
   * getRoot.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout discountBadgeContainer;

  @NonNull
  public final ImageView offerBadge;

  @NonNull
  public final Group offerGroup;

  @NonNull
  public final ImageView priceAgentBadge;

  @NonNull
  public final SpannableTextView priceAgentDiscountText;

  @NonNull
  public final Group priceAgentGroup;

  private IncludeDiscountBadgeBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull SpannableTextView dealDiscountText,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout discountBadgeContainer,
      @NonNull ImageView offerBadge, @NonNull Group offerGroup, @NonNull ImageView priceAgentBadge,
      @NonNull SpannableTextView priceAgentDiscountText, @NonNull Group priceAgentGroup) {
    this.rootView = rootView;
    this.dealDiscountText = dealDiscountText;
    this.discountBadgeContainer = discountBadgeContainer;
    this.offerBadge = offerBadge;
    this.offerGroup = offerGroup;
    this.priceAgentBadge = priceAgentBadge;
    this.priceAgentDiscountText = priceAgentDiscountText;
    this.priceAgentGroup = priceAgentGroup;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeDiscountBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeDiscountBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_discount_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeDiscountBadgeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // Lookups run in the order deal_discount_text, offer_badge, offer_group, price_agent_badge,
    // price_agent_discount_text, price_agent_group. For example, with offer_group and
    // price_agent_group both absent, the error names offer_group.
    missingId: {
      id = R.id.deal_discount_text;
      SpannableTextView dealDiscountText = (SpannableTextView) ViewFinder.find(id, rootView);
      if (dealDiscountText == null) {
        break missingId;
      }

      // The container is the root itself, so it skips the lookup and the null check. The cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      androidx.constraintlayout.widget.ConstraintLayout discountBadgeContainer = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      id = R.id.offer_badge;
      ImageView offerBadge = (ImageView) ViewFinder.find(id, rootView);
      if (offerBadge == null) {
        break missingId;
      }

      id = R.id.offer_group;
      // A Group is found by id like any other view. A different view type under this id fails the
      // cast instead of reaching the missing-view message.
      Group offerGroup = (Group) ViewFinder.find(id, rootView);
      if (offerGroup == null) {
        break missingId;
      }

      id = R.id.price_agent_badge;
      ImageView priceAgentBadge = (ImageView) ViewFinder.find(id, rootView);
      if (priceAgentBadge == null) {
        break missingId;
      }

      id = R.id.price_agent_discount_text;
      SpannableTextView priceAgentDiscountText = (SpannableTextView) ViewFinder.find(id, rootView);
      if (priceAgentDiscountText == null) {
        break missingId;
      }

      id = R.id.price_agent_group;
      Group priceAgentGroup = (Group) ViewFinder.find(id, rootView);
      if (priceAgentGroup == null) {
        break missingId;
      }

      return new IncludeDiscountBadgeBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, dealDiscountText,
          discountBadgeContainer, offerBadge, offerGroup, priceAgentBadge, priceAgentDiscountText,
          priceAgentGroup);
    }
    // This line is reached only through a break, so id holds the first child that could not be
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
