/*
 * Wraps the circle_indicator_item layout, whose root is the only view it exposes. No child lookups
 * are made, so binding cannot fail for a missing id.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class CircleIndicatorItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CircleIndicatorItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleIndicatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleIndicatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any root class is accepted, since the field is a plain View.
    View root = inflater.inflate(R.layout.circle_indicator_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleIndicatorItemBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so null is checked at run time and reported under the
    // parameter's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CircleIndicatorItemBinding(rootView);
  }
}
