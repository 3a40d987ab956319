/*
 * Holds typed references to the views of the quantity_picker_bottom_sheet layout, whose root must
 * be a FrameLayout. Both inflate overloads create the layout and hand its root to bind. bind looks
 * up each required child by id in a fixed order and builds the instance through the private
 * constructor only when every lookup succeeds. The first lookup that returns null stops the
 * search, and bind throws a NullPointerException naming that id's resource, so no partly filled
 * binding is ever returned. All fields are final and set once in the constructor, so they point at
 * the same views for the binding's lifetime.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.google.android.material.card.MaterialCardView;
import com.soltator.views.R;

/**
 * Implementing ViewBinding lets generic code reach the layout through getRoot without knowing the
 * concrete class.
 */
public final class QuantityPickerBottomSheetBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, whose return type is narrowed to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button addToCart;

  /**
   * A ConstraintLayout Barrier is a layout helper, not a drawn widget, yet bind still fails if its
   * id is absent.
   */
  @NonNull
  public final Barrier barrierVolume;

  @NonNull
  public final TextView bottleSize;

  @NonNull
  public final TextView bottleType;

  @NonNull
  public final NumberPicker bottleTypes;

  @NonNull
  public final TextView bottleVolume;

  @NonNull
  public final ImageView bottleWarningBubble;

  /**
   * ConstraintLayout Group fields such as this one change the visibility of the views they
   * reference instead of containing them, so hiding one hides those views in place.
   */
  @NonNull
  public final Group bottleWarningGroup;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button change;

  @NonNull
  public final View divider;

  /**
   * Typed NestedScrollView; its id in bind is R.id.emptyLayout, camel case unlike most ids here,
   * and the constant must match the layout exactly.
   */
  @NonNull
  public final NestedScrollView emptyLayout;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ImageView fetchingCheckoutPriceData;

  @NonNull
  public final Button googlePay;

  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final MaterialCardView mainCard;

  @NonNull
  public final TextView minimumOrder;

  @NonNull
  public final ImageButton minus;

  @NonNull
  public final TextView nonStandardBottle;

  @NonNull
  public final TextView numBottles;

  @NonNull
  public final ImageButton plus;

  @NonNull
  public final TextView pricePerBottle;

  /**
   * Bound to R.id.progressBar and typed FrameLayout; the ProgressBar widget is the next field.
   */
  @NonNull
  public final FrameLayout progressBar;

  /**
   * Bound to R.id.progress_bar; the 1 suffix keeps it apart from the field above, whose id differs
   * only in underscore style.
   */
  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final TextView subTotalAmount;

  @NonNull
  public final View volumeDivider;

  @NonNull
  public final Group volumeGroup;

  /**
   * Private, so instances come only from bind, after every argument has been checked against null.
   */
  private QuantityPickerBottomSheetBinding(@NonNull FrameLayout rootView, @NonNull Button addToCart,
      @NonNull Barrier barrierVolume, @NonNull TextView bottleSize, @NonNull TextView bottleType,
      @NonNull NumberPicker bottleTypes, @NonNull TextView bottleVolume,
      @NonNull ImageView bottleWarningBubble, @NonNull Group bottleWarningGroup,
      @NonNull Button cancel, @NonNull Button change, @NonNull View divider,
      @NonNull NestedScrollView emptyLayout, @NonNull TextView errorMessage,
      @NonNull ImageView fetchingCheckoutPriceData, @NonNull Button googlePay,
      @NonNull Group loadingGroup, @NonNull MaterialCardView mainCard,
      @NonNull TextView minimumOrder, @NonNull ImageButton minus, @NonNull TextView nonStandardBottle,
      @NonNull TextView numBottles, @NonNull ImageButton plus, @NonNull TextView pricePerBottle,
      @NonNull FrameLayout progressBar, @NonNull ProgressBar progressBar1,
      @NonNull TextView subTotalAmount, @NonNull View volumeDivider, @NonNull Group volumeGroup) {
    this.rootView = rootView;
    this.addToCart = addToCart;
    this.barrierVolume = barrierVolume;
    this.bottleSize = bottleSize;
    this.bottleType = bottleType;
    this.bottleTypes = bottleTypes;
    this.bottleVolume = bottleVolume;
    this.bottleWarningBubble = bottleWarningBubble;
    this.bottleWarningGroup = bottleWarningGroup;
    this.cancel = cancel;
    this.change = change;
    this.divider = divider;
    this.emptyLayout = emptyLayout;
    this.errorMessage = errorMessage;
    this.fetchingCheckoutPriceData = fetchingCheckoutPriceData;
    this.googlePay = googlePay;
    this.loadingGroup = loadingGroup;
    this.mainCard = mainCard;
    this.minimumOrder = minimumOrder;
    this.minus = minus;
    this.nonStandardBottle = nonStandardBottle;
    this.numBottles = numBottles;
    this.plus = plus;
    this.pricePerBottle = pricePerBottle;
    this.progressBar = progressBar;
    this.progressBar1 = progressBar1;
    this.subTotalAmount = subTotalAmount;
    this.volumeDivider = volumeDivider;
    this.volumeGroup = volumeGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view given to bind; when inflate was called with attachToParent false, the
    // caller must add it to a hierarchy.
    return rootView;
  }

  @NonNull
  public static QuantityPickerBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the root element's layout_ attributes and the
    // view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuantityPickerBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false so inflate returns the new root instead of the parent; parent is still passed
    // so layout params are generated from it.
    View root = inflater.inflate(R.layout.quantity_picker_bottom_sheet, parent, false);
    // Attachment is done here instead, which requires a non-null parent whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child in the inflated layout makes bind throw, so inflate never returns a partial
    // binding.
    return bind(root);
  }

  @NonNull
  public static QuantityPickerBottomSheetBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    // The block ends in a return, so the lines after it run only after a break.
    missingId: {
      // Lookups run in field order, so if several views are absent only the first one in this
      // order is reported.
      id = R.id.add_to_cart;
      Button addToCart = ViewFinder.find(id, rootView);
      if (addToCart == null) {
        break missingId;
      }

      id = R.id.barrier_volume;
      Barrier barrierVolume = ViewFinder.find(id, rootView);
      if (barrierVolume == null) {
        break missingId;
      }

      id = R.id.bottle_size;
      TextView bottleSize = ViewFinder.find(id, rootView);
      if (bottleSize == null) {
        break missingId;
      }

      id = R.id.bottle_type;
      TextView bottleType = ViewFinder.find(id, rootView);
      if (bottleType == null) {
        break missingId;
      }

      id = R.id.bottle_types;
      NumberPicker bottleTypes = ViewFinder.find(id, rootView);
      if (bottleTypes == null) {
        break missingId;
      }

      id = R.id.bottle_volume;
      TextView bottleVolume = ViewFinder.find(id, rootView);
      if (bottleVolume == null) {
        break missingId;
      }

      id = R.id.bottle_warning_bubble;
      ImageView bottleWarningBubble = ViewFinder.find(id, rootView);
      if (bottleWarningBubble == null) {
        break missingId;
      }

      id = R.id.bottle_warning_group;
      Group bottleWarningGroup = ViewFinder.find(id, rootView);
      if (bottleWarningGroup == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewFinder.find(id, rootView);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.change;
      Button change = ViewFinder.find(id, rootView);
      if (change == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewFinder.find(id, rootView);
      if (divider == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      NestedScrollView emptyLayout = ViewFinder.find(id, rootView);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewFinder.find(id, rootView);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.fetching_checkout_price_data;
      ImageView fetchingCheckoutPriceData = ViewFinder.find(id, rootView);
      if (fetchingCheckoutPriceData == null) {
        break missingId;
      }

      id = R.id.google_pay;
      Button googlePay = ViewFinder.find(id, rootView);
      if (googlePay == null) {
        break missingId;
      }

      id = R.id.loading_group;
      Group loadingGroup = ViewFinder.find(id, rootView);
      if (loadingGroup == null) {
        break missingId;
      }

      id = R.id.main_card;
      MaterialCardView mainCard = ViewFinder.find(id, rootView);
      if (mainCard == null) {
        break missingId;
      }

      id = R.id.minimum_order;
      TextView minimumOrder = ViewFinder.find(id, rootView);
      if (minimumOrder == null) {
        break missingId;
      }

      id = R.id.minus;
      ImageButton minus = ViewFinder.find(id, rootView);
      if (minus == null) {
        break missingId;
      }

      id = R.id.non_standard_bottle;
      TextView nonStandardBottle = ViewFinder.find(id, rootView);
      if (nonStandardBottle == null) {
        break missingId;
      }

      id = R.id.num_bottles;
      TextView numBottles = ViewFinder.find(id, rootView);
      if (numBottles == null) {
        break missingId;
      }

      id = R.id.plus;
      ImageButton plus = ViewFinder.find(id, rootView);
      if (plus == null) {
        break missingId;
      }

      id = R.id.price_per_bottle;
      TextView pricePerBottle = ViewFinder.find(id, rootView);
      if (pricePerBottle == null) {
        break missingId;
      }

      // R.id.progressBar and R.id.progress_bar are two distinct ids mapped to different view
      // types.
      id = R.id.progressBar;
      FrameLayout progressBar = ViewFinder.find(id, rootView);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar1 = ViewFinder.find(id, rootView);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.sub_total_amount;
      TextView subTotalAmount = ViewFinder.find(id, rootView);
      if (subTotalAmount == null) {
        break missingId;
      }

      id = R.id.volume_divider;
      View volumeDivider = ViewFinder.find(id, rootView);
      if (volumeDivider == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all required views were found.
      id = R.id.volume_group;
      Group volumeGroup = ViewFinder.find(id, rootView);
      if (volumeGroup == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; any other root type raises ClassCastException here,
      // after every lookup has passed.
      return new QuantityPickerBottomSheetBinding((FrameLayout) rootView, addToCart, barrierVolume,
          bottleSize, bottleType, bottleTypes, bottleVolume, bottleWarningBubble,
          bottleWarningGroup, cancel, change, divider, emptyLayout, errorMessage,
          fetchingCheckoutPriceData, googlePay, loadingGroup, mainCard, minimumOrder, minus,
          nonStandardBottle, numBottles, plus, pricePerBottle, progressBar, progressBar1,
          subTotalAmount, volumeDivider, volumeGroup);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never holds a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
