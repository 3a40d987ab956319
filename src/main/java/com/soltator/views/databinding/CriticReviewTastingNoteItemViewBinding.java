/*
 * Wraps the critic tasting note layout, whose root is a CardView, and exposes that card, the
 * critic's image and name, and the note text as fields. inflate builds the view tree and hands it
 * to bind, which looks up each required child and builds a holder whose fields do not change. bind
 * can also be called on a view inflated elsewhere.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class CriticReviewTastingNoteItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardInfo;

  @NonNull
  public final ImageView criticImage;

  @NonNull
  public final TextView criticName;

  @NonNull
  public final TextView tastingNote;

  private CriticReviewTastingNoteItemViewBinding(@NonNull CardView rootView,
      @NonNull CardView cardInfo, @NonNull ImageView criticImage, @NonNull TextView criticName,
      @NonNull TextView tastingNote) {
    this.rootView = rootView;
    this.cardInfo = cardInfo;
    this.criticImage = criticImage;
    this.criticName = criticName;
    this.tastingNote = tastingNote;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CriticReviewTastingNoteItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CriticReviewTastingNoteItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to derive layout params. The flag is forced to false so
    // that attachment happens once, through addView.
    View root = inflater.inflate(R.layout.critic_review_tasting_note_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CriticReviewTastingNoteItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cardInfo is the root view itself, not a child lookup, so it cannot trigger the
      // missing-view path. The cast throws ClassCastException if the root is not a CardView.
      CardView cardInfo = (CardView) rootView;

      id = R.id.critic_image;
      // Lookups run critic_image, then critic_name, then tasting_note. The first null result
      // breaks out of the block with id still set to that resource.
      ImageView criticImage = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (criticImage == null) {
        break missingId;
      }

      id = R.id.critic_name;
      TextView criticName = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (criticName == null) {
        break missingId;
      }

      id = R.id.tasting_note;
      TextView tastingNote = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tastingNote == null) {
        break missingId;
      }

      return new CriticReviewTastingNoteItemViewBinding((CardView) rootView, cardInfo, criticImage,
          criticName, tastingNote);
    }
    // This line is reached only by a break. For example, when the name view is absent, the message
    // ends with the resource name id/critic_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
