/*
 * Binds the views of one alternative-wine item layout to typed fields, so callers can reach them
 * without their own lookups. Either inflate overload inflates the layout and hands the new root to
 * bind. bind looks up fifteen child views by id, stops at the first one that is absent, and only
 * after all are found builds the object through the private constructor. Each field is written
 * once, and all the views sit in the one view tree under the root. The binding keeps no other
 * state.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class ItemAlternativeWineBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot. Its type is ConstraintLayout because bind
   * casts the root to that type.
   */
  private final ConstraintLayout rootView;

  public final Button addToCart;

  public final Button btnLearnMore;

  public final View divider;

  public final TextView rating;

  public final TextView ratingCount;

  public final IndicatorRatingBar starRating;

  public final TextView tvDiscount;

  public final TextView tvDiscountPrice;

  public final TextView tvStrategy1;

  public final TextView tvStrategy2;

  public final TextView tvStrategy3;

  public final TextView tvTotalPrice;

  public final TextView tvWineHeadline;

  public final ImageView wineImage;

  public final View wineImageMask;

  /**
   * Private, so every instance comes from bind. Every argument here has already passed bind's null
   * check, which lets callers read the fields without null tests.
   */
  private ItemAlternativeWineBinding(ConstraintLayout rootView, Button addToCart,
      Button btnLearnMore, View divider, TextView rating,
      TextView ratingCount, IndicatorRatingBar starRating,
      TextView tvDiscount, TextView tvDiscountPrice,
      TextView tvStrategy1, TextView tvStrategy2, TextView tvStrategy3,
      TextView tvTotalPrice, TextView tvWineHeadline,
      ImageView wineImage, View wineImageMask) {
    this.rootView = rootView;
    this.addToCart = addToCart;
    this.btnLearnMore = btnLearnMore;
    this.divider = divider;
    this.rating = rating;
    this.ratingCount = ratingCount;
    this.starRating = starRating;
    this.tvDiscount = tvDiscount;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvStrategy1 = tvStrategy1;
    this.tvStrategy2 = tvStrategy2;
    this.tvStrategy3 = tvStrategy3;
    this.tvTotalPrice = tvTotalPrice;
    this.tvWineHeadline = tvWineHeadline;
    this.wineImage = wineImage;
    this.wineImageMask = wineImageMask;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and nothing attached, so the caller must add the result to a
   * container. With a null parent the inflater has no parent to build layout params for the root
   * from.
   */
  public static ItemAlternativeWineBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemAlternativeWineBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so that it
    // returns the inflated root rather than the parent. The parent is still passed so the root
    // gets layout params that suit it.
    View root = inflater.inflate(R.layout.item_alternative_wine, parent, false);
    // Attaching is done by hand after inflation. A true attachToParent needs a non-null parent,
    // since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a root that was inflated elsewhere, as long as it holds all fifteen ids with
   * matching view types. A view of the wrong type fails at its cast with ClassCastException, not
   * with the missing-view message.
   */
  public static ItemAlternativeWineBinding bind(View rootView) {
    // Holds the id of the lookup in progress. Each step sets it before searching, so after a break
    // it names the view that was not found.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw below.
    // When every lookup succeeds the method returns from inside the block, so the throw runs only
    // on a miss.
    missingId: {
      id = R.id.add_to_cart;
      Button addToCart = (Button) ViewFinder.findView(id, rootView);
      if (addToCart == null) {
        break missingId;
      }

      id = R.id.btn_learn_more;
      Button btnLearnMore = (Button) ViewFinder.findView(id, rootView);
      if (btnLearnMore == null) {
        // Only the first missing view is reported. For example, if add_to_cart is found but
        // btn_learn_more is not, id still holds btn_learn_more's id when control leaves the block
        // here.
        break missingId;
      }

      id = R.id.divider;
      // Kept as a plain View with no cast, so any widget type at this id is accepted. The same
      // holds for wineImageMask.
      View divider = ViewFinder.findView(id, rootView);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = (TextView) ViewFinder.findView(id, rootView);
      if (rating == null) {
        break missingId;
      }

      id = R.id.rating_count;
      TextView ratingCount = (TextView) ViewFinder.findView(id, rootView);
      if (ratingCount == null) {
        break missingId;
      }

      id = R.id.star_rating;
      // The view at this id must be an IndicatorRatingBar or a subclass of it, or this cast
      // throws.
      IndicatorRatingBar starRating = (IndicatorRatingBar) ViewFinder.findView(id, rootView);
      if (starRating == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = (TextView) ViewFinder.findView(id, rootView);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_discount_price;
      TextView tvDiscountPrice = (TextView) ViewFinder.findView(id, rootView);
      if (tvDiscountPrice == null) {
        break missingId;
      }

      id = R.id.tv_strategy1;
      TextView tvStrategy1 = (TextView) ViewFinder.findView(id, rootView);
      if (tvStrategy1 == null) {
        break missingId;
      }

      id = R.id.tv_strategy2;
      TextView tvStrategy2 = (TextView) ViewFinder.findView(id, rootView);
      if (tvStrategy2 == null) {
        break missingId;
      }

      id = R.id.tv_strategy3;
      TextView tvStrategy3 = (TextView) ViewFinder.findView(id, rootView);
      if (tvStrategy3 == null) {
        break missingId;
      }

      id = R.id.tv_total_price;
      TextView tvTotalPrice = (TextView) ViewFinder.findView(id, rootView);
      if (tvTotalPrice == null) {
        break missingId;
      }

      id = R.id.tv_wine_headline;
      TextView tvWineHeadline = (TextView) ViewFinder.findView(id, rootView);
      if (tvWineHeadline == null) {
        break missingId;
      }

      id = R.id.wine_image;
      ImageView wineImage = (ImageView) ViewFinder.findView(id, rootView);
      if (wineImage == null) {
        break missingId;
      }

      id = R.id.wine_image_mask;
      View wineImageMask = ViewFinder.findView(id, rootView);
      if (wineImageMask == null) {
        break missingId;
      }

      // The root itself is neither looked up nor null-checked. It is cast directly, so the
      // layout's top element must be a ConstraintLayout.
      return new ItemAlternativeWineBinding((ConstraintLayout) rootView, addToCart, btnLearnMore,
          divider, rating, ratingCount, starRating, tvDiscount, tvDiscountPrice, tvStrategy1,
          tvStrategy2, tvStrategy3, tvTotalPrice, tvWineHeadline, wineImage, wineImageMask);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers that catch by type must
    // catch that and not a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
