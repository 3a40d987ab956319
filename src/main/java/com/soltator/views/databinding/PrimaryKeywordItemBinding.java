/*
 * Binds a primary_keyword_item: a linear root that also serves as the container field, with count
 * text, an image and a title inside it. inflate builds the tree and passes the root to bind. bind
 * casts the root before any lookup, then finds the three children in order, throwing with the
 * first missing resource name. Both getRoot and container return the same LinearLayout.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

public final class PrimaryKeywordItemBinding implements ViewBinding {
  /**
   * Same object as container. Both come from casting the root passed to bind.
   */
  private final LinearLayout rootView;

  /**
   * Not looked up by id. It is the root itself, so it always exists whenever bind succeeds.
   */
  public final LinearLayout container;

  public final TextView count;

  public final AppCompatImageView imageView;

  public final TextView title;

  private PrimaryKeywordItemBinding(LinearLayout rootView,
      LinearLayout container, TextView count,
      AppCompatImageView imageView, TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.count = count;
    this.imageView = imageView;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PrimaryKeywordItemBinding inflate(LayoutInflater inflater) {
    // No parent means no attach and no parent layout params for the root.
    return inflate(inflater, null, false);
  }

  public static PrimaryKeywordItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item root itself, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.primary_keyword_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrimaryKeywordItemBinding bind(View rootView) {
    // The root view itself serves as the container.
    LinearLayout container = (LinearLayout) rootView;

    // Holds the id of the current lookup so the throw below can name a missing view.
    int id;
    // The cast above runs first, so a root that is not a LinearLayout fails with
    // ClassCastException before any id check. The three lookups then go count, image_view, title;
    // if count and title are both missing, count is reported.
    missingId: {
      id = R.id.count;
      TextView count = ViewFinder.findChildViewById(id, rootView);
      if (count == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewFinder.findChildViewById(id, rootView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(id, rootView);
      if (title == null) {
        break missingId;
      }

      // rootView and container are the same object, passed twice so the binding keeps both fields.
      return new PrimaryKeywordItemBinding((LinearLayout) rootView, container, count, imageView,
          title);
    }
    // Resolves the failed lookup's id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
