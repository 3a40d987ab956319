/*
 * Provides typed access to the landing layout: three continue buttons, a guest text and a loading
 * frame. inflate creates the view tree and forwards its root to bind. bind checks the five views
 * in order and constructs the binding only when all are found. On the first missing one it throws
 * a NullPointerException carrying that view's resource name, so callers can rely on every public
 * field being set.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.soltator.views.R;

/**
 * Binding for fragment_user_landing. The first sign-in screen: continue with email, Google or Facebook, or as a guest.
 */
public final class FragmentUserLandingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEmailContinue;

  @NonNull
  public final Button btnGoogleContinue;

  @NonNull
  public final Button btnFbContinue;

  @NonNull
  public final TextView tvContinueAsGuest;

  @NonNull
  public final FrameLayout flLoading;

  private FragmentUserLandingBinding(@NonNull LinearLayout rootView, @NonNull Button btnEmailContinue, @NonNull Button btnGoogleContinue, @NonNull Button btnFbContinue, @NonNull TextView tvContinueAsGuest, @NonNull FrameLayout flLoading) {
    this.rootView = rootView;
    this.btnEmailContinue = btnEmailContinue;
    this.btnGoogleContinue = btnGoogleContinue;
    this.btnFbContinue = btnFbContinue;
    this.tvContinueAsGuest = tvContinueAsGuest;
    this.flLoading = flLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached; the caller decides where it goes, for example as a fragment's
    // returned view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching manually after inflation keeps the inflated root as what bind receives. Inflating
    // with attach true would hand back parent instead.
    View root = inflater.inflate(R.layout.fragment_user_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that the layout lacks.
   */
  @NonNull
  public static FragmentUserLandingBinding bind(@NonNull View rootView) {
    int id;
    // Failed checks break out of this block to the shared throw. id, set just before each lookup,
    // carries the missing view's id there.
    missingId: {
      id = R.id.btn_email_continue;
      Button btnEmailContinue = ViewFinder.findChildViewById(id, rootView);
      if (btnEmailContinue == null) {
        break missingId;
      }
      id = R.id.btn_google_continue;
      Button btnGoogleContinue = ViewFinder.findChildViewById(id, rootView);
      if (btnGoogleContinue == null) {
        break missingId;
      }
      id = R.id.btn_fb_continue;
      Button btnFbContinue = ViewFinder.findChildViewById(id, rootView);
      if (btnFbContinue == null) {
        break missingId;
      }
      // This is the fourth lookup, so reaching it means the three buttons were found. A miss here
      // reports tv_continue_as_guest alone.
      id = R.id.tv_continue_as_guest;
      TextView tvContinueAsGuest = ViewFinder.findChildViewById(id, rootView);
      if (tvContinueAsGuest == null) {
        break missingId;
      }
      id = R.id.fl_loading;
      FrameLayout flLoading = ViewFinder.findChildViewById(id, rootView);
      if (flLoading == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentUserLandingBinding((LinearLayout) rootView, btnEmailContinue, btnGoogleContinue, btnFbContinue, tvContinueAsGuest, flLoading);
    }
    // Example: a layout without btn_fb_continue stops at the third check with id equal to
    // R.id.btn_fb_continue. The message ends with that id's full resource name, such as
    // com.soltator.views:id/btn_fb_continue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
