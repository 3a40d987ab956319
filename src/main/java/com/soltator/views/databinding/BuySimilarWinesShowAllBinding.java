/*
 * Binds the buy_similar_wines_show_all layout, whose CardView root has no child views referenced
 * by id, so the holder carries only the root.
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

public final class BuySimilarWinesShowAllBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private BuySimilarWinesShowAllBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BuySimilarWinesShowAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuySimilarWinesShowAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.buy_similar_wines_show_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuySimilarWinesShowAllBinding bind(@NonNull View rootView) {
    // Fails fast with the parameter name when a null root gets past the @NonNull annotation, which
    // is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Requires the root to be a CardView; the cast throws ClassCastException otherwise.
    return new BuySimilarWinesShowAllBinding((CardView) rootView);
  }
}
