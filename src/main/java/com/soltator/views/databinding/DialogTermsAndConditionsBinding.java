/*
 * Inflates or wraps the terms-and-conditions dialog layout and exposes its container, close image
 * and a button. inflate creates the tree from dialog_terms_and_conditions and hands it to bind.
 * bind resolves three ids in order and returns the binding only when all are found. Otherwise it
 * throws, naming the first missing id.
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
 * Binding for dialog_terms_and_conditions. The terms and conditions dialog: a rounded container with a close button and the accept button.
 */
public final class DialogTermsAndConditionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnChangeAccount;

  private DialogTermsAndConditionsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container, @NonNull ImageView btnClose, @NonNull Button btnChangeAccount) {
    this.rootView = rootView;
    this.container = container;
    this.btnClose = btnClose;
    this.btnChangeAccount = btnChangeAccount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached, which suits
    // content that is set on a dialog rather than added to a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so that bind always receives the layout's own
    // root, not the parent. A true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_terms_and_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that the layout lacks.
   */
  @NonNull
  public static DialogTermsAndConditionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      // No explicit cast is written, because the view type comes from the variable being assigned,
      // LinearLayout for container.
      LinearLayout container = ViewFinder.findChildViewById(id, rootView);
      if (container == null) {
        break missingId;
      }
      id = R.id.btn_close;
      ImageView btnClose = ViewFinder.findChildViewById(id, rootView);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.btn_change_account;
      Button btnChangeAccount = ViewFinder.findChildViewById(id, rootView);
      if (btnChangeAccount == null) {
        break missingId;
      }

      // The root cast to FrameLayout comes last, so a missing container, close image or button is
      // reported before any problem with the root's type.
      return new DialogTermsAndConditionsBinding((FrameLayout) rootView, container, btnClose, btnChangeAccount);
    }
    // For example, if container and btn_close resolve but btn_change_account does not, id still
    // holds btn_change_account and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
