/*
 * Binds the first-tab layout, whose root is a single TextView. bind checks for null, casts the
 * root, and exposes it twice: through getRoot and through text1, which are one and the same view.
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

public final class VintageComparisonFirstTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same view as the root, so setting text here changes the root itself.
   */
  @NonNull
  public final TextView text1;

  private VintageComparisonFirstTabBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static VintageComparisonFirstTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VintageComparisonFirstTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vintage_comparison_first_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VintageComparisonFirstTabBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child search happens; a root that is not a TextView throws ClassCastException at this
    // cast.
    TextView text1 = (TextView) rootView;

    return new VintageComparisonFirstTabBinding((TextView) rootView, text1);
  }
}
