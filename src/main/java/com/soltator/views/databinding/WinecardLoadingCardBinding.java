/*
 * Binds the winecard_loading_card layout, whose only exposed view is the root CardView itself.
 * bind performs no child lookup: it checks rootView for null and stores the same CardView as both
 * rootView and cardInfo, so the two fields always refer to one object.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

public final class WinecardLoadingCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardInfo;

  private WinecardLoadingCardBinding(@NonNull CardView rootView, @NonNull CardView cardInfo) {
    this.rootView = rootView;
    this.cardInfo = cardInfo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WinecardLoadingCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WinecardLoadingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.winecard_loading_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WinecardLoadingCardBinding bind(@NonNull View rootView) {
    // With no lookup that could fail, an explicit check is the only guard here. A null rootView
    // throws NullPointerException with the message rootView instead of a missing-id message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting the root itself means a root that is not a CardView throws ClassCastException.
    CardView cardInfo = (CardView) rootView;

    return new WinecardLoadingCardBinding((CardView) rootView, cardInfo);
  }
}
