/*
 * Binds the activity_optional_feedback_with_bottom_sheet_behaviour layout, whose root is a
 * ConstraintLayout, to five typed child fields. inflate creates the tree and passes its root to
 * bind. bind finds container, done, feedback, header and view in that order, then either builds
 * the binding or throws a NullPointerException naming the first id whose lookup returned null.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import app.util.ViewFinder;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityOptionalFeedbackWithBottomSheetBehaviourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView container;

  /**
   * Typed as this module's FancyPriceView, so the layout's done element must be that class or a
   * subclass for the cast in bind to pass.
   */
  @NonNull
  public final FancyPriceView done;

  @NonNull
  public final EditText feedback;

  @NonNull
  public final TextView header;

  @NonNull
  public final View view;

  /**
   * Called only from bind, which has already rejected every null, so the fields can be final and
   * non-null.
   */
  private ActivityOptionalFeedbackWithBottomSheetBehaviourBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView container, @NonNull FancyPriceView done,
      @NonNull EditText feedback, @NonNull TextView header, @NonNull View view) {
    this.rootView = rootView;
    this.container = container;
    this.done = done;
    this.feedback = feedback;
    this.header = header;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOptionalFeedbackWithBottomSheetBehaviourBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOptionalFeedbackWithBottomSheetBehaviourBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the return value stays the inflated root. The optional parent only
    // supplies its layout params, and addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_optional_feedback_with_bottom_sheet_behaviour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOptionalFeedbackWithBottomSheetBehaviourBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.container;
      NestedScrollView container = (NestedScrollView) ViewFinder.findChildViewById(id, rootView);
      if (container == null) {
        break missingId;
      }

      id = R.id.done;
      FancyPriceView done = (FancyPriceView) ViewFinder.findChildViewById(id, rootView);
      if (done == null) {
        break missingId;
      }

      id = R.id.feedback;
      EditText feedback = (EditText) ViewFinder.findChildViewById(id, rootView);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (header == null) {
        break missingId;
      }

      id = R.id.view;
      // The view field keeps the plain View type, so no cast can fail for it.
      View view = ViewFinder.findChildViewById(id, rootView);
      if (view == null) {
        break missingId;
      }

      return new ActivityOptionalFeedbackWithBottomSheetBehaviourBinding((ConstraintLayout) rootView,
          container, done, feedback, header, view);
    }
    // id holds the id that failed, e.g. R.id.feedback when container and done were found but
    // feedback was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
