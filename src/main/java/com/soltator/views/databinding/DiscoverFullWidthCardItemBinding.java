/*
 * Inflates or wraps a full-width card layout and exposes two background images, a title and a
 * second image. inflate creates discover_full_width_card_item and passes it to bind. bind casts
 * and checks four ids in order, stopping at the first one that is null. It is also the entry point
 * used by the double-card row, which calls bind directly on each included card root.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

/**
 * Binds discover_full_width_card_item: a card with a background picture, its title and the flag
 * of its country.
 */
public final class DiscoverFullWidthCardItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundFullImage;

  @NonNull
  public final ImageView backgroundVisibleImage;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final ImageView secondImage;

  private DiscoverFullWidthCardItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView backgroundFullImage, @NonNull ImageView backgroundVisibleImage, @NonNull TextView txtTitle, @NonNull ImageView secondImage) {
    this.rootView = rootView;
    this.backgroundFullImage = backgroundFullImage;
    this.backgroundVisibleImage = backgroundVisibleImage;
    this.txtTitle = txtTitle;
    this.secondImage = secondImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverFullWidthCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done below on request. A true flag
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.discover_full_width_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverFullWidthCardItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.background_full_image;
      // The explicit cast throws ClassCastException if the view under this id is not an ImageView.
      // That happens before the null check, which only catches absence.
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
      TextView txtTitle = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (txtTitle == null) {
        break missingId;
      }

      // second_image is the last check, so a card that has a title but lacks this image still
      // fails here with second_image named.
      id = R.id.second_image;
      ImageView secondImage = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (secondImage == null) {
        break missingId;
      }

      // The FrameLayout cast runs after all four lookups, so missing children are reported before
      // a wrong root type.
      return new DiscoverFullWidthCardItemBinding((FrameLayout) rootView, backgroundFullImage, backgroundVisibleImage, txtTitle, secondImage);
    }
    // For example, if both backgrounds resolve and txt_title does not, id holds txt_title and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
