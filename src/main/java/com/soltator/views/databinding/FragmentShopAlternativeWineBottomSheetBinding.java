/*
 * Binds the fragment_shop_alternative_wine_bottom_sheet layout, whose root is a MaterialCardView.
 * Besides a ConstraintLayout and a RecyclerView, it contains an included header that is exposed as
 * its own nested ItemAlternativeWineHeaderBinding rather than as a plain view. bind looks up the
 * header, binds it, and then looks up the other two children. The first absent id ends binding
 * with a NullPointerException naming it.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFinder;

import com.google.android.material.card.MaterialCardView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentShopAlternativeWineBottomSheetBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is a nested binding, so callers reach the header's children through its fields.
   */
  @NonNull
  public final ItemAlternativeWineHeaderBinding alternativeWineHeader;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final RecyclerView rvShopAlternative;

  private FragmentShopAlternativeWineBottomSheetBinding(@NonNull MaterialCardView rootView,
      @NonNull ItemAlternativeWineHeaderBinding alternativeWineHeader,
      @NonNull ConstraintLayout bottomSheet, @NonNull RecyclerView rvShopAlternative) {
    this.rootView = rootView;
    this.alternativeWineHeader = alternativeWineHeader;
    this.bottomSheet = bottomSheet;
    this.rvShopAlternative = rvShopAlternative;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopAlternativeWineBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopAlternativeWineBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shop_alternative_wine_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopAlternativeWineBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.alternative_wine_header;
      // The included header is found as a plain View, and checking its inner views is left to the
      // nested bind.
      View alternativeWineHeader = ViewFinder.findView(id, rootView);
      if (alternativeWineHeader == null) {
        break missingId;
      }
      // The header is bound before bottom_sheet and rv_shop_alternative are looked up. Any
      // exception thrown by the nested bind therefore propagates first, and the outer lookups
      // never run.
      ItemAlternativeWineHeaderBinding binding_alternativeWineHeader = ItemAlternativeWineHeaderBinding.bind(alternativeWineHeader);

      id = R.id.bottom_sheet;
      ConstraintLayout bottomSheet = ViewFinder.findView(id, rootView);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.rv_shop_alternative;
      RecyclerView rvShopAlternative = ViewFinder.findView(id, rootView);
      if (rvShopAlternative == null) {
        break missingId;
      }

      // Unlike the other bindings in this package, the root here is cast to MaterialCardView.
      return new FragmentShopAlternativeWineBottomSheetBinding((MaterialCardView) rootView,
          binding_alternativeWineHeader, bottomSheet, rvShopAlternative);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
