/*
 * Binds the activity_report_submitted_with_bottom_sheet_behaviour layout, a ConstraintLayout root
 * holding a clickable container, an inner container, a done button and two text views. bind looks
 * these up by id in declaration order and casts each one. It throws a NullPointerException with
 * the resource name of the first missing view. The inflate overloads only create the tree and call
 * bind.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityReportSubmittedWithBottomSheetBehaviourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain View, so any class under clickable_container satisfies bind.
   */
  @NonNull
  public final View clickableContainer;

  /**
   * Looked up by the container id, unlike rootView, which is the view passed to bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button done;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView subHeader;

  /**
   * Only bind constructs instances, so each field is non-null once set.
   */
  private ActivityReportSubmittedWithBottomSheetBehaviourBinding(@NonNull ConstraintLayout rootView,
      @NonNull View clickableContainer, @NonNull ConstraintLayout container, @NonNull Button done,
      @NonNull TextView header, @NonNull TextView subHeader) {
    this.rootView = rootView;
    this.clickableContainer = clickableContainer;
    this.container = container;
    this.done = done;
    this.header = header;
    this.subHeader = subHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportSubmittedWithBottomSheetBehaviourBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportSubmittedWithBottomSheetBehaviourBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the inflated root; if attaching was asked for,
    // addView does it next.
    View root = inflater.inflate(R.layout.activity_report_submitted_with_bottom_sheet_behaviour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportSubmittedWithBottomSheetBehaviourBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.clickable_container;
      View clickableContainer = ViewFinder.findChildViewById(id, rootView);
      if (clickableContainer == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewFinder.findChildViewById(id, rootView);
      if (container == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = (Button) ViewFinder.findChildViewById(id, rootView);
      if (done == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (header == null) {
        break missingId;
      }

      // sub_header is the last check, so a binding exists only if all five lookups succeeded.
      id = R.id.sub_header;
      TextView subHeader = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (subHeader == null) {
        break missingId;
      }

      return new ActivityReportSubmittedWithBottomSheetBehaviourBinding((ConstraintLayout) rootView,
          clickableContainer, container, done, header, subHeader);
    }
    // Turns the failed id into its full name for the message, e.g. the sub_header entry when only
    // that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
