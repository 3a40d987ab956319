/*
 * Binds the mention item layout, a ConstraintLayout root holding a text view and an image view.
 * inflate hands the new root to bind, which looks up both children by id and throws on the first
 * one it does not find.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class ItemMentionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView alias;

  public final ImageView userImage;

  /**
   * Private, so each instance comes from bind with both views already found.
   */
  private ItemMentionBinding(ConstraintLayout rootView, TextView alias,
      ImageView userImage) {
    this.rootView = rootView;
    this.alias = alias;
    this.userImage = userImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemMentionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMentionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the call returns the root. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_mention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMentionBinding bind(View rootView) {
    int id;
    // If the alias lookup returns null, user_image is never looked up, and the message names
    // alias.
    missingId: {
      id = R.id.alias;
      TextView alias = (TextView) ViewFinder.findView(id, rootView);
      if (alias == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = (ImageView) ViewFinder.findView(id, rootView);
      if (userImage == null) {
        break missingId;
      }

      // The root is cast without a check, so the layout's top element must be a ConstraintLayout.
      return new ItemMentionBinding((ConstraintLayout) rootView, alias, userImage);
    }
    // Runs only after a break. The id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
