/*
 * Wraps the browse_more_from_this_merchant_binder layout, a LinearLayout root holding one
 * FancyPriceView, in a ViewBinding holder. Both inflate overloads end in bind, which looks the
 * child up by id, casts the root and builds the holder. Callers then reach the child through the
 * public field and the root through getRoot. A layout without the child makes bind throw a
 * NullPointerException naming the id, so no holder is ever returned with a null field.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ViewFinder;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class BrowseMoreFromThisMerchantBinderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FancyPriceView browseMoreFromThisMerchant;

  private BrowseMoreFromThisMerchantBinderBinding(@NonNull LinearLayout rootView,
      @NonNull FancyPriceView browseMoreFromThisMerchant) {
    this.rootView = rootView;
    this.browseMoreFromThisMerchant = browseMoreFromThisMerchant;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowseMoreFromThisMerchantBinderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowseMoreFromThisMerchantBinderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater take layout params from parent.
    // Attachment happens separately below and needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.browse_more_from_this_merchant_binder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowseMoreFromThisMerchantBinderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.browse_more_from_this_merchant;
      FancyPriceView browseMoreFromThisMerchant = ViewFinder.findChildViewById(id, rootView);
      if (browseMoreFromThisMerchant == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other type.
      return new BrowseMoreFromThisMerchantBinderBinding((LinearLayout) rootView,
          browseMoreFromThisMerchant);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
