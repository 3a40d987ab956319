/*
 * Binds the email sign-in layout to typed fields for its toolbar, content area, two input fields,
 * a nested call-to-action binding, a link text, two provider buttons, a loading frame and an error
 * text. inflate builds the view tree and passes its root to bind. bind resolves the views one by
 * one in a fixed order. For the call-to-action it finds the included view and binds it with
 * LayoutButtonLoaderBinding, so that include must satisfy that binding's own checks too. Any
 * missing view stops bind with a NullPointerException naming it.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.soltator.views.R;
import com.soltator.views.designcomponents.CustomTextInputFieldWithError;

/**
 * Binding for fragment_sign_in. The email and password sign-in screen.
 */
public final class FragmentSignInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView toolbarButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CustomTextInputFieldWithError customViewEmail;

  @NonNull
  public final CustomTextInputFieldWithError customViewPassword;

  /**
   * A nested binding rather than a view. Its root is the cta_binding view, and the button and
   * loader are reached through it, as ctaBinding.ctaButton and ctaBinding.ctaLoader.
   */
  @NonNull
  public final LayoutButtonLoaderBinding ctaBinding;

  @NonNull
  public final TextView magicLinkText;

  @NonNull
  public final Button googleButton;

  @NonNull
  public final Button facebookButton;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final TextView errorText;

  private FragmentSignInBinding(@NonNull LinearLayout rootView, @NonNull ImageView toolbarButton, @NonNull LinearLayout contentLayout, @NonNull CustomTextInputFieldWithError customViewEmail, @NonNull CustomTextInputFieldWithError customViewPassword, @NonNull LayoutButtonLoaderBinding ctaBinding, @NonNull TextView magicLinkText, @NonNull Button googleButton, @NonNull Button facebookButton, @NonNull FrameLayout flLoading, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.toolbarButton = toolbarButton;
    this.contentLayout = contentLayout;
    this.customViewEmail = customViewEmail;
    this.customViewPassword = customViewPassword;
    this.ctaBinding = ctaBinding;
    this.magicLinkText = magicLinkText;
    this.googleButton = googleButton;
    this.facebookButton = facebookButton;
    this.flLoading = flLoading;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent separately, so bind receives the inflated root rather than
    // parent, which inflating with attach true would have returned.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that the layout lacks.
   */
  @NonNull
  public static FragmentSignInBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup and read by the throw, so it always names the view whose
    // check failed.
    missingId: {
      id = R.id.toolbar_button;
      ImageView toolbarButton = ViewFinder.findChildViewById(id, rootView);
      if (toolbarButton == null) {
        break missingId;
      }
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewFinder.findChildViewById(id, rootView);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.custom_view_email;
      CustomTextInputFieldWithError customViewEmail = ViewFinder.findChildViewById(id, rootView);
      if (customViewEmail == null) {
        break missingId;
      }
      id = R.id.custom_view_password;
      CustomTextInputFieldWithError customViewPassword = ViewFinder.findChildViewById(id, rootView);
      if (customViewPassword == null) {
        break missingId;
      }
      id = R.id.cta_binding;
      // Looked up as a plain View because it is not stored itself. Only the binding built from it
      // is kept.
      View ctaBindingView = ViewFinder.findChildViewById(id, rootView);
      if (ctaBindingView == null) {
        break missingId;
      }
      // This inner bind searches only beneath the included view and throws its own
      // NullPointerException if cta_button or cta_loader is absent there. It also requires that
      // view to be a FrameLayout. These failures happen before magic_link_text and later views are
      // checked.
      LayoutButtonLoaderBinding ctaBinding = LayoutButtonLoaderBinding.bind(ctaBindingView);
      id = R.id.magic_link_text;
      TextView magicLinkText = ViewFinder.findChildViewById(id, rootView);
      if (magicLinkText == null) {
        break missingId;
      }
      id = R.id.google_button;
      Button googleButton = ViewFinder.findChildViewById(id, rootView);
      if (googleButton == null) {
        break missingId;
      }
      id = R.id.facebook_button;
      Button facebookButton = ViewFinder.findChildViewById(id, rootView);
      if (facebookButton == null) {
        break missingId;
      }
      id = R.id.fl_loading;
      FrameLayout flLoading = ViewFinder.findChildViewById(id, rootView);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewFinder.findChildViewById(id, rootView);
      if (errorText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other type gives
      // ClassCastException here.
      return new FragmentSignInBinding((LinearLayout) rootView, toolbarButton, contentLayout, customViewEmail, customViewPassword, ctaBinding, magicLinkText, googleButton, facebookButton, flLoading, errorText);
    }
    // Example: if only error_text is missing, every earlier check passes, and id holds
    // R.id.error_text. getResourceName turns it into a name such as
    // com.soltator.views:id/error_text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
