/*
 * Inflates or wraps the bottom-sheet variant of the alternative-wine footer and exposes five child
 * views: two bottle images, a shimmer placeholder and two texts. Both inflate overloads end in
 * bind. bind checks the ids in a fixed order and stops at the first lookup that returns null,
 * reporting that id. A successful bind yields a binding that only stores the views it found.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

/**
 * Handles for the views of R.layout.alternative_wine_text_footer_bottom_sheet. The root must be a
 * FrameLayout.
 */
public final class AlternativeWineTextFooterBottomSheetBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView imgBottle;

  public final ImageView imgBottleMask;

  public final View shopAlternativeShimmer;

  public final TextView tvCharacteristics;

  public final TextView tvTrySimilarWine;

  private AlternativeWineTextFooterBottomSheetBinding(FrameLayout rootView, ImageView imgBottle,
      ImageView imgBottleMask, View shopAlternativeShimmer, TextView tvCharacteristics,
      TextView tvTrySimilarWine) {
    this.rootView = rootView;
    this.imgBottle = imgBottle;
    this.imgBottleMask = imgBottleMask;
    this.shopAlternativeShimmer = shopAlternativeShimmer;
    this.tvCharacteristics = tvCharacteristics;
    this.tvTrySimilarWine = tvTrySimilarWine;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root gets no layout params from a parent, and
   * the caller must add it to a container itself.
   */
  public static AlternativeWineTextFooterBottomSheetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AlternativeWineTextFooterBottomSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and attaching happens below only when asked. A true flag
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.alternative_wine_text_footer_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the five views up under the root; the first missing one is reported. */
  public static AlternativeWineTextFooterBottomSheetBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.img_bottle;
      ImageView imgBottle = (ImageView) ViewFinder.findView(id, rootView);
      if (imgBottle == null) {
        break missingId;
      }

      id = R.id.img_bottle_mask;
      ImageView imgBottleMask = (ImageView) ViewFinder.findView(id, rootView);
      if (imgBottleMask == null) {
        break missingId;
      }

      id = R.id.shop_alternative_shimmer;
      // No cast is applied here, so shop_alternative_shimmer may be any View subclass. Only its
      // absence stops the bind.
      View shopAlternativeShimmer = ViewFinder.findView(id, rootView);
      if (shopAlternativeShimmer == null) {
        break missingId;
      }

      id = R.id.tv_characteristics;
      TextView tvCharacteristics = (TextView) ViewFinder.findView(id, rootView);
      if (tvCharacteristics == null) {
        break missingId;
      }

      id = R.id.tv_try_similar_wine;
      TextView tvTrySimilarWine = (TextView) ViewFinder.findView(id, rootView);
      if (tvTrySimilarWine == null) {
        break missingId;
      }

      // The FrameLayout cast runs after all five lookups, so a missing child is always reported
      // before a root of the wrong type.
      return new AlternativeWineTextFooterBottomSheetBinding((FrameLayout) rootView, imgBottle,
          imgBottleMask, shopAlternativeShimmer, tvCharacteristics, tvTrySimilarWine);
    }
    // id holds whichever lookup failed last. For example, if only tv_characteristics is absent,
    // the three earlier ids pass and the message names tv_characteristics in the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
