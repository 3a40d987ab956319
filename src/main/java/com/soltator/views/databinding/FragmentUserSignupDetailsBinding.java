/*
 * Binds the sign-up details layout to typed fields for its header texts, three input fields, two
 * spinner sub-bindings each paired with an error text, two switches, a terms text and a nested
 * call-to-action binding. inflate builds the view tree and passes its root to bind. bind walks
 * sixteen lookups in a fixed order. For each included part it finds the container view and
 * immediately builds that part's binding from it. The first failed lookup ends bind with a
 * NullPointerException naming the view. A returned binding therefore has every field set.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;
import com.soltator.views.designcomponents.CustomTextInputFieldWithError;

/**
 * Binding for fragment_user_signup_details. The last sign-up step: names, country and state, terms and the create button.
 */
public final class FragmentUserSignupDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivToolbarButton;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvSubHeader;

  @NonNull
  public final LinearLayout clContent;

  @NonNull
  public final CustomTextInputFieldWithError customViewFirstName;

  @NonNull
  public final CustomTextInputFieldWithError customViewLastName;

  @NonNull
  public final CustomTextInputFieldWithError customViewEmail;

  /**
   * A sub-binding built by LayoutTextFieldSpinnerBinding.bind from the layout_country_spinner
   * view. Its inner views are reached through this object, not directly.
   */
  @NonNull
  public final LayoutTextFieldSpinnerBinding layoutCountrySpinner;

  @NonNull
  public final TextView countryErrorText;

  /**
   * Same binding type as the country spinner but a separate instance, bound to the
   * layout_state_spinner view, so the two spinners do not share inner views.
   */
  @NonNull
  public final LayoutTextFieldSpinnerBinding layoutStateSpinner;

  @NonNull
  public final TextView stateErrorText;

  @NonNull
  public final SwitchCompat switchMarketing;

  @NonNull
  public final SwitchCompat switchTnc;

  @NonNull
  public final SpannableTextView tvTnc;

  /**
   * A LayoutButtonLoaderBinding over the layout_cta view. Its button and loader are reached as
   * layoutCta.ctaButton and layoutCta.ctaLoader.
   */
  @NonNull
  public final LayoutButtonLoaderBinding layoutCta;

  private FragmentUserSignupDetailsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivToolbarButton, @NonNull TextView tvHeader, @NonNull TextView tvSubHeader, @NonNull LinearLayout clContent, @NonNull CustomTextInputFieldWithError customViewFirstName, @NonNull CustomTextInputFieldWithError customViewLastName, @NonNull CustomTextInputFieldWithError customViewEmail, @NonNull LayoutTextFieldSpinnerBinding layoutCountrySpinner, @NonNull TextView countryErrorText, @NonNull LayoutTextFieldSpinnerBinding layoutStateSpinner, @NonNull TextView stateErrorText, @NonNull SwitchCompat switchMarketing, @NonNull SwitchCompat switchTnc, @NonNull SpannableTextView tvTnc, @NonNull LayoutButtonLoaderBinding layoutCta) {
    this.rootView = rootView;
    this.ivToolbarButton = ivToolbarButton;
    this.tvHeader = tvHeader;
    this.tvSubHeader = tvSubHeader;
    this.clContent = clContent;
    this.customViewFirstName = customViewFirstName;
    this.customViewLastName = customViewLastName;
    this.customViewEmail = customViewEmail;
    this.layoutCountrySpinner = layoutCountrySpinner;
    this.countryErrorText = countryErrorText;
    this.layoutStateSpinner = layoutStateSpinner;
    this.stateErrorText = stateErrorText;
    this.switchMarketing = switchMarketing;
    this.switchTnc = switchTnc;
    this.tvTnc = tvTnc;
    this.layoutCta = layoutCta;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserSignupDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root; the caller must attach getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserSignupDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not parent, is passed to bind; the root is added to parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_user_signup_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that the layout lacks.
   */
  @NonNull
  public static FragmentUserSignupDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so at the throw id names the earliest view in this order
    // that could not be found.
    missingId: {
      id = R.id.iv_toolbar_button;
      ImageView ivToolbarButton = ViewFinder.findChildViewById(id, rootView);
      if (ivToolbarButton == null) {
        break missingId;
      }
      id = R.id.tv_header;
      TextView tvHeader = ViewFinder.findChildViewById(id, rootView);
      if (tvHeader == null) {
        break missingId;
      }
      id = R.id.tv_sub_header;
      TextView tvSubHeader = ViewFinder.findChildViewById(id, rootView);
      if (tvSubHeader == null) {
        break missingId;
      }
      id = R.id.cl_content;
      LinearLayout clContent = ViewFinder.findChildViewById(id, rootView);
      if (clContent == null) {
        break missingId;
      }
      id = R.id.custom_view_first_name;
      CustomTextInputFieldWithError customViewFirstName = ViewFinder.findChildViewById(id, rootView);
      if (customViewFirstName == null) {
        break missingId;
      }
      id = R.id.custom_view_last_name;
      CustomTextInputFieldWithError customViewLastName = ViewFinder.findChildViewById(id, rootView);
      if (customViewLastName == null) {
        break missingId;
      }
      id = R.id.custom_view_email;
      CustomTextInputFieldWithError customViewEmail = ViewFinder.findChildViewById(id, rootView);
      if (customViewEmail == null) {
        break missingId;
      }
      id = R.id.layout_country_spinner;
      // Only the container is needed here. It is not kept, and the sub-binding built from it on
      // the next step is stored instead.
      View layoutCountrySpinnerView = ViewFinder.findChildViewById(id, rootView);
      if (layoutCountrySpinnerView == null) {
        break missingId;
      }
      // The nested bind runs here, before country_error_text and later views are looked up, so
      // whatever it raises surfaces ahead of any later missing view.
      LayoutTextFieldSpinnerBinding layoutCountrySpinner = LayoutTextFieldSpinnerBinding.bind(layoutCountrySpinnerView);
      id = R.id.country_error_text;
      TextView countryErrorText = ViewFinder.findChildViewById(id, rootView);
      if (countryErrorText == null) {
        break missingId;
      }
      id = R.id.layout_state_spinner;
      View layoutStateSpinnerView = ViewFinder.findChildViewById(id, rootView);
      if (layoutStateSpinnerView == null) {
        break missingId;
      }
      // Built from the state container alone, so the state spinner's inner lookups are confined to
      // that subtree and cannot pick up the country spinner's views.
      LayoutTextFieldSpinnerBinding layoutStateSpinner = LayoutTextFieldSpinnerBinding.bind(layoutStateSpinnerView);
      id = R.id.state_error_text;
      TextView stateErrorText = ViewFinder.findChildViewById(id, rootView);
      if (stateErrorText == null) {
        break missingId;
      }
      id = R.id.switch_marketing;
      SwitchCompat switchMarketing = ViewFinder.findChildViewById(id, rootView);
      if (switchMarketing == null) {
        break missingId;
      }
      id = R.id.switch_tnc;
      SwitchCompat switchTnc = ViewFinder.findChildViewById(id, rootView);
      if (switchTnc == null) {
        break missingId;
      }
      id = R.id.tv_tnc;
      SpannableTextView tvTnc = ViewFinder.findChildViewById(id, rootView);
      if (tvTnc == null) {
        break missingId;
      }
      id = R.id.layout_cta;
      View layoutCtaView = ViewFinder.findChildViewById(id, rootView);
      if (layoutCtaView == null) {
        break missingId;
      }
      // LayoutButtonLoaderBinding.bind throws a NullPointerException naming cta_button or
      // cta_loader if either is missing under layout_cta. It also requires layout_cta to be a
      // FrameLayout.
      LayoutButtonLoaderBinding layoutCta = LayoutButtonLoaderBinding.bind(layoutCtaView);

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentUserSignupDetailsBinding((LinearLayout) rootView, ivToolbarButton, tvHeader, tvSubHeader, clContent, customViewFirstName, customViewLastName, customViewEmail, layoutCountrySpinner, countryErrorText, layoutStateSpinner, stateErrorText, switchMarketing, switchTnc, tvTnc, layoutCta);
    }
    // Example: if switch_tnc is absent, every earlier lookup has succeeded and both spinner
    // sub-bindings have already been built. id is R.id.switch_tnc, and the message carries its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
