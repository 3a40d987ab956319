/*
 * Binds list_item_section_text, whose root view is its only TextView. text1 and getRoot()
 * therefore return the same object, and bind needs no child lookups.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

public final class ListItemSectionTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ListItemSectionTextBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSectionTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the text view comes back detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSectionTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_section_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSectionTextBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently and yield a binding holding nulls, so a null root is
    // rejected here with an exception naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other View type fails here with ClassCastException.
    TextView text1 = (TextView) rootView;

    return new ListItemSectionTextBinding((TextView) rootView, text1);
  }
}
