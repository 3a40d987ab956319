/*
 * Wraps the inflated guest sign-up layout in an object that holds typed references to its sheet
 * and its three continue buttons. Callers either inflate the layout, which builds the view tree
 * and passes its root to bind, or call bind on a tree they already have. bind looks up each
 * required view in a fixed order. It either returns a binding with every field filled or throws,
 * so callers never get a binding with a null field.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.soltator.views.R;

/**
 * Binding for fragment_guest_user_signup. The guest sign-up sheet: a bottom sheet (cardView) with the email, Google and Facebook buttons.
 */
public final class FragmentGuestUserSignupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final Button btnEmailContinue;

  @NonNull
  public final Button btnGoogleContinue;

  @NonNull
  public final Button btnFbContinue;

  private FragmentGuestUserSignupBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout cardView, @NonNull Button btnEmailContinue, @NonNull Button btnGoogleContinue, @NonNull Button btnFbContinue) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.btnEmailContinue = btnEmailContinue;
    this.btnGoogleContinue = btnGoogleContinue;
    this.btnFbContinue = btnFbContinue;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuestUserSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout_ attributes have no parent to build layout params
    // from, so they are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuestUserSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then adding the root by hand keeps the inflated root as the
    // value passed to bind. Inflating with attach true would return the parent, and bind would
    // then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_guest_user_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that the layout lacks.
   */
  @NonNull
  public static FragmentGuestUserSignupBinding bind(@NonNull View rootView) {
    // id always holds the lookup tried last, so when a check fails it already names the missing
    // view for the message after the block.
    int id;
    missingId: {
      id = R.id.card_view;
      LinearLayout cardView = ViewFinder.findChildViewById(id, rootView);
      if (cardView == null) {
        // Breaking out of the labelled block skips the return and lands on the throw.
        break missingId;
      }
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

      // The cast requires the layout's root to be a CoordinatorLayout. Any other root type fails
      // here with ClassCastException.
      return new FragmentGuestUserSignupBinding((CoordinatorLayout) rootView, cardView, btnEmailContinue, btnGoogleContinue, btnFbContinue);
    }
    // For example, if btn_google_continue is absent, id still holds R.id.btn_google_continue.
    // getResourceName then gives its package:type/entry form, such as
    // com.soltator.views:id/btn_google_continue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
