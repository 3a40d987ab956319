/*
 * Binds the shipping_information_include layout, a CardView holding address and payment sections,
 * so callers reach its nine child views and the card itself through typed fields. inflate creates
 * the tree and hands it to bind, which looks up each child in declaration order and returns only
 * once all nine are present. The shippingInformationLayout field and getRoot share the same
 * CardView. Any gap in the layout stops binding at the first missing id, named in the thrown
 * exception.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

/**
 * Every field is final and set once by the private constructor, so a binding never changes which
 * views it points at after bind returns.
 */
public final class ShippingInformationIncludeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout cardInformationContainer;

  @NonNull
  public final LinearLayout containerPaymentAddress;

  @NonNull
  public final TextView creditCard;

  @NonNull
  public final ImageView creditCardType;

  @NonNull
  public final TextView editAddress;

  @NonNull
  public final TextView nameAndAddress;

  @NonNull
  public final TextView paymentAddress;

  @NonNull
  public final LinearLayout paymentInformationContainer;

  @NonNull
  public final TextView shippingAddressHeading;

  @NonNull
  public final CardView shippingInformationLayout;

  private ShippingInformationIncludeBinding(@NonNull CardView rootView,
      @NonNull LinearLayout cardInformationContainer,
      @NonNull LinearLayout containerPaymentAddress, @NonNull TextView creditCard,
      @NonNull ImageView creditCardType, @NonNull TextView editAddress,
      @NonNull TextView nameAndAddress, @NonNull TextView paymentAddress,
      @NonNull LinearLayout paymentInformationContainer,
      @NonNull TextView shippingAddressHeading, @NonNull CardView shippingInformationLayout) {
    this.rootView = rootView;
    this.cardInformationContainer = cardInformationContainer;
    this.containerPaymentAddress = containerPaymentAddress;
    this.creditCard = creditCard;
    this.creditCardType = creditCardType;
    this.editAddress = editAddress;
    this.nameAndAddress = nameAndAddress;
    this.paymentAddress = paymentAddress;
    this.paymentInformationContainer = paymentInformationContainer;
    this.shippingAddressHeading = shippingAddressHeading;
    this.shippingInformationLayout = shippingInformationLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingInformationIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShippingInformationIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating so bind always receives the layout's own root;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.shipping_information_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShippingInformationIncludeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Lookups run in field order, card_information_container first and shipping_address_heading
    // last; the first null breaks out with id holding that lookup.
    missingId: {
      id = R.id.card_information_container;
      LinearLayout cardInformationContainer =
          (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (cardInformationContainer == null) {
        break missingId;
      }

      id = R.id.container_payment_address;
      LinearLayout containerPaymentAddress =
          (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (containerPaymentAddress == null) {
        break missingId;
      }

      id = R.id.credit_card;
      TextView creditCard = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (creditCard == null) {
        break missingId;
      }

      id = R.id.credit_card_type;
      ImageView creditCardType = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (creditCardType == null) {
        break missingId;
      }

      id = R.id.edit_address;
      TextView editAddress = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (editAddress == null) {
        break missingId;
      }

      // This id is written in camel case, unlike its neighbours, so the resource name in a failure
      // message will read nameAndAddress.
      id = R.id.nameAndAddress;
      TextView nameAndAddress = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (nameAndAddress == null) {
        break missingId;
      }

      id = R.id.payment_address;
      TextView paymentAddress = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (paymentAddress == null) {
        break missingId;
      }

      id = R.id.payment_information_container;
      LinearLayout paymentInformationContainer =
          (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (paymentInformationContainer == null) {
        break missingId;
      }

      id = R.id.shipping_address_heading;
      TextView shippingAddressHeading = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (shippingAddressHeading == null) {
        break missingId;
      }

      // The card field is not looked up but is the root itself, so a root that is not a CardView
      // throws ClassCastException here after all nine children were found.
      CardView shippingInformationLayout = (CardView) rootView;

      // Eleven arguments go to the constructor in its declared order; since several share a type,
      // swapping two LinearLayout or TextView arguments would still compile but bind the wrong
      // views.
      return new ShippingInformationIncludeBinding((CardView) rootView, cardInformationContainer,
          containerPaymentAddress, creditCard, creditCardType, editAddress, nameAndAddress,
          paymentAddress, paymentInformationContainer, shippingAddressHeading,
          shippingInformationLayout);
    }
    // For example, if credit_card_type is the first absent view, the message names
    // credit_card_type and no later views are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
