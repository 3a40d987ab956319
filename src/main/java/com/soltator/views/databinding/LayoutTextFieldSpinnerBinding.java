/*
 * Binds layout_text_field_spinner, exposing an edit text, a dropdown image and a TextInputLayout
 * together with clParent. clParent is not found by id: bind takes it from the root view itself, so
 * clParent and getRoot() return the same object. Both inflate overloads delegate to bind, which
 * checks the three real children in order and throws on the first one missing.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.soltator.views.R;

import app.util.ViewFinder;

public final class LayoutTextFieldSpinnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final EditText editTextSpinner;

  @NonNull
  public final ImageView ivDropdown;

  @NonNull
  public final TextInputLayout textInputLayout;

  private LayoutTextFieldSpinnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clParent, @NonNull EditText editTextSpinner,
      @NonNull ImageView ivDropdown, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.clParent = clParent;
    this.editTextSpinner = editTextSpinner;
    this.ivDropdown = ivDropdown;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextFieldSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextFieldSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params for the root while leaving it detached until the explicit
    // addView below.
    View root = inflater.inflate(R.layout.layout_text_field_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextFieldSpinnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before a missing id could be reported.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      // Only the three lookups below can break out of the block, and the id assigned just before
      // the failing one is what the message reports. For example, a missing iv_dropdown is named
      // even though edit_text_spinner was found.
      id = R.id.edit_text_spinner;
      EditText editTextSpinner = ViewFinder.find(id, rootView);
      if (editTextSpinner == null) {
        break missingId;
      }

      id = R.id.iv_dropdown;
      ImageView ivDropdown = ViewFinder.find(id, rootView);
      if (ivDropdown == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewFinder.find(id, rootView);
      if (textInputLayout == null) {
        break missingId;
      }

      // rootView is cast again here and passed twice, as root and as clParent.
      return new LayoutTextFieldSpinnerBinding((ConstraintLayout) rootView, clParent,
          editTextSpinner, ivDropdown, textInputLayout);
    }
    // Converts the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
