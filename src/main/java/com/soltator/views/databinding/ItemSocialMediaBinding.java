/*
 * Binds the item_social_media layout: a switch, a text view and an image under a ConstraintLayout
 * root. Both inflate overloads funnel into bind, which finds the three children in order and
 * throws on the first one missing.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import app.util.ViewFinder;

public final class ItemSocialMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat postSwitch;

  @NonNull
  public final TextView sharOnSocialMedia;

  @NonNull
  public final ImageView socialMediaImage;

  /**
   * Only bind calls this, after each view has been checked for null.
   */
  private ItemSocialMediaBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull SwitchCompat postSwitch,
                                 @NonNull TextView sharOnSocialMedia,
                                 @NonNull ImageView socialMediaImage) {
    this.rootView = rootView;
    this.postSwitch = postSwitch;
    this.sharOnSocialMedia = sharOnSocialMedia;
    this.socialMediaImage = socialMediaImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSocialMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSocialMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; adding the view to it happens in the next step, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_social_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSocialMediaBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still identifies the view that was
    // missing. If post_switch is found but shar_on_social_media is absent, the exception reports
    // shar_on_social_media and social_media_image is never looked up.
    missingId: {
      id = R.id.post_switch;
      SwitchCompat postSwitch = ViewFinder.find(id, rootView);
      if (postSwitch == null) {
        break missingId;
      }

      id = R.id.shar_on_social_media;
      TextView sharOnSocialMedia = ViewFinder.find(id, rootView);
      if (sharOnSocialMedia == null) {
        break missingId;
      }

      id = R.id.social_media_image;
      ImageView socialMediaImage = ViewFinder.find(id, rootView);
      if (socialMediaImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three children are found.
      return new ItemSocialMediaBinding((ConstraintLayout) rootView, postSwitch, sharOnSocialMedia,
          socialMediaImage);
    }
    // getResourceName turns the int id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
