/*
 * Binds the sixteen child views of the buying-context bottle layout, whose root is a
 * ConstraintLayout, to public fields. The inflate overloads inflate the layout and pass its root
 * to bind. bind checks each id in turn and throws on the first one it does not find, so a returned
 * binding has every field set. Three of the fields are ConstraintLayout helpers rather than drawn
 * widgets: a Barrier, a Flow and a Group, which position or group other views named by their
 * referenced ids.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class ItemBuyingContextBottleBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView availableAt;

  /**
   * A Barrier takes its position from the views it references. It still has to be present under
   * its own id, or bind fails.
   */
  public final Barrier bottomBarrier;

  public final TextView closeCross;

  public final TextView offerPrice;

  public final ImageView overflow;

  public final TextView perBottle;

  public final ImageView perfectBottleImage;

  /**
   * This field holds the Flow helper itself. Flow is a virtual layout that positions the views it
   * references, and those views are not reached through it.
   */
  public final Flow priceInfoFlow;

  public final TextView quantity;

  public final ImageView quantityPicker;

  public final ImageView roundedArrow;

  /**
   * A Group applies the visibility set on it to each view it references. A visibility set directly
   * on one of those views can therefore be overridden by the group.
   */
  public final Group wineInfoGroup;

  public final TextView wineInfoMessage;

  public final TextView wineName;

  public final TextView winePrice;

  public final TextView wineryName;

  /**
   * Private, so only bind creates instances, and only after all sixteen lookups have returned
   * non-null views.
   */
  private ItemBuyingContextBottleBinding(ConstraintLayout rootView,
      TextView availableAt, Barrier bottomBarrier, TextView closeCross,
      TextView offerPrice, ImageView overflow, TextView perBottle,
      ImageView perfectBottleImage, Flow priceInfoFlow, TextView quantity,
      ImageView quantityPicker, ImageView roundedArrow,
      Group wineInfoGroup, TextView wineInfoMessage, TextView wineName,
      TextView winePrice, TextView wineryName) {
    this.rootView = rootView;
    this.availableAt = availableAt;
    this.bottomBarrier = bottomBarrier;
    this.closeCross = closeCross;
    this.offerPrice = offerPrice;
    this.overflow = overflow;
    this.perBottle = perBottle;
    this.perfectBottleImage = perfectBottleImage;
    this.priceInfoFlow = priceInfoFlow;
    this.quantity = quantity;
    this.quantityPicker = quantityPicker;
    this.roundedArrow = roundedArrow;
    this.wineInfoGroup = wineInfoGroup;
    this.wineInfoMessage = wineInfoMessage;
    this.wineName = wineName;
    this.winePrice = winePrice;
    this.wineryName = wineryName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must place the returned root in a
   * container.
   */
  public static ItemBuyingContextBottleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemBuyingContextBottleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the call returns the root and not the parent. The parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_buying_context_bottle, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere, as long as every id below is present with a matching
   * type. Lookups run in the order of the statements, and the first miss ends the method.
   */
  public static ItemBuyingContextBottleBinding bind(View rootView) {
    int id;
    // The shared id variable is set before each lookup. A break therefore leaves it naming the
    // view that came back null, and the code after the block reports it.
    missingId: {
      id = R.id.available_at;
      TextView availableAt = (TextView) ViewFinder.findView(id, rootView);
      if (availableAt == null) {
        break missingId;
      }

      id = R.id.bottom_barrier;
      // Casts to helper types throw ClassCastException if some other widget sits at the id. That
      // failure is not turned into the missing-view message.
      Barrier bottomBarrier = (Barrier) ViewFinder.findView(id, rootView);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.close_cross;
      TextView closeCross = (TextView) ViewFinder.findView(id, rootView);
      if (closeCross == null) {
        break missingId;
      }

      id = R.id.offer_price;
      TextView offerPrice = (TextView) ViewFinder.findView(id, rootView);
      if (offerPrice == null) {
        break missingId;
      }

      id = R.id.overflow;
      ImageView overflow = (ImageView) ViewFinder.findView(id, rootView);
      if (overflow == null) {
        break missingId;
      }

      id = R.id.per_bottle;
      TextView perBottle = (TextView) ViewFinder.findView(id, rootView);
      if (perBottle == null) {
        break missingId;
      }

      id = R.id.perfect_bottle_image;
      ImageView perfectBottleImage = (ImageView) ViewFinder.findView(id, rootView);
      if (perfectBottleImage == null) {
        break missingId;
      }

      id = R.id.price_info_flow;
      Flow priceInfoFlow = (Flow) ViewFinder.findView(id, rootView);
      if (priceInfoFlow == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = (TextView) ViewFinder.findView(id, rootView);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.quantity_picker;
      ImageView quantityPicker = (ImageView) ViewFinder.findView(id, rootView);
      if (quantityPicker == null) {
        break missingId;
      }

      id = R.id.rounded_arrow;
      ImageView roundedArrow = (ImageView) ViewFinder.findView(id, rootView);
      if (roundedArrow == null) {
        break missingId;
      }

      id = R.id.wine_info_group;
      Group wineInfoGroup = (Group) ViewFinder.findView(id, rootView);
      if (wineInfoGroup == null) {
        break missingId;
      }

      id = R.id.wine_info_message;
      TextView wineInfoMessage = (TextView) ViewFinder.findView(id, rootView);
      if (wineInfoMessage == null) {
        break missingId;
      }

      id = R.id.wine_name;
      TextView wineName = (TextView) ViewFinder.findView(id, rootView);
      if (wineName == null) {
        break missingId;
      }

      id = R.id.wine_price;
      TextView winePrice = (TextView) ViewFinder.findView(id, rootView);
      if (winePrice == null) {
        break missingId;
      }

      id = R.id.winery_name;
      TextView wineryName = (TextView) ViewFinder.findView(id, rootView);
      if (wineryName == null) {
        break missingId;
      }

      // The root is cast without a check, so the layout's top element must be a ConstraintLayout
      // for the binding to be built.
      return new ItemBuyingContextBottleBinding((ConstraintLayout) rootView, availableAt,
          bottomBarrier, closeCross, offerPrice, overflow, perBottle, perfectBottleImage,
          priceInfoFlow, quantity, quantityPicker, roundedArrow, wineInfoGroup, wineInfoMessage,
          wineName, winePrice, wineryName);
    }
    // Reached only when a lookup broke out of the block. It resolves the numeric id to its
    // resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
