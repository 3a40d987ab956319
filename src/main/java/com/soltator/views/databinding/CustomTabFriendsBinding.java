/*
 * Binds the friends tab layout, a ConstraintLayout holding a FriendsView and a text label, into a
 * holder of typed fields. inflate builds the layout and passes it to bind. bind takes the parent
 * field from the root directly, looks up the two children by id, and throws with the resource name
 * of the first one missing.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.soltator.views.FriendsView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class CustomTabFriendsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This refers to the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout customTabFriendsParent;

  @NonNull
  public final FriendsView friends;

  @NonNull
  public final TextView text1;

  private CustomTabFriendsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout customTabFriendsParent, @NonNull FriendsView friends,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.customTabFriendsParent = customTabFriendsParent;
    this.friends = friends;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_tab_friends, parent, false);
    if (attachToParent) {
      // addView is used only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabFriendsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is a cast only, with no lookup, so it cannot cause the missing-view exception. A root
      // that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout customTabFriendsParent = (ConstraintLayout) rootView;

      id = R.id.friends;
      FriendsView friends = (FriendsView) ViewFinder.findChildViewById(id, rootView);
      if (friends == null) {
        break missingId;
      }

      // Here text1 is found by id under the root. In CustomTabBinding, by contrast, the root
      // itself is the text view.
      id = R.id.text1;
      TextView text1 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (text1 == null) {
        break missingId;
      }

      return new CustomTabFriendsBinding((ConstraintLayout) rootView, customTabFriendsParent,
          friends, text1);
    }
    // This line is reached only after a break. id then holds friends or text1, whichever lookup
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
