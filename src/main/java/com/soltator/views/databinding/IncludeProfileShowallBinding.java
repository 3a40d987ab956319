/*
 * Binds the include_profile_showall layout: a ConstraintLayout root with a divider view and a
 * TextView. inflate builds the tree and calls bind, which looks up divider and then show_all and
 * throws naming the first one it cannot find.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class IncludeProfileShowallBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Declared as a plain View, so the concrete type of the divider does not matter to this binding.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView showAll;

  private IncludeProfileShowallBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView showAll) {
    this.rootView = rootView;
    this.divider = divider;
    this.showAll = showAll;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeProfileShowallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeProfileShowallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the inflated root layout params from the parent
    // without adding it. The addView below attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.include_profile_showall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeProfileShowallBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewFinder.find(id, rootView);
      if (divider == null) {
        break missingId;
      }

      id = R.id.show_all;
      TextView showAll = (TextView) ViewFinder.find(id, rootView);
      if (showAll == null) {
        break missingId;
      }

      // The lookups above do not check the root's type. A root that is not a ConstraintLayout
      // throws ClassCastException at this cast.
      return new IncludeProfileShowallBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, divider,
          showAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
