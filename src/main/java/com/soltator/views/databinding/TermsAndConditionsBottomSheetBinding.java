/*
 * Binds the terms and conditions bottom sheet layout, rooted in a CoordinatorLayout, to its
 * scrolling container, heading, sub-heading and a divider. The divider view is not stored
 * directly; it is wrapped through DividerBinding.bind, so callers reach it as a nested binding.
 * bind checks the four ids in order and throws with the resource name of the first one missing.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

public final class TermsAndConditionsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView container;

  /**
   * Holds the nested binding for the divider rather than the divider view itself. That binding is
   * built from the view found under R.id.divider.
   */
  @NonNull
  public final DividerBinding divider;

  @NonNull
  public final TextView heading;

  @NonNull
  public final TextView subHeading;

  private TermsAndConditionsBottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView container, @NonNull DividerBinding divider,
      @NonNull TextView heading, @NonNull TextView subHeading) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.heading = heading;
    this.subHeading = subHeading;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsAndConditionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsAndConditionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.terms_and_conditions_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsAndConditionsBottomSheetBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be reported below.
    int id;
    missingId: {
      id = R.id.container;
      NestedScrollView container = (NestedScrollView) ViewFinder.findChildView(id, rootView);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewFinder.findChildView(id, rootView);
      if (divider == null) {
        break missingId;
      }
      // The nested bind runs only after the divider lookup succeeded, so it never receives null.
      // Any failure inside it propagates before heading and sub_heading are checked.
      DividerBinding binding_divider = DividerBinding.bind(divider);

      id = R.id.heading;
      TextView heading = (TextView) ViewFinder.findChildView(id, rootView);
      if (heading == null) {
        break missingId;
      }

      id = R.id.sub_heading;
      TextView subHeading = (TextView) ViewFinder.findChildView(id, rootView);
      if (subHeading == null) {
        break missingId;
      }

      // binding_divider, not the raw divider view, goes into the constructor.
      return new TermsAndConditionsBottomSheetBinding((CoordinatorLayout) rootView, container,
          binding_divider, heading, subHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
