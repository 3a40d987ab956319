/*
 * Binds mention_user_item, a ConstraintLayout root holding an alias text view and a user image.
 * Both inflate overloads end in bind, which finds the two children in order and throws naming the
 * first one missing.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import app.util.ViewFinder;

public final class MentionUserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alias;

  @NonNull
  public final ImageView userImage;

  private MentionUserItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alias,
      @NonNull ImageView userImage) {
    this.rootView = rootView;
    this.alias = alias;
    this.userImage = userImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MentionUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the row detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MentionUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment happens in the next step when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.mention_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MentionUserItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so if alias is found but user_image is not, the exception
    // names user_image. If alias is missing, user_image is never searched.
    missingId: {
      id = R.id.alias;
      TextView alias = ViewFinder.find(id, rootView);
      if (alias == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = ViewFinder.find(id, rootView);
      if (userImage == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after both children are found.
      return new MentionUserItemBinding((ConstraintLayout) rootView, alias, userImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
