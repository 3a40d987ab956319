/*
 * Binds menu_shopping_cart_action_layout: a FrameLayout root with one badge text view. Both
 * inflate overloads route into bind, which throws if the badge is not found.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import app.util.ViewFinder;

public final class MenuShoppingCartActionLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView badge;

  private MenuShoppingCartActionLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView badge) {
    this.rootView = rootView;
    this.badge = badge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuShoppingCartActionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuShoppingCartActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here; the view is added to it afterwards, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.menu_shopping_cart_action_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuShoppingCartActionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here always means badge is missing, so the message names
    // badge.
    missingId: {
      id = R.id.badge;
      TextView badge = ViewFinder.find(id, rootView);
      if (badge == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new MenuShoppingCartActionLayoutBinding((FrameLayout) rootView, badge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
