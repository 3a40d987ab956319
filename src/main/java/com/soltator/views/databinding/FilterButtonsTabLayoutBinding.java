/*
 * Gives typed access to the single TabLayout inside the filter_buttons_tab_layout layout, whose
 * root is a ConstraintLayout. Inflation and binding are chained: inflate builds the view tree and
 * bind looks up the tab layout by id. bind returns a binding only if that view exists and
 * otherwise throws a NullPointerException carrying its resource name.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.google.android.material.tabs.TabLayout;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class FilterButtonsTabLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout filterButtons;

  private FilterButtonsTabLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout filterButtons) {
    this.rootView = rootView;
    this.filterButtons = filterButtons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterButtonsTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root carries no container layout parameters and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterButtonsTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because attaching by hand keeps the inflated view
    // as the value handed to bind.
    View root = inflater.inflate(R.layout.filter_buttons_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterButtonsTabLayoutBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.filter_buttons;
      TabLayout filterButtons = ViewFinder.findView(id, rootView);
      if (filterButtons == null) {
        break missingId;
      }

      return new FilterButtonsTabLayoutBinding((ConstraintLayout) rootView, filterButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
