/*
 * Binds the filter_tab_item2 layout: a ConstraintLayout root holding a badge text view from this
 * module plus an icon and a text view that use the platform ids android.R.id.icon and
 * android.R.id.text1. bind checks the three children in that order and stops at the first absent
 * one, reporting its resource name in a NullPointerException. A binding is returned only when all
 * three are found.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class FilterTabItem2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text1;

  private FilterTabItem2Binding(@NonNull ConstraintLayout rootView, @NonNull TextView badge,
      @NonNull ImageView icon, @NonNull TextView text1) {
    this.rootView = rootView;
    this.badge = badge;
    this.icon = icon;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterTabItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterTabItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_tab_item2, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, otherwise this addView call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterTabItem2Binding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.badge;
      TextView badge = ViewFinder.findView(id, rootView);
      if (badge == null) {
        break missingId;
      }

      // The icon and text ids come from the platform's android.R, not the module's R, so the
      // layout must declare them with the @android:id prefix for these lookups to succeed.
      id = android.R.id.icon;
      ImageView icon = ViewFinder.findView(id, rootView);
      if (icon == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewFinder.findView(id, rootView);
      if (text1 == null) {
        break missingId;
      }

      return new FilterTabItem2Binding((ConstraintLayout) rootView, badge, icon, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
