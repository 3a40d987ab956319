/*
 * Inflates or wraps the alternative-wine call-to-action footer and keeps typed handles to its
 * bottle image and button. inflate builds the view tree and passes it to bind. bind looks up each
 * child id in turn, then either returns a finished binding or throws. The instance only holds
 * views, with no listeners or other state.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

/**
 * Handles for the views of R.layout.alternative_wine_cta_footer. The root must be a FrameLayout.
 */
public final class AlternativeWineCtaFooterBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView imgBottle;

  public final Button btnTrySimilarWine;

  private AlternativeWineCtaFooterBinding(FrameLayout rootView, ImageView imgBottle,
      Button btnTrySimilarWine) {
    this.rootView = rootView;
    this.imgBottle = imgBottle;
    this.btnTrySimilarWine = btnTrySimilarWine;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static AlternativeWineCtaFooterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is left to the next step. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.alternative_wine_cta_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the two views up under the root; the first missing one is reported. */
  public static AlternativeWineCtaFooterBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.img_bottle;
      // The explicit cast throws ClassCastException if img_bottle is some other view type. A null
      // result still counts as missing.
      ImageView imgBottle = (ImageView) ViewFinder.findView(id, rootView);
      if (imgBottle == null) {
        break missingId;
      }

      id = R.id.btn_try_similar_wine;
      Button btnTrySimilarWine = (Button) ViewFinder.findView(id, rootView);
      if (btnTrySimilarWine == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported before
      // a root of the wrong type fails the cast.
      return new AlternativeWineCtaFooterBinding((FrameLayout) rootView, imgBottle, btnTrySimilarWine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
