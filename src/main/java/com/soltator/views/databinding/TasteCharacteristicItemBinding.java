/*
 * Binds the taste characteristic item layout to typed references for its divider, group text,
 * image and keywords views. Both inflate overloads end in bind, which looks up each child by id in
 * a fixed order. It builds the holder only when all four children are present; otherwise it
 * throws, naming the first absent id. The fields are final, so one binding always refers to a
 * single inflated view tree.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

public final class TasteCharacteristicItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView group;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView keywords;

  private TasteCharacteristicItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView group, @NonNull ImageView imageView, @NonNull TextView keywords) {
    this.rootView = rootView;
    this.divider = divider;
    this.group = group;
    this.imageView = imageView;
    this.keywords = keywords;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasteCharacteristicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasteCharacteristicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params from it. Attaching is
    // done by the separate addView below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.taste_characteristic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasteCharacteristicItemBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be reported below.
    int id;
    // A failed lookup breaks out of this labeled block to the error path, with id still holding
    // that view's id. For example, if only group is absent, the message names the resource for
    // R.id.group.
    missingId: {
      id = R.id.divider;
      View divider = ViewFinder.findChildView(id, rootView);
      if (divider == null) {
        break missingId;
      }

      id = R.id.group;
      TextView group = (TextView) ViewFinder.findChildView(id, rootView);
      if (group == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewFinder.findChildView(id, rootView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.keywords;
      TextView keywords = (TextView) ViewFinder.findChildView(id, rootView);
      if (keywords == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child has been found.
      return new TasteCharacteristicItemBinding((LinearLayout) rootView, divider, group, imageView, keywords);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
