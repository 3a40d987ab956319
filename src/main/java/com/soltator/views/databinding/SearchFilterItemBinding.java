/*
 * Wraps the search_filter_item layout, whose root is itself a SpannableTextView. The binding
 * exposes that single view both as the root and as title. inflate builds it and bind checks for
 * null and casts.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.viewbinding.ViewBinding;

public final class SearchFilterItemBinding implements ViewBinding {
  @NonNull
  private final SpannableTextView rootView;

  @NonNull
  public final SpannableTextView title;

  private SearchFilterItemBinding(@NonNull SpannableTextView rootView,
      @NonNull SpannableTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public SpannableTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFilterItemBinding bind(@NonNull View rootView) {
    // The cast below would accept null, so this check is what stops a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // title and rootView are the same object. A root that is not a SpannableTextView throws
    // ClassCastException here.
    SpannableTextView title = (SpannableTextView) rootView;

    return new SearchFilterItemBinding((SpannableTextView) rootView, title);
  }
}
