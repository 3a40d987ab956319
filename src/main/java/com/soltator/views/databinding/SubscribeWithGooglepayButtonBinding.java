/*
 * Binds the subscribe_with_googlepay_button layout to its RelativeLayout root and one ImageView
 * child. The root is exposed both through getRoot and as the googlePayButton field. inflate builds
 * the tree and hands it to bind, which casts the root first and then requires googlepay_btn,
 * throwing with that id's name if it is missing.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

public final class SubscribeWithGooglepayButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * googlePayButton is the root itself, not a child; bind passes the same cast view for this field
   * and for rootView.
   */
  @NonNull
  public final RelativeLayout googlePayButton;

  @NonNull
  public final ImageView googlepayBtn;

  private SubscribeWithGooglepayButtonBinding(@NonNull RelativeLayout rootView,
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
  public static SubscribeWithGooglepayButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeWithGooglepayButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView below attaches when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.subscribe_with_googlepay_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeWithGooglepayButtonBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // without reaching the id check.
      RelativeLayout googlePayButton = (RelativeLayout) rootView;

      id = R.id.googlepay_btn;
      ImageView googlepayBtn = (ImageView) ViewFinder.findChildViewById(id, rootView);
      // The only break follows the id assignment, which is what lets the error lines read id after
      // the block.
      if (googlepayBtn == null) {
        break missingId;
      }

      return new SubscribeWithGooglepayButtonBinding((RelativeLayout) rootView, googlePayButton,
          googlepayBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
