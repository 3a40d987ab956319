/*
 * Binds the show_profile_image layout, exposing a CardView, an AspectRatioImageView and the
 * FrameLayout root, which is also published as the main field. The inflate overloads produce the
 * tree and pass it to bind, which needs cardview and imageview to exist before it casts the root
 * and returns. A missing child ends in a NullPointerException naming it.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.AspectRatioImageView;
import com.soltator.views.R;

public final class ShowProfileImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final AspectRatioImageView imageview;

  /**
   * main is always the same object as the private rootView, since bind passes the one cast root
   * for both.
   */
  @NonNull
  public final FrameLayout main;

  private ShowProfileImageBinding(@NonNull FrameLayout rootView, @NonNull CardView cardview,
      @NonNull AspectRatioImageView imageview, @NonNull FrameLayout main) {
    this.rootView = rootView;
    this.cardview = cardview;
    this.imageview = imageview;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowProfileImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowProfileImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, which keeps the returned root as the layout's own
    // FrameLayout; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.show_profile_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowProfileImageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out here, so cardview is reported ahead of imageview when both
    // are absent.
    missingId: {
      id = R.id.cardview;
      CardView cardview = (CardView) ViewFinder.findChildViewById(id, rootView);
      if (cardview == null) {
        break missingId;
      }

      id = R.id.imageview;
      // The imageview id is also used by show_image, but each binding only searches under its own
      // root, so the two do not clash.
      AspectRatioImageView imageview =
          (AspectRatioImageView) ViewFinder.findChildViewById(id, rootView);
      if (imageview == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException at this cast, after both
      // children were found.
      FrameLayout main = (FrameLayout) rootView;

      return new ShowProfileImageBinding((FrameLayout) rootView, cardview, imageview, main);
    }
    // getResourceName gives the readable name of whichever id was last assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
