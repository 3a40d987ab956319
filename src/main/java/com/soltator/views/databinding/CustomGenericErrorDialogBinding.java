/*
 * Exposes the generic error dialog layout: the root ConstraintLayout, a close image button, an
 * error icon and a message text. inflate builds the layout and passes it to bind, which resolves
 * the three children by id and fails fast, naming the first one it cannot find.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class CustomGenericErrorDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView; bind assigns the root to it without a lookup.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final TextView tvMessage;

  private CustomGenericErrorDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clParent, @NonNull ImageButton ibClose, @NonNull ImageView ivError,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.clParent = clParent;
    this.ibClose = ibClose;
    this.ivError = ivError;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomGenericErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomGenericErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_generic_error_dialog, parent, false);
    if (attachToParent) {
      // The root is attached only when asked. A true flag needs a non-null parent, because addView
      // is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomGenericErrorDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast happens before any id is assigned, so a root of the wrong type throws
      // ClassCastException, not the missing-view error.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.ib_close;
      ImageButton ibClose = (ImageButton) ViewFinder.findChildViewById(id, rootView);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvMessage == null) {
        break missingId;
      }

      // All three lookups returned non-null, so the binding is built with the root passed twice,
      // as rootView and as clParent.
      return new CustomGenericErrorDialogBinding((ConstraintLayout) rootView, clParent, ibClose,
          ivError, tvMessage);
    }
    // getResourceName converts the int id to its package:type/name string. For example, when the
    // icon is absent, the name ends with id/iv_error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
