/*
 * Binds the input_zip_code_white layout, a single TextView that serves as both the root and the
 * zipCode field. inflate inflates it and can attach it, and bind only casts the root.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class InputZipCodeWhiteBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView zipCode;

  private InputZipCodeWhiteBinding(@NonNull TextView rootView, @NonNull TextView zipCode) {
    this.rootView = rootView;
    this.zipCode = zipCode;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static InputZipCodeWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputZipCodeWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for addView. Otherwise parent, if
    // given, only provides layout params.
    View root = inflater.inflate(R.layout.input_zip_code_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputZipCodeWhiteBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup happens here: zipCode is the root itself, so getRoot and zipCode return the same
    // TextView. A root that is not a TextView fails this cast.
    TextView zipCode = (TextView) rootView;

    return new InputZipCodeWhiteBinding((TextView) rootView, zipCode);
  }
}
