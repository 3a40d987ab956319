/*
 * Binds the placeholder layout for a mention that is still in progress. The root is cast to the
 * project's ShimmerView, and two image views inside it are resolved by id. The flow matches the
 * other bindings: inflate creates the root, then bind looks up each child and throws on the first
 * id it cannot find.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.ViewFinder;

import com.soltator.views.R;
import com.soltator.views.ShimmerView;

import androidx.viewbinding.ViewBinding;

public final class ItemMentionInProgressBinding implements ViewBinding {
  /**
   * Typed as ShimmerView so that getRoot returns it with that type and callers need no cast of
   * their own.
   */
  private final ShimmerView rootView;

  public final ImageView placeholderTextImage;

  public final ImageView placeholderUserImage;

  private ItemMentionInProgressBinding(ShimmerView rootView,
      ImageView placeholderTextImage, ImageView placeholderUserImage) {
    this.rootView = rootView;
    this.placeholderTextImage = placeholderTextImage;
    this.placeholderUserImage = placeholderUserImage;
  }

  @Override
  public ShimmerView getRoot() {
    return rootView;
  }

  public static ItemMentionInProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMentionInProgressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the root for bind. Attaching is done by hand,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mention_in_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMentionInProgressBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the placeholder image that was not
    // found.
    missingId: {
      id = R.id.placeholder_text_image;
      ImageView placeholderTextImage = (ImageView) ViewFinder.findView(id, rootView);
      if (placeholderTextImage == null) {
        break missingId;
      }

      id = R.id.placeholder_user_image;
      ImageView placeholderUserImage = (ImageView) ViewFinder.findView(id, rootView);
      if (placeholderUserImage == null) {
        break missingId;
      }

      // The root is cast to ShimmerView without a check. A layout with any other top element fails
      // here with ClassCastException.
      return new ItemMentionInProgressBinding((ShimmerView) rootView, placeholderTextImage,
          placeholderUserImage);
    }
    // Runs only when a lookup came back null. It resolves the id to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
