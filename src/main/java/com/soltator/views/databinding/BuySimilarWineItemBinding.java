/*
 * Wraps the buy_similar_wine_item layout in a ViewBinding holder. Its CardView root holds a bottle
 * ImageView, a SpannableTextView title and a FancyPriceView price. The one-argument inflate
 * delegates to the three-argument form, which inflates the root and passes it to bind. bind
 * resolves the three children in a fixed order and constructs the holder only after all three are
 * found, so a returned instance has every field set.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.util.ViewFinder;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.viewbinding.ViewBinding;

public final class BuySimilarWineItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView bottle;

  @NonNull
  public final SpannableTextView title;

  @NonNull
  public final FancyPriceView vcPrice;

  private BuySimilarWineItemBinding(@NonNull CardView rootView, @NonNull ImageView bottle,
      @NonNull SpannableTextView title, @NonNull FancyPriceView vcPrice) {
    this.rootView = rootView;
    this.bottle = bottle;
    this.title = title;
    this.vcPrice = vcPrice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BuySimilarWineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuySimilarWineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.buy_similar_wine_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuySimilarWineItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so after a break it holds exactly the one that failed.
    // For example, if the title lookup returns null, the bottle lookup has already succeeded, id
    // is R.id.title and vc_price is never looked up.
    missingId: {
      id = R.id.bottle;
      ImageView bottle = ViewFinder.findChildViewById(id, rootView);
      if (bottle == null) {
        break missingId;
      }

      id = R.id.title;
      SpannableTextView title = ViewFinder.findChildViewById(id, rootView);
      if (title == null) {
        break missingId;
      }

      id = R.id.vc_price;
      FancyPriceView vcPrice = ViewFinder.findChildViewById(id, rootView);
      if (vcPrice == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView; any other root type fails here with
      // a ClassCastException.
      return new BuySimilarWineItemBinding((CardView) rootView, bottle, title, vcPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
