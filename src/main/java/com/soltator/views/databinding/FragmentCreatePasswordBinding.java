/*
 * Inflates or wraps the create-password screen and exposes its toolbar image, subheader, password
 * input component and CTA button. Both inflate overloads end in bind. bind resolves four ids in a
 * fixed order and throws on the first one it cannot find. The binding only holds these views, so
 * any wiring between the input and the button must live elsewhere.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;
import com.soltator.views.designcomponents.CustomTextInputFieldWithError;

/**
 * Binding for fragment_create_password. The password step of sign-up.
 */
public final class FragmentCreatePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivToolbarButton;

  @NonNull
  public final SpannableTextView tvSubHeader;

  @NonNull
  public final CustomTextInputFieldWithError customViewPassword;

  @NonNull
  public final Button btnCta;

  private FragmentCreatePasswordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivToolbarButton, @NonNull SpannableTextView tvSubHeader, @NonNull CustomTextInputFieldWithError customViewPassword, @NonNull Button btnCta) {
    this.rootView = rootView;
    this.ivToolbarButton = ivToolbarButton;
    this.tvSubHeader = tvSubHeader;
    this.customViewPassword = customViewPassword;
    this.btnCta = btnCta;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root detached and without parent layout params, as expected
    // when the caller places the root itself, for example as fragment content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so bind always gets the layout root. A true flag with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_create_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that the layout lacks.
   */
  @NonNull
  public static FragmentCreatePasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_toolbar_button;
      // No explicit cast is written; the view type comes from the variable being assigned.
      ImageView ivToolbarButton = ViewFinder.findChildViewById(id, rootView);
      if (ivToolbarButton == null) {
        break missingId;
      }
      id = R.id.tv_sub_header;
      SpannableTextView tvSubHeader = ViewFinder.findChildViewById(id, rootView);
      if (tvSubHeader == null) {
        break missingId;
      }
      id = R.id.custom_view_password;
      // customViewPassword must be found as a CustomTextInputFieldWithError. Only a null result is
      // treated as missing here.
      CustomTextInputFieldWithError customViewPassword = ViewFinder.findChildViewById(id, rootView);
      if (customViewPassword == null) {
        break missingId;
      }
      id = R.id.btn_cta;
      Button btnCta = ViewFinder.findChildViewById(id, rootView);
      if (btnCta == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, after all four children are found.
      return new FragmentCreatePasswordBinding((LinearLayout) rootView, ivToolbarButton, tvSubHeader, customViewPassword, btnCta);
    }
    // For example, if the first three ids resolve and btn_cta does not, id still holds btn_cta and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
