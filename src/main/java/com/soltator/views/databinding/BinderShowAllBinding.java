/*
 * Binds the binder_show_all layout, a LinearLayout root with a single required child called
 * divider, through the same inflate-then-bind path as the other bindings.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class BinderShowAllBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final View divider;

  private BinderShowAllBinding(LinearLayout rootView, View divider) {
    this.rootView = rootView;
    this.divider = divider;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BinderShowAllBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BinderShowAllBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.binder_show_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BinderShowAllBinding bind(View rootView) {
    // With only one child, no labeled block is needed. A null result throws at once with the
    // divider's resource name.
    int id = R.id.divider;
    View divider = ViewFinder.findViewById(id, rootView);
    if (divider == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast after the lookup, so a root that holds a divider but is not a LinearLayout
    // fails here with ClassCastException.
    return new BinderShowAllBinding((LinearLayout) rootView, divider);
  }
}
