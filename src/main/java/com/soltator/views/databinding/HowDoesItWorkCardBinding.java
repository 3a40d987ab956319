/*
 * Wraps the how_does_it_work_card layout, whose FrameLayout root is the only view it exposes.
 * inflate builds the tree and bind wraps it.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class HowDoesItWorkCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private HowDoesItWorkCardBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HowDoesItWorkCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HowDoesItWorkCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only sets layout params here. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.how_does_it_work_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HowDoesItWorkCardBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException named rootView before the FrameLayout
    // cast. That cast throws ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HowDoesItWorkCardBinding((FrameLayout) rootView);
  }
}
