package com.soltator.views.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of divider_item, a plain FrameLayout with no children, so the root is the whole
 * binding.
 */
public final class DividerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public DividerItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
