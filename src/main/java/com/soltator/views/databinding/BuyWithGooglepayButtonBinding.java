/*
 * Binds the buy_with_googlepay_button layout, a RelativeLayout root with an ImageView child. The
 * root is exposed twice, as rootView through getRoot and as the public googlePayButton field, and
 * both are the same object. bind casts the root first, then looks up the image by id, and throws
 * if it is missing.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class BuyWithGooglepayButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout googlePayButton;

  @NonNull
  public final ImageView googlepayBtn;

  private BuyWithGooglepayButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout googlePayButton, @NonNull ImageView googlepayBtn) {
    this.rootView = rootView;
    this.googlePayButton = googlePayButton;
    this.googlepayBtn = googlepayBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyWithGooglepayButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyWithGooglepayButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.buy_with_googlepay_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyWithGooglepayButtonBinding bind(@NonNull View rootView) {
    // The root view itself is the Google Pay button.
    RelativeLayout googlePayButton = (RelativeLayout) rootView;

    // The cast above runs before the lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException before any missing-child check.
    int id;
    missingId: {
      id = R.id.googlepay_btn;
      ImageView googlepayBtn = ViewFinder.findChildViewById(id, rootView);
      if (googlepayBtn == null) {
        break missingId;
      }

      return new BuyWithGooglepayButtonBinding((RelativeLayout) rootView, googlePayButton,
          googlepayBtn);
    }
    // Only the googlepay_btn lookup can break out of the block, so the message here always names
    // that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
