package com.soltator.views.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of discover_section_search_item: the search bar on top of Discover. SearchHolder looks
 * the views up itself and builds it with the constructor.
 */
public final class DiscoverSectionSearchItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout searchBar;

  public DiscoverSectionSearchItemBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout searchBar) {
    this.rootView = rootView;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
