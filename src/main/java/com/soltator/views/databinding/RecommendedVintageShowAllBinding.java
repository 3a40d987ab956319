/*
 * Wraps the recommended_vintage_show_all layout, which exposes only its CardView root and no child
 * views. inflate builds the tree and passes it to bind, which checks for null and casts.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class RecommendedVintageShowAllBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private RecommendedVintageShowAllBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedVintageShowAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedVintageShowAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recommended_vintage_show_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedVintageShowAllBinding bind(@NonNull View rootView) {
    // No child lookup would dereference rootView here, and casting null succeeds in Java. Without
    // this check, a binding around a null root could be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RecommendedVintageShowAllBinding((CardView) rootView);
  }
}
