/*
 * Holds typed references to the views of the cart_summary layout, so callers reach each one
 * without repeated lookups. Callers get an instance from inflate, which inflates the layout and
 * hands its root to bind, or from bind directly on a view that already holds that layout. bind
 * looks up 35 child ids in a fixed order and wraps two of them in nested bindings. It constructs
 * the object only once every lookup succeeds; otherwise it throws, naming the first id that was
 * absent. The resulting object never changes its references and exposes the root LinearLayout
 * through getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFinder;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding, so code that only needs a binding's root view can use it without knowing
 * the layout.
 */
public final class CartSummaryBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View detailedCartItemsDivider;

  @NonNull
  public final RecyclerView detailedCartItemsRecyclerView;

  @NonNull
  public final LinearLayout extrasContainer;

  @NonNull
  public final LinearLayout icePacksContainer;

  @NonNull
  public final TextView icePacksLabel;

  @NonNull
  public final TextView icePacksPrice;

  @NonNull
  public final LinearLayout itemsInCart;

  @NonNull
  public final View merchantDivider;

  @NonNull
  public final ImageView merchantLogo;

  @NonNull
  public final TextView merchantName;

  @NonNull
  public final LinearLayout merchantShipsTo;

  @NonNull
  public final TextView merchantShipsToMessage;

  @NonNull
  public final View openMerchantStorefront;

  /**
   * A nested binding rather than a raw view, built by PlusStatusBannerBinding.bind while this
   * class binds.
   */
  @NonNull
  public final PlusStatusBannerBinding plusStatusBanner;

  /**
   * Also a nested binding, built from the view under plus_subscription_container.
   */
  @NonNull
  public final PlusSubscriptionCartSummeryBinding plusSubscriptionContainer;

  @NonNull
  public final TextView promoDiscount;

  @NonNull
  public final LinearLayout promoDiscountContainer;

  @NonNull
  public final TextView promoDiscountLabel;

  @NonNull
  public final TextView shipping;

  @NonNull
  public final LinearLayout shippingContainer;

  /**
   * Typed as SpannableTextView, so bind's cast fails if the layout places a plain TextView under
   * shipping_label.
   */
  @NonNull
  public final SpannableTextView shippingLabel;

  @NonNull
  public final SpannableTextView shippingMessage;

  @NonNull
  public final ConstraintLayout shippingMessageContainer;

  @NonNull
  public final LinearLayout shoppingCartEmptyContainer;

  @NonNull
  public final TextView subtotal;

  @NonNull
  public final LinearLayout subtotalContainer;

  @NonNull
  public final TextView tax;

  @NonNull
  public final LinearLayout taxContainer;

  @NonNull
  public final TextView taxLabel;

  @NonNull
  public final TextView total;

  @NonNull
  public final LinearLayout totalContainer;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final SpannableTextView tvSoltatorPlusNote;

  @NonNull
  public final TextView warningMessage;

  @NonNull
  public final LinearLayout warningMessageContainer;

  /**
   * Private, and bind is its only caller, so every instance holds all 35 references already
   * checked non-null there.
   */
  private CartSummaryBinding(@NonNull LinearLayout rootView, @NonNull View detailedCartItemsDivider,
      @NonNull RecyclerView detailedCartItemsRecyclerView, @NonNull LinearLayout extrasContainer,
      @NonNull LinearLayout icePacksContainer, @NonNull TextView icePacksLabel,
      @NonNull TextView icePacksPrice, @NonNull LinearLayout itemsInCart,
      @NonNull View merchantDivider, @NonNull ImageView merchantLogo,
      @NonNull TextView merchantName, @NonNull LinearLayout merchantShipsTo,
      @NonNull TextView merchantShipsToMessage, @NonNull View openMerchantStorefront,
      @NonNull PlusStatusBannerBinding plusStatusBanner,
      @NonNull PlusSubscriptionCartSummeryBinding plusSubscriptionContainer,
      @NonNull TextView promoDiscount, @NonNull LinearLayout promoDiscountContainer,
      @NonNull TextView promoDiscountLabel, @NonNull TextView shipping,
      @NonNull LinearLayout shippingContainer, @NonNull SpannableTextView shippingLabel,
      @NonNull SpannableTextView shippingMessage,
      @NonNull ConstraintLayout shippingMessageContainer,
      @NonNull LinearLayout shoppingCartEmptyContainer, @NonNull TextView subtotal,
      @NonNull LinearLayout subtotalContainer, @NonNull TextView tax,
      @NonNull LinearLayout taxContainer, @NonNull TextView taxLabel, @NonNull TextView total,
      @NonNull LinearLayout totalContainer, @NonNull TextView totalLabel,
      @NonNull SpannableTextView tvSoltatorPlusNote, @NonNull TextView warningMessage,
      @NonNull LinearLayout warningMessageContainer) {
    this.rootView = rootView;
    this.detailedCartItemsDivider = detailedCartItemsDivider;
    this.detailedCartItemsRecyclerView = detailedCartItemsRecyclerView;
    this.extrasContainer = extrasContainer;
    this.icePacksContainer = icePacksContainer;
    this.icePacksLabel = icePacksLabel;
    this.icePacksPrice = icePacksPrice;
    this.itemsInCart = itemsInCart;
    this.merchantDivider = merchantDivider;
    this.merchantLogo = merchantLogo;
    this.merchantName = merchantName;
    this.merchantShipsTo = merchantShipsTo;
    this.merchantShipsToMessage = merchantShipsToMessage;
    this.openMerchantStorefront = openMerchantStorefront;
    this.plusStatusBanner = plusStatusBanner;
    this.plusSubscriptionContainer = plusSubscriptionContainer;
    this.promoDiscount = promoDiscount;
    this.promoDiscountContainer = promoDiscountContainer;
    this.promoDiscountLabel = promoDiscountLabel;
    this.shipping = shipping;
    this.shippingContainer = shippingContainer;
    this.shippingLabel = shippingLabel;
    this.shippingMessage = shippingMessage;
    this.shippingMessageContainer = shippingMessageContainer;
    this.shoppingCartEmptyContainer = shoppingCartEmptyContainer;
    this.subtotal = subtotal;
    this.subtotalContainer = subtotalContainer;
    this.tax = tax;
    this.taxContainer = taxContainer;
    this.taxLabel = taxLabel;
    this.total = total;
    this.totalContainer = totalContainer;
    this.totalLabel = totalLabel;
    this.tvSoltatorPlusNote = tvSoltatorPlusNote;
    this.warningMessage = warningMessage;
    this.warningMessageContainer = warningMessageContainer;
  }

  /**
   * Returns the same view that was passed to bind, cast once to LinearLayout at construction.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater.inflate with attach set to true
    // returns the parent rather than the inflated root, and bind needs the root. Passing parent
    // still lets the inflater build layout params suited to it.
    View root = inflater.inflate(R.layout.cart_summary, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view throws while the root is already added to
    // parent.
    return bind(root);
  }

  /**
   * Each view is fetched with ViewFinder.find and cast to its field type, and a null result counts
   * as missing. A view of the wrong class under a known id fails its cast with ClassCastException
   * instead of producing the missing-id error.
   */
  @NonNull
  public static CartSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Each step sets id before its lookup, so a break carries exactly that id out to the error
    // below. Example: if detailed_cart_items_divider and tax are both absent, the very first
    // lookup breaks out and only the divider's name is reported.
    missingId: {
      id = R.id.detailed_cart_items_divider;
      // Kept as a plain View with no cast, so any view class under this id is accepted.
      View detailedCartItemsDivider = ViewFinder.find(id, rootView);
      if (detailedCartItemsDivider == null) {
        break missingId;
      }

      id = R.id.detailed_cart_items_recycler_view;
      RecyclerView detailedCartItemsRecyclerView = (RecyclerView) ViewFinder.find(id, rootView);
      if (detailedCartItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.extras_container;
      LinearLayout extrasContainer = (LinearLayout) ViewFinder.find(id, rootView);
      if (extrasContainer == null) {
        break missingId;
      }

      id = R.id.ice_packs_container;
      LinearLayout icePacksContainer = (LinearLayout) ViewFinder.find(id, rootView);
      if (icePacksContainer == null) {
        break missingId;
      }

      id = R.id.ice_packs_label;
      TextView icePacksLabel = (TextView) ViewFinder.find(id, rootView);
      if (icePacksLabel == null) {
        break missingId;
      }

      id = R.id.ice_packs_price;
      TextView icePacksPrice = (TextView) ViewFinder.find(id, rootView);
      if (icePacksPrice == null) {
        break missingId;
      }

      id = R.id.items_in_cart;
      LinearLayout itemsInCart = (LinearLayout) ViewFinder.find(id, rootView);
      if (itemsInCart == null) {
        break missingId;
      }

      id = R.id.merchant_divider;
      // Also a plain View, like the first divider.
      View merchantDivider = ViewFinder.find(id, rootView);
      if (merchantDivider == null) {
        break missingId;
      }

      id = R.id.merchant_logo;
      ImageView merchantLogo = (ImageView) ViewFinder.find(id, rootView);
      if (merchantLogo == null) {
        break missingId;
      }

      id = R.id.merchant_name;
      TextView merchantName = (TextView) ViewFinder.find(id, rootView);
      if (merchantName == null) {
        break missingId;
      }

      id = R.id.merchant_ships_to;
      LinearLayout merchantShipsTo = (LinearLayout) ViewFinder.find(id, rootView);
      if (merchantShipsTo == null) {
        break missingId;
      }

      id = R.id.merchant_ships_to_message;
      TextView merchantShipsToMessage = (TextView) ViewFinder.find(id, rootView);
      if (merchantShipsToMessage == null) {
        break missingId;
      }

      id = R.id.open_merchant_storefront;
      // A plain View, so only its presence is checked, not its class.
      View openMerchantStorefront = ViewFinder.find(id, rootView);
      if (openMerchantStorefront == null) {
        break missingId;
      }

      id = R.id.plus_status_banner;
      // Checked for null as a plain View before the nested binding is built from it.
      View plusStatusBanner = ViewFinder.find(id, rootView);
      if (plusStatusBanner == null) {
        break missingId;
      }
      // Delegates to the banner's own bind; nothing here catches, so any exception it throws for
      // its inner views propagates unchanged instead of the message below.
      PlusStatusBannerBinding binding_plusStatusBanner = PlusStatusBannerBinding.bind(plusStatusBanner);

      id = R.id.plus_subscription_container;
      View plusSubscriptionContainer = ViewFinder.find(id, rootView);
      if (plusSubscriptionContainer == null) {
        break missingId;
      }
      // Follows the banner's pattern: a null container breaks out above, and otherwise its nested
      // binding is built here.
      PlusSubscriptionCartSummeryBinding binding_plusSubscriptionContainer = PlusSubscriptionCartSummeryBinding.bind(plusSubscriptionContainer);

      id = R.id.promo_discount;
      TextView promoDiscount = (TextView) ViewFinder.find(id, rootView);
      if (promoDiscount == null) {
        break missingId;
      }

      id = R.id.promo_discount_container;
      LinearLayout promoDiscountContainer = (LinearLayout) ViewFinder.find(id, rootView);
      if (promoDiscountContainer == null) {
        break missingId;
      }

      id = R.id.promo_discount_label;
      TextView promoDiscountLabel = (TextView) ViewFinder.find(id, rootView);
      if (promoDiscountLabel == null) {
        break missingId;
      }

      id = R.id.shipping;
      TextView shipping = (TextView) ViewFinder.find(id, rootView);
      if (shipping == null) {
        break missingId;
      }

      id = R.id.shipping_container;
      LinearLayout shippingContainer = (LinearLayout) ViewFinder.find(id, rootView);
      if (shippingContainer == null) {
        break missingId;
      }

      id = R.id.shipping_label;
      SpannableTextView shippingLabel = (SpannableTextView) ViewFinder.find(id, rootView);
      if (shippingLabel == null) {
        break missingId;
      }

      id = R.id.shipping_message;
      SpannableTextView shippingMessage = (SpannableTextView) ViewFinder.find(id, rootView);
      if (shippingMessage == null) {
        break missingId;
      }

      id = R.id.shipping_message_container;
      // The only child cast to ConstraintLayout; any other class under shipping_message_container
      // throws ClassCastException.
      ConstraintLayout shippingMessageContainer = (ConstraintLayout) ViewFinder.find(id, rootView);
      if (shippingMessageContainer == null) {
        break missingId;
      }

      id = R.id.shopping_cart_empty_container;
      LinearLayout shoppingCartEmptyContainer = (LinearLayout) ViewFinder.find(id, rootView);
      if (shoppingCartEmptyContainer == null) {
        break missingId;
      }

      id = R.id.subtotal;
      TextView subtotal = (TextView) ViewFinder.find(id, rootView);
      if (subtotal == null) {
        break missingId;
      }

      id = R.id.subtotal_container;
      LinearLayout subtotalContainer = (LinearLayout) ViewFinder.find(id, rootView);
      if (subtotalContainer == null) {
        break missingId;
      }

      id = R.id.tax;
      TextView tax = (TextView) ViewFinder.find(id, rootView);
      if (tax == null) {
        break missingId;
      }

      id = R.id.tax_container;
      LinearLayout taxContainer = (LinearLayout) ViewFinder.find(id, rootView);
      if (taxContainer == null) {
        break missingId;
      }

      id = R.id.tax_label;
      TextView taxLabel = (TextView) ViewFinder.find(id, rootView);
      if (taxLabel == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = (TextView) ViewFinder.find(id, rootView);
      if (total == null) {
        break missingId;
      }

      id = R.id.total_container;
      LinearLayout totalContainer = (LinearLayout) ViewFinder.find(id, rootView);
      if (totalContainer == null) {
        break missingId;
      }

      id = R.id.total_label;
      TextView totalLabel = (TextView) ViewFinder.find(id, rootView);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.tv_soltator_plus_note;
      SpannableTextView tvSoltatorPlusNote = (SpannableTextView) ViewFinder.find(id, rootView);
      if (tvSoltatorPlusNote == null) {
        break missingId;
      }

      id = R.id.warning_message;
      TextView warningMessage = (TextView) ViewFinder.find(id, rootView);
      if (warningMessage == null) {
        break missingId;
      }

      id = R.id.warning_message_container;
      LinearLayout warningMessageContainer = (LinearLayout) ViewFinder.find(id, rootView);
      if (warningMessageContainer == null) {
        break missingId;
      }

      // Reached only when all 35 lookups succeed. The root must be a LinearLayout; any other root
      // class throws ClassCastException here, after every lookup has already run.
      return new CartSummaryBinding((LinearLayout) rootView, detailedCartItemsDivider,
          detailedCartItemsRecyclerView, extrasContainer, icePacksContainer, icePacksLabel,
          icePacksPrice, itemsInCart, merchantDivider, merchantLogo, merchantName,
          merchantShipsTo, merchantShipsToMessage, openMerchantStorefront,
          binding_plusStatusBanner, binding_plusSubscriptionContainer, promoDiscount,
          promoDiscountContainer, promoDiscountLabel, shipping, shippingContainer, shippingLabel,
          shippingMessage, shippingMessageContainer, shoppingCartEmptyContainer, subtotal,
          subtotalContainer, tax, taxContainer, taxLabel, total, totalContainer, totalLabel,
          tvSoltatorPlusNote, warningMessage, warningMessageContainer);
    }
    // Converts the numeric id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
