/*
 * Binds the header_style_section layout, whose root view is itself a TextView. inflate builds the
 * view and passes it to bind, and bind looks up no children.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class HeaderStyleSectionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private HeaderStyleSectionBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderStyleSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderStyleSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.header_style_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderStyleSectionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 and the root are the same object, so both fields refer to one TextView. A root of any
    // other type fails this cast with ClassCastException.
    TextView text1 = (TextView) rootView;

    return new HeaderStyleSectionBinding((TextView) rootView, text1);
  }
}
