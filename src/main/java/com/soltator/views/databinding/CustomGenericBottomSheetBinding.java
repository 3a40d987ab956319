/*
 * Maps the generic bottom sheet layout, a ConstraintLayout root, onto fields for a drag handle
 * image, a title, a styled message, a sub message, a divider and two call-to-action views, one a
 * Button and one a TextView. inflate creates the tree from the layout and forwards it to bind, and
 * bind may also wrap a view built elsewhere. bind resolves seven children in a fixed order and
 * constructs the binding only once every one is found, so each public field is non-null.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.viewbinding.ViewBinding;

public final class CustomGenericBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCta;

  @NonNull
  public final TextView btnUnderlinedCta;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivDrag;

  @NonNull
  public final SpannableTextView tvMessage;

  @NonNull
  public final TextView tvSubMessage;

  @NonNull
  public final TextView tvTitle;

  private CustomGenericBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCta, @NonNull TextView btnUnderlinedCta, @NonNull View divider,
      @NonNull ImageView ivDrag, @NonNull SpannableTextView tvMessage,
      @NonNull TextView tvSubMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCta = btnCta;
    this.btnUnderlinedCta = btnUnderlinedCta;
    this.divider = divider;
    this.ivDrag = ivDrag;
    this.tvMessage = tvMessage;
    this.tvSubMessage = tvSubMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomGenericBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomGenericBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The root is added with addView only when the
    // flag is set, and that requires parent to be non-null.
    View root = inflater.inflate(R.layout.custom_generic_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomGenericBottomSheetBinding bind(@NonNull View rootView) {
    // id tracks the view currently being resolved. The value it holds when the block is left by a
    // break is the one reported.
    int id;
    missingId: {
      id = R.id.btn_cta;
      Button btnCta = (Button) ViewFinder.findChildViewById(id, rootView);
      if (btnCta == null) {
        break missingId;
      }

      id = R.id.btn_underlined_cta;
      TextView btnUnderlinedCta = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (btnUnderlinedCta == null) {
        break missingId;
      }

      id = R.id.divider;
      // Unlike the other lookups, the divider result is not cast, so it may be any View subclass.
      View divider = ViewFinder.findChildViewById(id, rootView);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_drag;
      ImageView ivDrag = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivDrag == null) {
        break missingId;
      }

      id = R.id.tv_message;
      // A view with this id that is not a SpannableTextView throws ClassCastException here, not
      // the missing-view message.
      SpannableTextView tvMessage = (SpannableTextView) ViewFinder.findChildViewById(id, rootView);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_sub_message;
      TextView tvSubMessage = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvSubMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      return new CustomGenericBottomSheetBinding((ConstraintLayout) rootView, btnCta,
          btnUnderlinedCta, divider, ivDrag, tvMessage, tvSubMessage, tvTitle);
    }
    // With all seven views present, this line is never reached. Otherwise the message is built
    // from the first missing id in lookup order, for example tv_sub_message when only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
