/*
 * Binds the progress_bar_fullscreen layout, whose frame root is also the progress bar container,
 * so no child lookups are needed. inflate creates the tree and passes its root to bind. bind only
 * checks for null and casts.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

public final class ProgressBarFullscreenBinding implements ViewBinding {
  /**
   * Same object as progressBarContainer. Both come from the cast in bind.
   */
  private final FrameLayout rootView;

  public final FrameLayout progressBarContainer;

  private ProgressBarFullscreenBinding(FrameLayout rootView,
      FrameLayout progressBarContainer) {
    this.rootView = rootView;
    this.progressBarContainer = progressBarContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ProgressBarFullscreenBinding inflate(LayoutInflater inflater) {
    // Called without a parent, the root stays unattached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  public static ProgressBarFullscreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the frame root rather than the parent.
    View root = inflater.inflate(R.layout.progress_bar_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProgressBarFullscreenBinding bind(View rootView) {
    // Here a null root gets an explicit exception naming rootView, since no id lookup or resource
    // access would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself serves as the progress bar container.
    FrameLayout progressBarContainer = (FrameLayout) rootView;

    // A non-FrameLayout root fails at the cast with ClassCastException. There is no missing-id
    // case to report.
    return new ProgressBarFullscreenBinding((FrameLayout) rootView, progressBarContainer);
  }
}
