/*
 * Inflates or wraps the enter-email screen and exposes its image, email input and a nested
 * button-loader binding. inflate creates fragment_enter_email and passes it to bind. bind resolves
 * three ids in order. For the holder it also runs LayoutButtonLoaderBinding.bind on the found
 * view, so that nested layout is bound along with this one.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.soltator.views.R;
import com.soltator.views.designcomponents.CustomTextInputFieldWithError;

/**
 * Binding for fragment_enter_email. The email step of sign-in and sign-up: back image, email field and the continue button.
 */
public final class FragmentEnterEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CustomTextInputFieldWithError customViewEmail;

  @NonNull
  public final LayoutButtonLoaderBinding holder;

  private FragmentEnterEmailBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull CustomTextInputFieldWithError customViewEmail, @NonNull LayoutButtonLoaderBinding holder) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.customViewEmail = customViewEmail;
    this.holder = holder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does so below only on request. A true flag with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_enter_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that the layout lacks.
   */
  @NonNull
  public static FragmentEnterEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewFinder.findChildViewById(id, rootView);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.custom_view_email;
      CustomTextInputFieldWithError customViewEmail = ViewFinder.findChildViewById(id, rootView);
      if (customViewEmail == null) {
        break missingId;
      }
      id = R.id.holder;
      // holder is fetched as a plain View because only its root is needed here, and its children
      // are handled by the nested bind.
      View holderView = ViewFinder.findChildViewById(id, rootView);
      if (holderView == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates unchanged, so a problem inside the holder
      // layout is not reported through this method's missing-view message.
      LayoutButtonLoaderBinding holder = LayoutButtonLoaderBinding.bind(holderView);

      // The LinearLayout cast comes after the nested bind, so a missing child is reported before a
      // root of the wrong type.
      return new FragmentEnterEmailBinding((LinearLayout) rootView, imageView, customViewEmail, holder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
