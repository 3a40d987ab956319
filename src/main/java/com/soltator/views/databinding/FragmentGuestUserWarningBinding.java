/*
 * Gives typed access to the guest warning layout: a toolbar image, two buttons and a loading
 * frame. inflate builds the view tree and hands its root to bind. bind resolves the four views in
 * order and constructs the binding only after all of them are found. If any lookup comes back
 * null, bind stops at the first gap and throws an exception naming it, so a returned binding never
 * has a null field.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.soltator.views.R;

/**
 * Binding for fragment_guest_user_warning. The warning shown before continuing as a guest: sign up, or continue with the loader.
 */
public final class FragmentGuestUserWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivToolbarButton;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button extraButton;

  @NonNull
  public final FrameLayout flLoading;

  private FragmentGuestUserWarningBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivToolbarButton, @NonNull Button primaryButton, @NonNull Button extraButton, @NonNull FrameLayout flLoading) {
    this.rootView = rootView;
    this.ivToolbarButton = ivToolbarButton;
    this.primaryButton = primaryButton;
    this.extraButton = extraButton;
    this.flLoading = flLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuestUserWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form leaves the view detached. The caller must add getRoot() to a hierarchy
    // itself if it needs it shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuestUserWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from parent. The root
    // is still returned and added afterwards only on request, so bind always receives the layout's
    // own root.
    View root = inflater.inflate(R.layout.fragment_guest_user_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that the layout lacks.
   */
  @NonNull
  public static FragmentGuestUserWarningBinding bind(@NonNull View rootView) {
    int id;
    // Each step overwrites id before its lookup, so on failure the value left in id is the first
    // view that was not found.
    missingId: {
      id = R.id.iv_toolbar_button;
      ImageView ivToolbarButton = ViewFinder.findChildViewById(id, rootView);
      if (ivToolbarButton == null) {
        // Later lookups do not run after a miss, so only one missing view is reported even when
        // several are absent.
        break missingId;
      }
      id = R.id.primary_button;
      Button primaryButton = ViewFinder.findChildViewById(id, rootView);
      if (primaryButton == null) {
        break missingId;
      }
      id = R.id.extra_button;
      Button extraButton = ViewFinder.findChildViewById(id, rootView);
      if (extraButton == null) {
        break missingId;
      }
      id = R.id.fl_loading;
      FrameLayout flLoading = ViewFinder.findChildViewById(id, rootView);
      if (flLoading == null) {
        break missingId;
      }

      // Succeeds only when the root is a LinearLayout; otherwise a ClassCastException is raised
      // instead of the NullPointerException below.
      return new FragmentGuestUserWarningBinding((LinearLayout) rootView, ivToolbarButton, primaryButton, extraButton, flLoading);
    }
    // Example: a layout lacking fl_loading reaches here with id equal to R.id.fl_loading. The
    // message then ends with that id's full resource name, such as
    // com.soltator.views:id/fl_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
