/*
 * Binds the input_zip_code_bottom_sheet_dialog_fragment layout. It is a FrameLayout root with
 * heading, ok and sub-heading TextViews, a TextInputEditText, a TextInputLayout, and an included
 * progress layout. bind resolves each child by id in field order. It wraps the included view in
 * its own ProgressBarFullscreenBinding, so that nested layout is checked by that binding's bind.
 * Any missing child stops the process with a NullPointerException that names its id.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ViewFinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class InputZipCodeBottomSheetDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView heading;

  @NonNull
  public final TextView ok;

  /**
   * This field is a nested binding rather than a view. Its root and children are reached through
   * its own fields.
   */
  @NonNull
  public final ProgressBarFullscreenBinding progressBarContainer;

  @NonNull
  public final TextView subHeading;

  @NonNull
  public final TextInputEditText zip;

  @NonNull
  public final TextInputLayout zipTil;

  private InputZipCodeBottomSheetDialogFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView heading, @NonNull TextView ok,
      @NonNull ProgressBarFullscreenBinding progressBarContainer, @NonNull TextView subHeading,
      @NonNull TextInputEditText zip, @NonNull TextInputLayout zipTil) {
    this.rootView = rootView;
    this.heading = heading;
    this.ok = ok;
    this.progressBarContainer = progressBarContainer;
    this.subHeading = subHeading;
    this.zip = zip;
    this.zipTil = zipTil;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputZipCodeBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputZipCodeBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_zip_code_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputZipCodeBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.heading;
      TextView heading = (TextView) ViewFinder.find(id, rootView);
      if (heading == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = (TextView) ViewFinder.find(id, rootView);
      if (ok == null) {
        break missingId;
      }

      id = R.id.progress_bar_container;
      // Looked up as a plain View because its type is settled by ProgressBarFullscreenBinding.bind
      // below.
      View progressBarContainer = ViewFinder.find(id, rootView);
      if (progressBarContainer == null) {
        break missingId;
      }
      // An exception thrown inside the nested bind propagates from this call, not through this
      // method's missing-id message. It happens before sub_heading, zip and zip_til are checked.
      ProgressBarFullscreenBinding binding_progressBarContainer = ProgressBarFullscreenBinding.bind(progressBarContainer);

      id = R.id.sub_heading;
      TextView subHeading = (TextView) ViewFinder.find(id, rootView);
      if (subHeading == null) {
        break missingId;
      }

      id = R.id.zip;
      // zip and zip_til are resolved separately by id. This binding does not check that zip sits
      // inside zipTil.
      TextInputEditText zip = (TextInputEditText) ViewFinder.find(id, rootView);
      if (zip == null) {
        break missingId;
      }

      id = R.id.zip_til;
      TextInputLayout zipTil = (TextInputLayout) ViewFinder.find(id, rootView);
      if (zipTil == null) {
        break missingId;
      }

      return new InputZipCodeBottomSheetDialogFragmentBinding((FrameLayout) rootView, heading, ok,
          binding_progressBarContainer, subHeading, zip, zipTil);
    }
    // id holds the last id assigned before the break. For example, if sub_heading is missing, the
    // nested progress binding has already been built and is then dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
