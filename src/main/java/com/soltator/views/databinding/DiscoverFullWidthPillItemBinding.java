/*
 * Wraps an already inflated full-width pill layout and exposes its two background images and
 * title. There is no inflate, so callers such as the double-pill row pass in an existing root.
 * bind checks three ids in order and either returns a binding holding those views or throws,
 * naming the first id it could not find.
 */
package com.soltator.views.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

/**
 * Binds discover_full_width_pill_item: a pill with a background picture and its title.
 */
public final class DiscoverFullWidthPillItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundFullImage;

  @NonNull
  public final ImageView backgroundVisibleImage;

  @NonNull
  public final TextView txtTitle;

  private DiscoverFullWidthPillItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView backgroundFullImage, @NonNull ImageView backgroundVisibleImage, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.backgroundFullImage = backgroundFullImage;
    this.backgroundVisibleImage = backgroundVisibleImage;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverFullWidthPillItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.background_full_image;
      // The explicit cast throws ClassCastException for a view of another type. Only a null result
      // leads to the missing-view message.
      ImageView backgroundFullImage = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (backgroundFullImage == null) {
        break missingId;
      }

      id = R.id.background_visible_image;
      ImageView backgroundVisibleImage = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (backgroundVisibleImage == null) {
        break missingId;
      }

      id = R.id.txt_title;
      // txt_title is the last required child. Unlike the card layout, a pill has no second_image
      // to check.
      TextView txtTitle = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (txtTitle == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after the three lookups succeed.
      return new DiscoverFullWidthPillItemBinding((FrameLayout) rootView, backgroundFullImage, backgroundVisibleImage, txtTitle);
    }
    // For example, if background_visible_image is absent, id holds that id and the message names
    // it, even though txt_title was never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
