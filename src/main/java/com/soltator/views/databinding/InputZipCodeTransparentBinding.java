/*
 * Binds the input_zip_code_transparent layout, whose root view is itself a TextView. inflate
 * creates the view and attaches it if asked, and bind wraps the root without looking for children.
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

public final class InputZipCodeTransparentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView zipCode;

  private InputZipCodeTransparentBinding(@NonNull TextView rootView, @NonNull TextView zipCode) {
    this.rootView = rootView;
    this.zipCode = zipCode;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static InputZipCodeTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputZipCodeTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_zip_code_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputZipCodeTransparentBinding bind(@NonNull View rootView) {
    // The explicit null check throws a NullPointerException named rootView. Since there are no
    // child lookups, the missing-id message never applies.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // zipCode is the root view itself, so both fields name the same TextView. A root of another
    // type throws ClassCastException here.
    TextView zipCode = (TextView) rootView;

    return new InputZipCodeTransparentBinding((TextView) rootView, zipCode);
  }
}
