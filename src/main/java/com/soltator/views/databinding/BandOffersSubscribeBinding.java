/*
 * Binds the band_offers_subscribe layout, whose root is a CardView, to typed fields for its texts,
 * image, button, two barriers and a custom email input field. inflate creates the view tree and
 * passes its root to bind. bind looks up the eight children in order and throws on the first
 * absent one, naming it in the message. The binding only stores the references.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;

import app.util.ViewFinder;

import com.soltator.views.R;
import com.soltator.views.designcomponents.CustomTextInputFieldWithError;

import androidx.viewbinding.ViewBinding;

public final class BandOffersSubscribeBinding implements ViewBinding {
  private final CardView rootView;

  /**
   * Barrier is a ConstraintLayout helper that positions other views and draws nothing itself. It
   * is held here so callers can reach it like any other child.
   */
  public final Barrier confirmBarrier;

  public final TextView confirmation;

  public final ImageView envelopeFront;

  public final TextView flavorText;

  public final TextView mainText;

  public final Barrier subscribeBarrier;

  public final Button subscribeButton;

  public final CustomTextInputFieldWithError userEmail;

  /**
   * Argument order must match the call in bind. Several neighbouring parameters are TextViews, so
   * a swapped pair would compile but bind the wrong view.
   */
  private BandOffersSubscribeBinding(CardView rootView, Barrier confirmBarrier,
      TextView confirmation, ImageView envelopeFront,
      TextView flavorText, TextView mainText, Barrier subscribeBarrier,
      Button subscribeButton, CustomTextInputFieldWithError userEmail) {
    this.rootView = rootView;
    this.confirmBarrier = confirmBarrier;
    this.confirmation = confirmation;
    this.envelopeFront = envelopeFront;
    this.flavorText = flavorText;
    this.mainText = mainText;
    this.subscribeBarrier = subscribeBarrier;
    this.subscribeButton = subscribeButton;
    this.userEmail = userEmail;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static BandOffersSubscribeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BandOffersSubscribeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only so the inflater can build fitting layout parameters. Attaching
    // happens on the next lines, and only when asked for; with attachToParent true, a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.band_offers_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BandOffersSubscribeBinding bind(View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // A break leaves id at the view that was not found, and the lines after the block turn that id
    // into the exception message.
    missingId: {
      id = R.id.confirm_barrier;
      Barrier confirmBarrier = (Barrier) ViewFinder.findViewById(id, rootView);
      if (confirmBarrier == null) {
        break missingId;
      }

      id = R.id.confirmation;
      TextView confirmation = (TextView) ViewFinder.findViewById(id, rootView);
      if (confirmation == null) {
        break missingId;
      }

      id = R.id.envelope_front;
      ImageView envelopeFront = (ImageView) ViewFinder.findViewById(id, rootView);
      if (envelopeFront == null) {
        break missingId;
      }

      id = R.id.flavor_text;
      TextView flavorText = (TextView) ViewFinder.findViewById(id, rootView);
      if (flavorText == null) {
        break missingId;
      }

      id = R.id.main_text;
      TextView mainText = (TextView) ViewFinder.findViewById(id, rootView);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.subscribe_barrier;
      Barrier subscribeBarrier = (Barrier) ViewFinder.findViewById(id, rootView);
      if (subscribeBarrier == null) {
        break missingId;
      }

      id = R.id.subscribe_button;
      Button subscribeButton = (Button) ViewFinder.findViewById(id, rootView);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.user_email;
      CustomTextInputFieldWithError userEmail =
          (CustomTextInputFieldWithError) ViewFinder.findViewById(id, rootView);
      if (userEmail == null) {
        break missingId;
      }

      // rootView is cast to CardView only here. A root of another class therefore passes all eight
      // lookups and then fails with ClassCastException.
      return new BandOffersSubscribeBinding((CardView) rootView, confirmBarrier, confirmation,
          envelopeFront, flavorText, mainText, subscribeBarrier, subscribeButton, userEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
