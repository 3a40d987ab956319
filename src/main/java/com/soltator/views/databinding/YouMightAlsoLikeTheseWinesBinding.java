/*
 * Binds the you_might_also_like_these_wines layout, whose root is a lone TextView; no child views
 * are looked up, and the binding exposes only that root through getRoot.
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

public final class YouMightAlsoLikeTheseWinesBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private YouMightAlsoLikeTheseWinesBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static YouMightAlsoLikeTheseWinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YouMightAlsoLikeTheseWinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.you_might_also_like_these_wines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YouMightAlsoLikeTheseWinesBinding bind(@NonNull View rootView) {
    // A null root fails fast with a NullPointerException naming the parameter, before the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout's root to be a TextView; any other root type throws
    // ClassCastException.
    return new YouMightAlsoLikeTheseWinesBinding((TextView) rootView);
  }
}
