/*
 * Binds the cart_item_binder layout, a LinearLayout root with nineteen child views, to a holder
 * exposing each child as a final public field. Both inflate overloads create the root unattached
 * and hand it to bind. bind resolves the children one by one in alphabetical id order and
 * constructs the holder only after every lookup has succeeded. A missing child stops bind at that
 * point with a NullPointerException naming the first absent id, and children after it are never
 * looked up. Because the fields are final, a holder stays tied to the views of the root it was
 * bound from.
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

import app.util.ViewFinder;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;
import com.soltator.views.WhitneyButton;

import androidx.viewbinding.ViewBinding;

public final class CartItemBinderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView availableAt;

  @NonNull
  public final TextView bottleAmountTextView;

  /**
   * Typed as WhitneyButton, so the view at bottle_count must be of that class or the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final WhitneyButton bottleCount;

  @NonNull
  public final TextView bottleCountTextView;

  @NonNull
  public final TextView bottleType;

  /**
   * buyAgainButton and remove share the FancyPriceView type, so the layout must use that class for
   * both ids.
   */
  @NonNull
  public final FancyPriceView buyAgainButton;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView discountFromPrice;

  @NonNull
  public final ImageView imageInvalid;

  @NonNull
  public final TextView itemTotal;

  @NonNull
  public final TextView notAvailable;

  @NonNull
  public final LinearLayout notAvailableContainer;

  @NonNull
  public final TextView promoMessage;

  @NonNull
  public final FancyPriceView remove;

  @NonNull
  public final ConstraintLayout rightStuffContainer;

  @NonNull
  public final TextView wineCount;

  @NonNull
  public final ImageView wineImage;

  @NonNull
  public final TextView wineName;

  @NonNull
  public final TextView wineryName;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Parameters follow the same alphabetical order as the fields and the lookups, and any reorder
   * must be mirrored in the call at the end of bind.
   */
  private CartItemBinderBinding(@NonNull LinearLayout rootView, @NonNull TextView availableAt,
      @NonNull TextView bottleAmountTextView, @NonNull WhitneyButton bottleCount,
      @NonNull TextView bottleCountTextView, @NonNull TextView bottleType,
      @NonNull FancyPriceView buyAgainButton, @NonNull LinearLayout contentContainer,
      @NonNull TextView discountFromPrice, @NonNull ImageView imageInvalid,
      @NonNull TextView itemTotal, @NonNull TextView notAvailable,
      @NonNull LinearLayout notAvailableContainer, @NonNull TextView promoMessage,
      @NonNull FancyPriceView remove, @NonNull ConstraintLayout rightStuffContainer,
      @NonNull TextView wineCount, @NonNull ImageView wineImage, @NonNull TextView wineName,
      @NonNull TextView wineryName) {
    this.rootView = rootView;
    this.availableAt = availableAt;
    this.bottleAmountTextView = bottleAmountTextView;
    this.bottleCount = bottleCount;
    this.bottleCountTextView = bottleCountTextView;
    this.bottleType = bottleType;
    this.buyAgainButton = buyAgainButton;
    this.contentContainer = contentContainer;
    this.discountFromPrice = discountFromPrice;
    this.imageInvalid = imageInvalid;
    this.itemTotal = itemTotal;
    this.notAvailable = notAvailable;
    this.notAvailableContainer = notAvailableContainer;
    this.promoMessage = promoMessage;
    this.remove = remove;
    this.rightStuffContainer = rightStuffContainer;
    this.wineCount = wineCount;
    this.wineImage = wineImage;
    this.wineName = wineName;
    this.wineryName = wineryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartItemBinderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartItemBinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent but not attached, so layout params come from parent. Attachment, if
    // requested, happens afterwards and needs parent to be non-null.
    View root = inflater.inflate(R.layout.cart_item_binder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartItemBinderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so on a break id names the failing view. For example,
    // if image_invalid is absent, the first eight lookups succeed, id holds R.id.image_invalid,
    // and the remaining ten are skipped.
    missingId: {
      id = R.id.available_at;
      TextView availableAt = ViewFinder.findChildViewById(id, rootView);
      if (availableAt == null) {
        break missingId;
      }

      id = R.id.bottle_amount_text_view;
      TextView bottleAmountTextView = ViewFinder.findChildViewById(id, rootView);
      if (bottleAmountTextView == null) {
        break missingId;
      }

      id = R.id.bottle_count;
      WhitneyButton bottleCount = ViewFinder.findChildViewById(id, rootView);
      if (bottleCount == null) {
        break missingId;
      }

      id = R.id.bottle_count_text_view;
      TextView bottleCountTextView = ViewFinder.findChildViewById(id, rootView);
      if (bottleCountTextView == null) {
        break missingId;
      }

      id = R.id.bottle_type;
      TextView bottleType = ViewFinder.findChildViewById(id, rootView);
      if (bottleType == null) {
        break missingId;
      }

      id = R.id.buy_again_button;
      FancyPriceView buyAgainButton = ViewFinder.findChildViewById(id, rootView);
      if (buyAgainButton == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewFinder.findChildViewById(id, rootView);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.discount_from_price;
      TextView discountFromPrice = ViewFinder.findChildViewById(id, rootView);
      if (discountFromPrice == null) {
        break missingId;
      }

      id = R.id.image_invalid;
      ImageView imageInvalid = ViewFinder.findChildViewById(id, rootView);
      if (imageInvalid == null) {
        break missingId;
      }

      id = R.id.item_total;
      TextView itemTotal = ViewFinder.findChildViewById(id, rootView);
      if (itemTotal == null) {
        break missingId;
      }

      id = R.id.not_available;
      TextView notAvailable = ViewFinder.findChildViewById(id, rootView);
      if (notAvailable == null) {
        break missingId;
      }

      // not_available and not_available_container are distinct ids looked up separately, and both
      // must exist for bind to succeed.
      id = R.id.not_available_container;
      LinearLayout notAvailableContainer = ViewFinder.findChildViewById(id, rootView);
      if (notAvailableContainer == null) {
        break missingId;
      }

      id = R.id.promo_message;
      TextView promoMessage = ViewFinder.findChildViewById(id, rootView);
      if (promoMessage == null) {
        break missingId;
      }

      id = R.id.remove;
      FancyPriceView remove = ViewFinder.findChildViewById(id, rootView);
      if (remove == null) {
        break missingId;
      }

      id = R.id.right_stuff_container;
      ConstraintLayout rightStuffContainer = ViewFinder.findChildViewById(id, rootView);
      if (rightStuffContainer == null) {
        break missingId;
      }

      id = R.id.wine_count;
      TextView wineCount = ViewFinder.findChildViewById(id, rootView);
      if (wineCount == null) {
        break missingId;
      }

      id = R.id.wine_image;
      ImageView wineImage = ViewFinder.findChildViewById(id, rootView);
      if (wineImage == null) {
        break missingId;
      }

      id = R.id.wine_name;
      TextView wineName = ViewFinder.findChildViewById(id, rootView);
      if (wineName == null) {
        break missingId;
      }

      // A new required view needs a step of this set-id, lookup and null-check shape, plus a
      // matching field and constructor parameter. Leaving out the null check would let a null
      // reach a @NonNull field.
      id = R.id.winery_name;
      TextView wineryName = ViewFinder.findChildViewById(id, rootView);
      if (wineryName == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null. The root cast requires a
      // LinearLayout root and throws ClassCastException otherwise.
      return new CartItemBinderBinding((LinearLayout) rootView, availableAt, bottleAmountTextView,
          bottleCount, bottleCountTextView, bottleType, buyAgainButton, contentContainer,
          discountFromPrice, imageInvalid, itemTotal, notAvailable, notAvailableContainer,
          promoMessage, remove, rightStuffContainer, wineCount, wineImage, wineName, wineryName);
    }
    // The message carries the resource name of the first missing id, for example ending in
    // id/wine_name when only that view is absent, which points to the layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
