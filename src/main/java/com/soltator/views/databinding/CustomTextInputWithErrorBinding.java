/*
 * Collects the views of a text input with an error display: a Material TextInputLayout, its
 * EditText, an error text and an error icon, all under a ConstraintLayout root. Callers either
 * inflate the layout, which then runs bind, or bind an existing view. bind resolves four children
 * in order and creates the holder only when each one is present. The root is exposed twice,
 * through getRoot and as clContent.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.google.android.material.textfield.TextInputLayout;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class CustomTextInputWithErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final TextInputLayout textInputLayout;

  private CustomTextInputWithErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull EditText editText, @NonNull TextView errorText,
      @NonNull ImageView ivError, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.editText = editText;
    this.errorText = errorText;
    this.ivError = ivError;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTextInputWithErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that the caller must add to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTextInputWithErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment waits for the check below.
    View root = inflater.inflate(R.layout.custom_text_input_with_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTextInputWithErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      id = R.id.edit_text;
      // Lookups go edit_text, error_text, iv_error, then text_input_layout. id is updated before
      // each one so that a failure reports the right name.
      EditText editText = (EditText) ViewFinder.findChildViewById(id, rootView);
      if (editText == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      // A view with this id that is not a TextInputLayout throws ClassCastException here.
      TextInputLayout textInputLayout = (TextInputLayout) ViewFinder.findChildViewById(id, rootView);
      if (textInputLayout == null) {
        break missingId;
      }

      return new CustomTextInputWithErrorBinding((ConstraintLayout) rootView, clContent, editText,
          errorText, ivError, textInputLayout);
    }
    // For example, if error_text is absent, edit_text is found first, the block is left at the
    // error_text check, and the message names error_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
