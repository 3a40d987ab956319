/*
 * Binds the popup_window_alert layout: a constraint root with an action label, a clickable
 * container, a close frame, an image and a title. inflate builds the tree and passes the root to
 * bind. bind finds the five children in a fixed order and aborts on the first missing one with its
 * resource name. A binding therefore carries either all five views or is never created.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

public final class PopupWindowAlertBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind obtains it by casting, so the layout's top element must be a
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final TextView action;

  /**
   * Declared as a plain View, so any widget type under clickable_container satisfies the lookup.
   */
  public final View clickableContainer;

  /**
   * Held as a FrameLayout, not an image or button, so the view under the close id must be a
   * FrameLayout.
   */
  public final FrameLayout close;

  public final ImageView imageView;

  public final TextView title;

  private PopupWindowAlertBinding(ConstraintLayout rootView, TextView action,
      View clickableContainer, FrameLayout close, ImageView imageView,
      TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.clickableContainer = clickableContainer;
    this.close = close;
    this.imageView = imageView;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PopupWindowAlertBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopupWindowAlertBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root itself comes back for bind, even when a parent
    // supplies layout params.
    View root = inflater.inflate(R.layout.popup_window_alert, parent, false);
    // Attaching is done by hand here, so the parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupWindowAlertBinding bind(View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups go action, clickable_container, close, image_view, title. With close and title both
    // absent, the break happens at close and that name ends up in the message.
    missingId: {
      id = R.id.action;
      TextView action = ViewFinder.findChildViewById(id, rootView);
      if (action == null) {
        break missingId;
      }

      id = R.id.clickable_container;
      View clickableContainer = ViewFinder.findChildViewById(id, rootView);
      if (clickableContainer == null) {
        break missingId;
      }

      id = R.id.close;
      FrameLayout close = ViewFinder.findChildViewById(id, rootView);
      if (close == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewFinder.findChildViewById(id, rootView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(id, rootView);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new PopupWindowAlertBinding((ConstraintLayout) rootView, action, clickableContainer,
          close, imageView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message combines a fixed prefix with the full resource name of the id that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
