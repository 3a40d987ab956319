/*
 * Binds the input_email_password layout: a ConstraintLayout root holding two
 * TextInputLayoutWithEditText fields and an error TextView. Callers either inflate the layout or
 * pass an existing root to bind, which resolves til_email, til_password and tv_error in that
 * order. The first missing child stops binding with a NullPointerException that names its
 * resource. Otherwise every field is set to a found view.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.soltator.views.R;
import com.soltator.views.TextInputLayoutWithEditText;

import androidx.viewbinding.ViewBinding;

public final class InputEmailPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayoutWithEditText tilEmail;

  @NonNull
  public final TextInputLayoutWithEditText tilPassword;

  @NonNull
  public final TextView tvError;

  private InputEmailPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayoutWithEditText tilEmail,
      @NonNull TextInputLayoutWithEditText tilPassword, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.tilEmail = tilEmail;
    this.tilPassword = tilPassword;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputEmailPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputEmailPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_email_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputEmailPasswordBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // id is reassigned before each lookup so that, after a break, it names the child that failed.
    // For example, if til_password is missing, tv_error is never looked up and til_password is
    // reported.
    missingId: {
      id = R.id.til_email;
      // A view of another type under til_email fails this cast with ClassCastException instead of
      // producing the missing-view message.
      TextInputLayoutWithEditText tilEmail = (TextInputLayoutWithEditText) ViewFinder.find(id, rootView);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayoutWithEditText tilPassword = (TextInputLayoutWithEditText) ViewFinder.find(id, rootView);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = (TextView) ViewFinder.find(id, rootView);
      if (tvError == null) {
        break missingId;
      }

      return new InputEmailPasswordBinding((ConstraintLayout) rootView, tilEmail, tilPassword,
          tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
