/*
 * Binds the sign-in link layout to a toolbar image, a sub-header text, a call-to-action button and
 * a resend text. inflate produces the view tree and delegates to bind, which looks up the four
 * views in order. bind returns a binding only when every lookup succeeds; otherwise it throws,
 * naming the first absent view. Callers read the views through the public final fields and the
 * root through getRoot.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.soltator.views.R;

/**
 * Binding for fragment_magic_link. The screen telling that a sign-in link was mailed.
 */
public final class FragmentMagicLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivToolbarButton;

  @NonNull
  public final TextView tvSubHeader;

  @NonNull
  public final Button btnCta;

  @NonNull
  public final TextView tvResend;

  private FragmentMagicLinkBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivToolbarButton, @NonNull TextView tvSubHeader, @NonNull Button btnCta, @NonNull TextView tvResend) {
    this.rootView = rootView;
    this.ivToolbarButton = ivToolbarButton;
    this.tvSubHeader = tvSubHeader;
    this.btnCta = btnCta;
    this.tvResend = tvResend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMagicLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root stands alone until the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagicLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by hand rather than by the inflater so that the value handed to
    // bind is the inflated root, not the parent.
    View root = inflater.inflate(R.layout.fragment_magic_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that the layout lacks.
   */
  @NonNull
  public static FragmentMagicLinkBinding bind(@NonNull View rootView) {
    int id;
    // The label scopes the success path. Every failed check jumps past the return to the shared
    // throw after the block.
    missingId: {
      id = R.id.iv_toolbar_button;
      ImageView ivToolbarButton = ViewFinder.findChildViewById(id, rootView);
      if (ivToolbarButton == null) {
        break missingId;
      }
      id = R.id.tv_sub_header;
      TextView tvSubHeader = ViewFinder.findChildViewById(id, rootView);
      if (tvSubHeader == null) {
        break missingId;
      }
      id = R.id.btn_cta;
      Button btnCta = ViewFinder.findChildViewById(id, rootView);
      if (btnCta == null) {
        // At this point id equals R.id.btn_cta, which is what the error message will name.
        break missingId;
      }
      id = R.id.tv_resend;
      TextView tvResend = ViewFinder.findChildViewById(id, rootView);
      if (tvResend == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout.
      return new FragmentMagicLinkBinding((LinearLayout) rootView, ivToolbarButton, tvSubHeader, btnCta, tvResend);
    }
    // If tv_resend is absent, id holds R.id.tv_resend here, and the exception text reads "Missing
    // required view with ID: " followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
